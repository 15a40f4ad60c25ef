/*
 * Binds a ConstraintLayout-rooted screen of fourteen id-tagged views: an app bar, a toolbar, and
 * six LinearLayout rows. Each row is listed in the id table just before a text or a switch. The
 * constructor collects them with one mapBindings pass, passes them to the base in its own
 * parameter order, tags the root and marks the binding dirty. The remaining methods only manage
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class SettingsBindingImpl extends PreferencesBindingBase  {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Rows and their value views are interleaved from slot 3 to slot 14. With the root in slot
        // 0, the array size is 15.
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.first_day_of_week_row, 3);
        VIEW_IDS.put(R.id.selected_first_day_of_week, 4);
        VIEW_IDS.put(R.id.task_start_time_row, 5);
        VIEW_IDS.put(R.id.task_start_time, 6);
        VIEW_IDS.put(R.id.task_due_time_row, 7);
        VIEW_IDS.put(R.id.task_due_time, 8);
        VIEW_IDS.put(R.id.passcode_lock_row, 9);
        VIEW_IDS.put(R.id.pin_checkbox, 10);
        VIEW_IDS.put(R.id.sounds_row, 11);
        VIEW_IDS.put(R.id.selected_sound, 12);
        VIEW_IDS.put(R.id.action_sounds_row, 13);
        VIEW_IDS.put(R.id.action_sounds_checkbox, 14);
    }
    // views
    private final ConstraintLayout mboundView0;

    public SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, VIEW_IDS));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base's order is unrelated to slot order. It starts with the switch in slot 14 and
        // the row in slot 13, and ends with slots 8, 7, 6, 5 and then the toolbar. Many arguments
        // share the LinearLayout or TextView type, so passing slot 8 where slot 6 belongs still
        // compiles.
        super(bindingComponent, root, 0
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is set under the lock, and requestRebind() is called only after the lock is released.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
