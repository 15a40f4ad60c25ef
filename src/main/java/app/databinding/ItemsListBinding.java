/*
 * Abstract base for a list screen binding, holding the app bar, toolbar and RecyclerView.
 * Subclasses find these views and pass them in through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemsListBinding extends ViewDataBinding {
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final androidx.recyclerview.widget.RecyclerView itemsList;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Stores each view reference once; the fields are final and public so callers read them
     * directly.
     */
    protected ItemsListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.recyclerview.widget.RecyclerView itemsList, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.itemsList = itemsList;
        this.toolbar = toolbar;
    }
}
