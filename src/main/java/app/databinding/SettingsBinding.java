/*
 * Finds the settings screen's views and hands them to SettingsBaseBinding. The public constructor
 * runs mapBindings with VIEW_IDS, and the private constructor casts each slot to the type the base
 * constructor expects. With no variables or observed fields, the only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for fragment_settings_view. It has no variables, so only the dirty flag is tracked.
 */
public class SettingsBinding extends SettingsBaseBinding {
    /**
     * Slots 1 to 10 follow the order of the puts below, not the alphabetical parameter order of
     * the base constructor.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * All bits are set at construction, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    // views
    private final LinearLayout rootLayout;

    public SettingsBinding(DataBindingComponent component, View view) {
        // 11 slots: the root in slot 0 plus the ten ids in VIEW_IDS.
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, null, VIEW_IDS));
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
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Each argument picks its slot by id, so the indices look shuffled. For example,
        // showCompletedSwitch is the second parameter, but R.id.showCompletedSwitch maps to 10,
        // hence bindings[10].
        super(bindingComponent, rootView, 0,
                (AppBarLayout) bindings[1],
                (SwitchMaterial) bindings[10],
                (SwitchMaterial) bindings[4],
                (SwitchMaterial) bindings[9],
                (SwitchMaterial) bindings[6],
                (SwitchMaterial) bindings[8],
                (SwitchMaterial) bindings[3],
                (SwitchMaterial) bindings[7],
                (SwitchMaterial) bindings[5],
                (Toolbar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's tag and records this binding on the root view before the first
        // invalidateAll.
        this.rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.showProjectSwitch, 3);
        VIEW_IDS.put(R.id.showContextSwitch, 4);
        VIEW_IDS.put(R.id.showStartDateSwitch, 5);
        VIEW_IDS.put(R.id.showDueDateSwitch, 6);
        VIEW_IDS.put(R.id.showRepeatSwitch, 7);
        VIEW_IDS.put(R.id.showNotesSwitch, 8);
        VIEW_IDS.put(R.id.showCountersSwitch, 9);
        VIEW_IDS.put(R.id.showCompletedSwitch, 10);
    }
}
