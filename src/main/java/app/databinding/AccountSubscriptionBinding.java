/*
 * Finds thirty views of an inflated layout by resource id and passes them, cast to their widget
 * types, to the ScreenLoadingBinding constructor. The public constructor has mapBindings walk the
 * view tree into a 31-slot array, and the private constructor reads that array in the order the
 * superclass expects, keeping slot 0 as the root. A single dirty flag tracks pending work:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it. No variables or observable fields are bound, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public class AccountSubscriptionBinding extends ScreenLoadingBinding  {

    /**
     * Gives each view id its slot in the array mapBindings fills. No id maps to slot 0, because
     * the private constructor reads the root view from that slot.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.createAccountLayout, 3);
        viewIds.put(R.id.createAccountLearnMore, 4);
        viewIds.put(R.id.create_account_button, 5);
        viewIds.put(R.id.loginButton, 6);
        viewIds.put(R.id.openLoginLayout, 7);
        viewIds.put(R.id.currentLogin, 8);
        viewIds.put(R.id.problemIcon, 9);
        viewIds.put(R.id.pacmanIndicator, 10);
        viewIds.put(R.id.subscriptionVersion, 11);
        viewIds.put(R.id.subscriptionForLabel, 12);
        viewIds.put(R.id.subscriptionType, 13);
        viewIds.put(R.id.subscriptionInfo, 14);
        viewIds.put(R.id.premiumVersion, 15);
        viewIds.put(R.id.premiumForLabel, 16);
        viewIds.put(R.id.freeVersion, 17);
        viewIds.put(R.id.taskCountText, 18);
        viewIds.put(R.id.taskCountLabel, 19);
        viewIds.put(R.id.projectCountText, 20);
        viewIds.put(R.id.projectCountLabel, 21);
        viewIds.put(R.id.contextCountText, 22);
        viewIds.put(R.id.contextCountLabel, 23);
        viewIds.put(R.id.removeLimitLearnMore, 24);
        viewIds.put(R.id.get_premium_button, 25);
        viewIds.put(R.id.enable_auto_renewal_button, 26);
        viewIds.put(R.id.paymentProblem, 27);
        viewIds.put(R.id.allPlatforms, 28);
        viewIds.put(R.id.manageSubscription, 29);
        viewIds.put(R.id.billingSubscription, 30);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings answers true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public AccountSubscriptionBinding(DataBindingComponent component, View view) {

        // 31 is the array length and must exceed the highest index in viewIds, which is 30. Any
        // smaller value would put textViews[30] out of range in the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 31, null, viewIds));
    }

    @Override
    protected void executeBindings() {

        // Locks on this instance so the clear cannot interleave with invalidateAll or
        // hasPendingBindings.
        synchronized(this) {

            dirtyFlags = 0L;

        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {

            // Any non-zero value counts as pending: -1 from construction or 1 from invalidateAll.
            if ( dirtyFlags != 0 ) {

                return true;

            }

            return false;

        }

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

            // Set before requestRebind so the scheduled pass sees work pending.
            dirtyFlags = 1L;

        }

        requestRebind();

    }

    private AccountSubscriptionBinding(DataBindingComponent component, View view, Object[] textViews) {

        // The 0 tells ViewDataBinding there are no local observable fields, which matches
        // onFieldChange returning false. Each cast must follow ScreenLoadingBinding's parameter
        // order and use the index viewIds gives the matching id; for example, textViews[28] is
        // R.id.allPlatforms. A view of another type in the layout makes its cast throw
        // ClassCastException.
        super(component, view, 0
            , (AppCompatTextView) textViews[28]
            , (AppBarLayout) textViews[1]
            , (AppCompatTextView) textViews[30]
            , (AppCompatTextView) textViews[23]
            , (AppCompatTextView) textViews[22]
            , (MaterialButton) textViews[5]
            , (LinearLayout) textViews[3]
            , (AppCompatTextView) textViews[4]
            , (AppCompatTextView) textViews[8]
            , (MaterialButton) textViews[29]
            , (LinearLayout) textViews[17]
            , (MaterialButton) textViews[26]
            , (MaterialButton) textViews[6]
            , (MaterialButton) textViews[25]
            , (LinearLayout) textViews[7]
            , (PacmanLoadingView) textViews[10]
            , (LinearLayout) textViews[27]
            , (AppCompatTextView) textViews[16]
            , (LinearLayout) textViews[15]
            , (AppCompatImageView) textViews[9]
            , (AppCompatTextView) textViews[21]
            , (AppCompatTextView) textViews[20]
            , (AppCompatTextView) textViews[24]
            , (AppCompatTextView) textViews[12]
            , (AppCompatTextView) textViews[14]
            , (AppCompatTextView) textViews[13]
            , (LinearLayout) textViews[11]
            , (AppCompatTextView) textViews[19]
            , (AppCompatTextView) textViews[18]
            , (Toolbar) textViews[2]
        );

        // Slot 0 holds the root of the mapped tree.
        this.rootLayout = (ConstraintLayout) textViews[0];
        // Clears the root's plain tag before setRootTag attaches this binding to the view.
        this.rootLayout.setTag(null);

        setRootTag(view);

        // By this point the field initializer has set dirtyFlags, so this only schedules the first
        // rebind.
        this.invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change calls for a rebind.
        return false;
    }
}
