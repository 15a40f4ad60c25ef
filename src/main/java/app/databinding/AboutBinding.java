/*
 * Binds a layout's view tree to typed fields. The public constructor collects fifteen view slots
 * with mapBindings, using the static id-to-slot table, and chains to the private constructor. That
 * constructor casts fourteen slots into AboutBindingBase and keeps slot 0 as the root layout.
 * Nothing here binds variables or observes fields, so the rebind cycle only tracks a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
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

public class AboutBinding extends AboutBindingBase {

    /**
     * Maps each layout view id to its slot in the bindings array; filled once in the static block
     * with slots 1 to 14.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first rebind.
     */
    private long dirtyFlags = -1;

    // views
    private final ConstraintLayout rootLayout;

    public AboutBinding(DataBindingComponent component, View view) {
        // The count 15 sizes the array for slots 0 through 14; the private constructor reads
        // bindings[14], so a smaller count would make that read fail.
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, null, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only clears the flag, under the same lock that
        // invalidateAll and hasPendingBindings use.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the lock is released and after the flag is set, so the rebind it schedules
        // finds pending work.
        requestRebind();
    }

    private AboutBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not slot order; each
        // trailing comment names the layout id that VIEW_IDS ties to that slot.
        super(bindingComponent, rootView, 0,
                (AppCompatTextView) bindings[3], //appVersionText
                (AppBarLayout) bindings[1], //appbar
                (AppCompatImageView) bindings[13], //facebook
                (MaterialButton) bindings[4], //get_premium_button
                (AppCompatImageView) bindings[12], //instagram
                (LinearLayout) bindings[7], //pro_platform
                (LinearLayout) bindings[5], //report
                (LinearLayout) bindings[9], //review
                (LinearLayout) bindings[8], //subscribe
                (AppCompatImageView) bindings[10], //telegram
                (Toolbar) bindings[2], //toolbar
                (AppCompatImageView) bindings[14], //twitter
                (AppCompatImageView) bindings[11], //vk
                (LinearLayout) bindings[6]); //web
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag below stores the binding
        // under a separate keyed tag so it can be found from the view.
        this.rootLayout.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.appVersionText, 3);
        VIEW_IDS.put(R.id.get_premium_button, 4);
        VIEW_IDS.put(R.id.report, 5);
        VIEW_IDS.put(R.id.web, 6);
        VIEW_IDS.put(R.id.pro_platform, 7);
        VIEW_IDS.put(R.id.subscribe, 8);
        VIEW_IDS.put(R.id.review, 9);
        VIEW_IDS.put(R.id.telegram, 10);
        VIEW_IDS.put(R.id.vk, 11);
        VIEW_IDS.put(R.id.instagram, 12);
        VIEW_IDS.put(R.id.facebook, 13);
        VIEW_IDS.put(R.id.twitter, 14);
    }

    /**
     * Reports any variable id as accepted and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * The super call passes zero local fields, so no observed field can change, and this always
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
