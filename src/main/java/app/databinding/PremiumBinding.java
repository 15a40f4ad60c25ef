/*
 * Creates the concrete binding for a layout of nine id-mapped child views plus a root
 * LinearLayout, all handed to DetailsPanelBinding. No data is bound. mDirtyFlags,
 * hasPendingBindings, invalidateAll and executeBindings only track whether a rebind is pending,
 * and setVariable and onFieldChange store nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.cyvarix.gtd.R;

public class PremiumBinding extends DetailsPanelBinding {
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts non-zero, so hasPendingBindings is true even before invalidateAll has run.
     */
    private long mDirtyFlags = -1;

    static {
        // Entries fill slots 1 to 9 in no fixed order. For example, R.id.buyButton1 goes to slot 5
        // and R.id.buyButton2 to slot 6, and the private constructor casts both slots to
        // MaterialButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.premiumBenefitsLayout, 7);
        sViewsWithIds.put(R.id.textView, 3);

        sViewsWithIds.put(R.id.post_desc, 1);
        sViewsWithIds.put(R.id.cancelIcon, 2);

        sViewsWithIds.put(R.id.allPlatforms, 8);
        sViewsWithIds.put(R.id.giftDescription, 9);

        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.buyButton1, 5);
        sViewsWithIds.put(R.id.buyButton2, 6);
    }

    public PremiumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 10 leaves slot 0 for the root and covers the highest registered slot, 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private PremiumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow DetailsPanelBinding's constructor order. The root LinearLayout from
        // slot 0 goes sixth, between the view from slot 9 and the text from slot 1.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[8]
                , (MaterialButton) bindings[5]
                , (MaterialButton) bindings[6]
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[9]
                , (LinearLayout) bindings[0]
                , (MaterialTextView) bindings[1]
                , (LinearLayout) bindings[7]
                , (MaterialTextView) bindings[3]
                , (MaterialTextView) bindings[4]
        );
        // firstRowLayout is inherited from DetailsPanelBinding. Its tag is cleared before this
        // binding is stored on root.
        this.firstRowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
