package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

/**
 * Binds the item text layout to FrameTextBinding's fields. The root FrameLayout itself becomes
 * containerLayout, so there is no separate mboundView0 field.
 */
public class ItemTextBindingImpl extends FrameTextBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemText, 1);
    }

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Count 2 covers the root in slot 0 and itemText in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                        , (FrameLayout) bindings[0]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                );
        // Clears the plain tag on the root; setRootTag then attaches this binding to root.
        this.containerLayout.setTag(null);

        setRootTag(root);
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
