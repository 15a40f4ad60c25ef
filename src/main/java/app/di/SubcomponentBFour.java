package app.di;

/**
 * Adds no members to dagger.android.a_2; its Builder adds nothing to a_3.
 */
public interface SubcomponentBFour extends dagger.android.a_2 {

    public interface Builder extends dagger.android.a_2.a_3 {
    }
}
