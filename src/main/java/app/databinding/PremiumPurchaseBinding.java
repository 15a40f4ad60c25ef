/*
 * Collects fourteen views from an inflated layout by id and passes them, together with the root
 * LinearLayout, to the PremiumSubscriptionBinding constructor. The root is not kept in a field
 * here; it is reached through the inherited detailsLayout. A locked dirty flag records whether a
 * rebind is due, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.cyvarix.gtd.R;

public class PremiumPurchaseBinding extends PremiumSubscriptionBinding  {

    /**
     * Assigns slots 1 to 14; slot 0 is the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.cancelIcon, 1);
        viewIds.put(R.id.textView, 2);
        viewIds.put(R.id.subscriptionType, 3);
        viewIds.put(R.id.subscriptionMonthly, 4);
        viewIds.put(R.id.oneMonthTitle, 5);
        viewIds.put(R.id.oneMonthPrice, 6);
        viewIds.put(R.id.subscriptionYearly, 7);
        viewIds.put(R.id.save_up_to, 8);
        viewIds.put(R.id.oneYearTitle, 9);
        viewIds.put(R.id.oneYearPrice, 10);
        viewIds.put(R.id.buyButton, 11);
        viewIds.put(R.id.premiumBenefitsLayout, 12);
        viewIds.put(R.id.allPlatforms, 13);
        viewIds.put(R.id.giftDescription, 14);
    }

    /**
     * -1 means pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public PremiumPurchaseBinding(DataBindingComponent component, View view) {

        // 15 slots cover index 14 (giftDescription), the highest in viewIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, null, viewIds));
    }

    @Override
    protected void executeBindings() {

        synchronized(this) {

            dirtyFlags = 0L;

        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {

            // Non-zero, whether -1 or 1, means a rebind is still due.
            if ( dirtyFlags != 0 ) {

                return true;

            }

            return false;

        }

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

            dirtyFlags = 1L;

        }

        // Asks for the pass that executeBindings will complete.
        requestRebind();

    }

    private PremiumPurchaseBinding(DataBindingComponent component, View view, Object[] textViews) {

        // The fifth argument, textViews[0], is the root LinearLayout; the superclass stores it as
        // detailsLayout, which the next lines rely on. The other casts use the slots viewIds
        // assigns, for example textViews[13] is R.id.allPlatforms.
        super(component, view, 0
            , (AppCompatTextView) textViews[13]
            , (MaterialButton) textViews[11]
            , (AppCompatImageView) textViews[1]
            , (AppCompatTextView) textViews[14]
            , (LinearLayout) textViews[0]
            , (AppCompatTextView) textViews[6]
            , (AppCompatTextView) textViews[5]
            , (AppCompatTextView) textViews[10]
            , (AppCompatTextView) textViews[9]
            , (LinearLayout) textViews[12]
            , (TextView) textViews[8]
            , (LinearLayout) textViews[4]
            , (LinearLayout) textViews[3]
            , (LinearLayout) textViews[7]
            , (MaterialTextView) textViews[2]
        );

        // Goes through the inherited field because this class keeps no root of its own; the plain
        // tag is cleared before setRootTag attaches the binding.
        this.detailsLayout.setTag(null);
        setRootTag(view);

        // Schedules the first rebind.
        this.invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so no change triggers a rebind.
        return false;
    }
}
