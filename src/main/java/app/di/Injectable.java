package app.di;

/**
 * Marks a fragment that dependency injection fills when it is attached.
 */
public interface Injectable {
}
