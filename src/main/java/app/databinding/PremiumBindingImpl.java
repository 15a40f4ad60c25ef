/*
 * Binds the other premium card layout to CardItemBaseBinding. Unlike the alternative binding, it
 * maps an arrow and a second buy header and has no guideline. mapBindings fills 31 slots, and the
 * private constructor casts and passes them in the base class's parameter order. After that,
 * invalidateAll sets a synchronized dirty flag and schedules a rebind, and executeBindings clears
 * it. There are no variables or observed fields, so a rebind changes nothing on screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class PremiumBindingImpl extends CardItemBaseBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // premium_title comes first here, at index 1, ahead of banner and btn_close; index 0 is
        // reserved for the root LinearLayout.
        viewIds.put(R.id.premium_title, 1);
        viewIds.put(R.id.banner, 2);
        viewIds.put(R.id.btn_close, 3);
        viewIds.put(R.id.benefits, 4);
        viewIds.put(R.id.premium_benefit_3, 5);
        viewIds.put(R.id.premium_buy, 6);
        viewIds.put(R.id.premium_buy_header, 7);
        // premium_buy_header_2 and arrow take indexes 8 and 9, which shifts every later id up by
        // one compared with the alternative layout.
        viewIds.put(R.id.premium_buy_header_2, 8);
        viewIds.put(R.id.arrow, 9);
        viewIds.put(R.id.premium_buy_button, 10);
        viewIds.put(R.id.subscriptionType, 11);
        viewIds.put(R.id.premium_subscription, 12);
        viewIds.put(R.id.subscriptionMonthly, 13);
        viewIds.put(R.id.oneMonthTitle, 14);
        viewIds.put(R.id.oneMonthPrice, 15);
        viewIds.put(R.id.subscriptionYearly, 16);
        viewIds.put(R.id.oneYearTitle, 17);
        viewIds.put(R.id.oneYearPrice, 18);
        viewIds.put(R.id.save_up_to, 19);
        viewIds.put(R.id.premium_forever, 20);
        viewIds.put(R.id.premium_lifetime, 21);
        viewIds.put(R.id.premium_lifetime_all_platforms, 22);
        viewIds.put(R.id.all_platforms_price, 23);
        viewIds.put(R.id.premium_lifetime_one_platform, 24);
        viewIds.put(R.id.one_platform_price, 25);
        // The tip views take 26 to 30, making 30 the highest index.
        viewIds.put(R.id.premium_benefits_tips, 26);
        viewIds.put(R.id.premium_benefit_1_tip, 27);
        viewIds.put(R.id.premium_benefit_2_tip, 28);
        viewIds.put(R.id.premium_benefit_3_tip, 29);
        viewIds.put(R.id.premium_benefit_4_tip, 30);
    }

    /**
     * All bits are set here; the constructor's invalidateAll then sets the value to 1.
     */
    private long dirtyFlags = -1;


    public PremiumBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The count 31 gives indexes 0 to 30: the root plus the 30 ids above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 31, null, viewIds));
    }

    private PremiumBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 32 view arguments use each index from 0 to 30 once, with null in the sixth position
        // for a view this layout does not have. The positions are fixed by the base constructor.
        // For example, arrow was mapped to index 9, so bindings[9] is cast to AppCompatImageView
        // and passed second. premium_title at index 1 lands 28th. A mismatched cast throws
        // ClassCastException at construction.
        super(bindingComponent, view, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (com.google.android.material.card.MaterialCardView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.TextView) bindings[3]
                , null
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (android.widget.LinearLayout) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[10]
                , (com.google.android.material.textview.MaterialTextView) bindings[7]
                , (com.google.android.material.textview.MaterialTextView) bindings[8]
                , (android.widget.LinearLayout) bindings[20]
                , (com.google.android.material.textview.MaterialTextView) bindings[21]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[24]
                , (com.google.android.material.textview.MaterialTextView) bindings[12]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (android.widget.LinearLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[16]
        );
        // Clears the tag on the inherited rowLayout after mapping.
        this.rowLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty only after every base field has been assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag reset happens, because no expressions are bound.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that invalidateAll writes it under.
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
        // No local fields are observed, so no change ever triggers a rebind.
        return false;
    }
}
