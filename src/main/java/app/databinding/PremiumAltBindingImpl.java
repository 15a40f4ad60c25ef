/*
 * Binds one variant of the premium card layout, which shows a title, a banner, a benefit list with
 * tips, and a purchase area. That area has monthly, yearly and lifetime price rows. The public
 * constructor asks mapBindings for a 30-slot array, using the id table below. The private
 * constructor casts each slot and passes all of them to CardItemBaseBinding in that class's
 * parameter order. The binding then follows the usual cycle: invalidateAll sets a synchronized
 * dirty flag and schedules a rebind, and executeBindings clears it. No variables or observable
 * fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class PremiumAltBindingImpl extends CardItemBaseBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids take indexes 1 to 29 in layout order; index 0 is left for the tagged root
        // LinearLayout.
        viewIds.put(R.id.guideline, 1);
        viewIds.put(R.id.btn_close, 2);
        viewIds.put(R.id.premium_title, 3);
        viewIds.put(R.id.banner, 4);
        viewIds.put(R.id.benefits, 5);
        viewIds.put(R.id.premium_benefit_3, 6);
        viewIds.put(R.id.premium_buy, 7);
        viewIds.put(R.id.premium_buy_header, 8);
        viewIds.put(R.id.premium_buy_button, 9);
        viewIds.put(R.id.subscriptionType, 10);
        viewIds.put(R.id.premium_subscription, 11);
        viewIds.put(R.id.subscriptionMonthly, 12);
        viewIds.put(R.id.oneMonthTitle, 13);
        viewIds.put(R.id.oneMonthPrice, 14);
        viewIds.put(R.id.subscriptionYearly, 15);
        viewIds.put(R.id.oneYearTitle, 16);
        viewIds.put(R.id.oneYearPrice, 17);
        viewIds.put(R.id.save_up_to, 18);
        viewIds.put(R.id.premium_forever, 19);
        viewIds.put(R.id.premium_lifetime, 20);
        viewIds.put(R.id.premium_lifetime_all_platforms, 21);
        viewIds.put(R.id.all_platforms_price, 22);
        viewIds.put(R.id.premium_lifetime_one_platform, 23);
        viewIds.put(R.id.one_platform_price, 24);

        // The tip views continue the numbering from 25 to 29, so the highest index is 29.
        viewIds.put(R.id.premium_benefits_tips, 25);
        viewIds.put(R.id.premium_benefit_1_tip, 26);
        viewIds.put(R.id.premium_benefit_2_tip, 27);
        viewIds.put(R.id.premium_benefit_3_tip, 28);
        viewIds.put(R.id.premium_benefit_4_tip, 29);


    }

    /**
     * All bits are set at first, then invalidateAll sets the value to 1.
     */
    private long dirtyFlags = -1;


    public PremiumAltBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 30 gives indexes 0 to 29, one for the root plus each of the 29 mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 30, null, viewIds));
    }

    private PremiumAltBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 32 view arguments. Every index from 0 to 29 is used exactly once, and nulls fill
        // the second and twenty-second positions, which this layout does not supply. The order
        // follows the base constructor. For example, premium_title was mapped to index 3, so
        // bindings[3] is cast to MaterialTextView and passed as the 28th view argument. The root
        // at bindings[0] goes in the 7th position. Any cast that does not match the layout's
        // widget throws ClassCastException.
        super(bindingComponent, view, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , null
                , (com.google.android.material.card.MaterialCardView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (android.widget.LinearLayout) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (com.google.android.material.textview.MaterialTextView) bindings[8]
                , null
                , (android.widget.LinearLayout) bindings[19]
                , (com.google.android.material.textview.MaterialTextView) bindings[20]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[23]
                , (com.google.android.material.textview.MaterialTextView) bindings[11]
                , (com.google.android.material.textview.MaterialTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[15]
        );
        // rowLayout is inherited from CardItemBaseBinding; clearing its tag removes the layout tag
        // that mapBindings used.
        this.rowLayout.setTag(null);
        setRootTag(view);
        // Runs last, after the base fields are populated.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so this pass only marks the binding clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means invalidateAll ran after the last executeBindings, or the binding has
            // not run yet.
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
        // Accepts any variableId and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, since no observable fields are registered.
        return false;
    }
}
