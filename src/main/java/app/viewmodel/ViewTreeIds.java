/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.viewmodel;

public abstract class ViewTreeIds {
    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131297465;
    }
}
