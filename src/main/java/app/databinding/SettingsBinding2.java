/*
 * Binds a layout of thirteen slots, with the root ConstraintLayout at slot 0 and twelve cast views
 * passed to DialogHeaderBinding. The public constructor maps views into slots with the static
 * table, and the private one casts them, clears the root's plain tag, stores the binding on the
 * root and marks it dirty. Nothing binds variables or observes fields, so the three flag methods
 * only set, clear and test one long under a shared lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class SettingsBinding2 extends DialogHeaderBinding  {

    private static final SparseIntArray VIEW_IDS;
    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first rebind.
     */
    private long dirtyFlags = -1;

    // views
    private final ConstraintLayout rootLayout;

    public SettingsBinding2(DataBindingComponent component, View view) {
        // Thirteen slots, 0 through 12; the constructor reads bindings[12], so the count cannot be
        // smaller.
        this(component, view, ViewDataBinding.mapBindings(component, view, 13, null, VIEW_IDS));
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
        // Requested after the flag is set and the lock released.
        requestRebind();
    }

    private SettingsBinding2(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Casts follow the superclass parameter order, which is alphabetical by layout id. By
        // VIEW_IDS they are appVersionText, appbar, color_theme_button, general_setup_button,
        // get_premium_button, privacyLink, selected_theme, sync_button, toolbar, tosLink,
        // view_setup_button and your_account_button.
        super(bindingComponent, rootView, 0,
                (AppCompatTextView) bindings[3],
                (AppBarLayout) bindings[1],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[6],
                (MaterialButton) bindings[4],
                (AppCompatTextView) bindings[12],
                (TextView) bindings[10],
                (LinearLayout) bindings[7],
                (Toolbar) bindings[2],
                (AppCompatTextView) bindings[11],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Slot 0 holds the root; its plain tag is cleared, and setRootTag keeps the binding under
        // a separate keyed tag.
        this.rootLayout.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        // Slots 1 and 2 hold the app bar and toolbar, 3 and 4 the version text and premium button,
        // 5 to 9 five LinearLayout rows, 10 the selected theme text, and 11 and 12 the two link
        // texts.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.appVersionText, 3);
        VIEW_IDS.put(R.id.get_premium_button, 4);
        VIEW_IDS.put(R.id.your_account_button, 5);
        VIEW_IDS.put(R.id.general_setup_button, 6);
        VIEW_IDS.put(R.id.sync_button, 7);
        VIEW_IDS.put(R.id.view_setup_button, 8);
        VIEW_IDS.put(R.id.color_theme_button, 9);
        VIEW_IDS.put(R.id.selected_theme, 10);
        VIEW_IDS.put(R.id.tosLink, 11);
        VIEW_IDS.put(R.id.privacyLink, 12);
    }

    /**
     * Reports any variable id as accepted and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Zero local fields were given to super, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
