/*
 * Concrete binding for a layout whose ConstraintLayout root holds one FrameLayout: it maps that
 * view by id, passes it to FragmentHolderBinding, and tracks one dirty bit. Construction clears
 * the root's tag, records this binding on the root and invalidates. The bit is then read by
 * hasPendingBindings() and reset by executeBindings() under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class FragmentHolderBindingImpl extends FragmentHolderBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id listFragmentHolder fills slot 1 and becomes the fragmentHolder field,
        // so the id and the field name differ.
        sViewsWithIds.put(R.id.listFragmentHolder, 1);
    }

    // views
    private final ConstraintLayout mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the FrameLayout at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                        , (android.widget.FrameLayout) bindings[1]
                );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag(root) records this binding on it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Sets the single dirty bit 0x1 so hasPendingBindings() returns true until executeBindings() runs.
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
        // Called after the flag is set under the lock, so the scheduled rebind finds pending work.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores the value and reports any variable id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
