/*
 * Builds the concrete binding for the banner promo layout: views are mapped by id into an array
 * and handed to BannerPromoBinding. No variables or observable fields are bound. A single dirty
 * flag marks that a rebind is pending: invalidateAll sets it and requests a rebind, and
 * executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public class BannerPromoBindingImpl extends BannerPromoBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills, with slot 0 for the root.
     * For example, R.id.banner at 1 ends up as bindings[1], the bannerCard.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.premium, 2);
        sViewsWithIds.put(R.id.banner_promo_text, 3);
        sViewsWithIds.put(R.id.btn_more, 4);
    }

    /**
     * Non-zero at start, so the binding reports pending work before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public BannerPromoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 5 covers slots 0 through 4, one more than the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private BannerPromoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (MaterialCardView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (LinearLayout) bindings[0],
                (TextView) bindings[2]
        );
        // rootLayout holds bindings[0]; its tag is cleared once mapping has read the view tags,
        // before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);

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
