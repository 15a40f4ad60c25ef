/*
 * Maps twenty-nine layout ids to array slots, lets ViewDataBinding.mapBindings gather the matching
 * views into a thirty-slot array, and hands them by position to the CardItemBaseBinding
 * constructor. It then tags the root with this binding and requests a first rebind. It declares no
 * variables and observes no fields, so the binding cycle only sets and clears one dirty flag.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class PremiumSubscriptionBindingImpl extends CardItemBaseBinding {

    /**
     * Each entry gives a layout id its index in the bindings array; ids take indexes 1 to 29, and
     * index 0 is not in this map.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.premium_title, 3);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.benefits, 5);
        sViewsWithIds.put(R.id.premium_benefit_3, 6);
        sViewsWithIds.put(R.id.premium_buy, 7);
        sViewsWithIds.put(R.id.premium_buy_header, 8);
        sViewsWithIds.put(R.id.premium_buy_button, 9);
        sViewsWithIds.put(R.id.subscriptionType, 10);
        sViewsWithIds.put(R.id.premium_subscription, 11);
        sViewsWithIds.put(R.id.subscriptionMonthly, 12);
        sViewsWithIds.put(R.id.oneMonthTitle, 13);
        sViewsWithIds.put(R.id.oneMonthPrice, 14);
        sViewsWithIds.put(R.id.subscriptionYearly, 15);
        sViewsWithIds.put(R.id.oneYearTitle, 16);
        sViewsWithIds.put(R.id.oneYearPrice, 17);
        sViewsWithIds.put(R.id.save_up_to, 18);
        sViewsWithIds.put(R.id.premium_forever, 19);
        sViewsWithIds.put(R.id.premium_lifetime, 20);
        sViewsWithIds.put(R.id.premium_lifetime_all_platforms, 21);
        sViewsWithIds.put(R.id.all_platforms_price, 22);
        sViewsWithIds.put(R.id.premium_lifetime_one_platform, 23);
        sViewsWithIds.put(R.id.one_platform_price, 24);
        sViewsWithIds.put(R.id.premium_benefits_tips, 25);
        sViewsWithIds.put(R.id.premium_benefit_1_tip, 26);
        sViewsWithIds.put(R.id.premium_benefit_2_tip, 27);
        sViewsWithIds.put(R.id.premium_benefit_3_tip, 28);
        sViewsWithIds.put(R.id.premium_benefit_4_tip, 29);
    }

    public PremiumSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 30 is the array length: index 0 plus the indexes 1 to 29 from the map. A new id given
        // index 30 would need this length raised to 31.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }
    private PremiumSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 0 to 29 each reach exactly one argument, and two arguments get null. For
        // example, oneMonthPrice is put at 14 above, so bindings[14] is cast to AppCompatTextView
        // and becomes the eighth view argument. A view whose class does not match its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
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
        // Clears the tag on rowLayout, a field inherited from CardItemBaseBinding. setRootTag then
        // stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        this.rowLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already run once the super call returned, so mDirtyFlags holds
        // all bits set here; invalidateAll narrows it to 0x1 before requesting the first rebind.
        invalidateAll();
    }

    /**
     * Sets the single flag bit to mark a pending update, then calls requestRebind() after the lock is
     * released.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, so afterwards exactly one bit is set, which is enough to
            // make hasPendingBindings report true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. With the all-ones start value or the 0x1 from
            // invalidateAll, this stays true until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables or observed fields there is nothing to write to views; clearing
            // the flags is the only work, and it makes hasPendingBindings return false.
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and ignores the value; returning true reports the variable as
        // handled, even for ids this layout never uses.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never schedules a rebind; with 0 passed as the
        // local field count, no field is observed anyway.
        return false;
    }
}
