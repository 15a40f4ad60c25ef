package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

/**
 * Binds the review dialog layout to the view fields declared in TaskButtonsBinding; no variables
 * or expressions are bound, so only the dirty flag is tracked.
 */
public class ReviewDialogBindingImpl extends TaskButtonsBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which needs no
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.review_button, 1);
        sViewsWithIds.put(R.id.review_later_button, 2);
        sViewsWithIds.put(R.id.review_no_button, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.part_1, 5);
        sViewsWithIds.put(R.id.review_text, 6);
    }

    // views
    private final RelativeLayout mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ReviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 7 is the highest slot, 6, plus one, so the root and six id-mapped views all
        // fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ReviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slots 4 and 5 are
        // passed first.
        super(bindingComponent, root, 0
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                        , (com.google.android.material.button.MaterialButton) bindings[1]
                        , (com.google.android.material.button.MaterialButton) bindings[2]
                        , (com.google.android.material.button.MaterialButton) bindings[3]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 in place of the all-ones field value, so hasPendingBindings() reports pending
        // work until executeBindings() runs.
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
                // The flag is set under the lock before requestRebind() is called, so hasPendingBindings() already returns true
                // by then.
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
