/*
 * Binds the item-list layout: a ConstraintLayout root holding an app bar, a toolbar and an items
 * RecyclerView. mapBindings gathers these into a four-slot array, and the private constructor
 * casts them into the base fields and marks the binding dirty. One synchronized flag is shared by
 * invalidateAll, executeBindings and hasPendingBindings. No variables or observable fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class ItemsListBindingImpl extends ItemsListBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Index 0 is left for the tagged root, so the mapped ids take 1 to 3.
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.rv_items, 3);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with all bits set and is narrowed to 1 by invalidateAll during construction.
     */
    private long dirtyFlags = -1;

    public ItemsListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 4 allows indexes 0 to 3; a mapped index of 4 or more would fall outside the
        // array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIds));
    }

    private ItemsListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The argument order follows the base constructor, not index order: rv_items at index 3 is
        // passed second, as itemsList.
        super(bindingComponent, view, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the binding tag that mapBindings used to recognize the root.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial all-bits value, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
