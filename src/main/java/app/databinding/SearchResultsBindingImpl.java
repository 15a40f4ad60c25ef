/*
 * Concrete binding for a search results layout rooted in a ConstraintLayout. It maps four views by
 * id, passes them to SearchResultsBinding, and tracks one dirty bit. Construction clears the
 * root's tag, records this binding on the root and invalidates. executeBindings() and
 * hasPendingBindings() then reset and read the bit under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class SearchResultsBindingImpl extends SearchResultsBinding {

    /**
     * Slot 0 is the root, and the four ids take slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pacman_indicator, 1);
        // The id is lower-case appbar, while the field it fills is appBar.
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.search_result_list, 4);
    }

    // views
    private final ConstraintLayout mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root plus the four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SearchResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, so slot 2 goes first as appBar, then slot 1
        // as the indicator, slot 4 as the list and slot 3 as the toolbar.
        super(bindingComponent, root, 0
                        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                        , (com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView) bindings[1]
                        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                        , (androidx.appcompat.widget.Toolbar) bindings[3]
                );
        // The root is cast from slot 0 and kept only in this class.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 until executeBindings() clears it.
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout; only the dirty flags are cleared.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * @return true while any dirty flag is set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Scheduled after the flag is set, so hasPendingBindings() already returns true when the
        // rebind runs.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores the value and reports any variable id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the field count of 0 leaves nothing observed.
        return false;
    }
}
