/*
 * Fills WebinarBannerBinding's six view fields from the inflated banner layout. mapBindings
 * collects views into a 6-slot array keyed by sViewsWithIds. The private constructor passes them
 * to the superclass, with slot 0 going to webinarRoot, so this class keeps no separate root field.
 * A single dirty flag, set by invalidateAll and cleared by executeBindings, is all the state it
 * tracks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public class WebinarBannerBindingImpl extends WebinarBannerBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids and fields do not share names: banner becomes bannerCard and webinar (slot 2)
        // becomes webinarTitle.
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.webinar, 2);
        sViewsWithIds.put(R.id.webinar_name_1, 3);
        sViewsWithIds.put(R.id.webinar_name_2, 4);
        sViewsWithIds.put(R.id.btn_more, 5);
    }

    public WebinarBannerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private WebinarBannerBindingImpl(DataBindingComponent bindingComponent, View root,
            @NonNull Object[] bindings) {
        // Arguments follow the superclass order, so slot 5 (btn_more) is second and slot 0 third.
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[1]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // webinarRoot was set by super from slot 0, so its tag is cleared through the inherited
        // field before setRootTag attaches this binding to root.
        this.webinarRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
            return dirtyFlags != 0;
        }
    }

    // dirty flag
    private long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
