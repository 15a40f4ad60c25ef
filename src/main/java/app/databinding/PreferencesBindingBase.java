/*
 * Exposes fourteen views of a preferences layout as public final fields: two switches, six
 * LinearLayout rows, four text views, an app bar and a toolbar. The protected constructor forwards
 * the component, root and local field count to ViewDataBinding, then assigns each view once from
 * its parameter of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class PreferencesBindingBase extends ViewDataBinding {
    public final LinearLayout accountLayout;
    public final AppBarLayout appBar;
    public final TextView selectedFirstDayOfWeek;
    public final LinearLayout colorThemeLayout;
    public final LinearLayout generalSetupLayout;
    public final SwitchMaterial pushSwitch;
    public final LinearLayout premiumLayout;
    public final TextView taskDueTime;
    public final TextView taskStartTime;
    public final LinearLayout syncLayout;
    public final SwitchMaterial syncSwitch;
    public final Toolbar toolbar;
    public final TextView tosText;
    public final LinearLayout viewSetupLayout;

    /**
     * The parameter order differs from the field order, with pushSwitch first and toolbar last; a
     * subclass must pass views in this order, and none is null-checked.
     */
    protected PreferencesBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SwitchMaterial pushSwitch, LinearLayout accountLayout, AppBarLayout appBar, LinearLayout generalSetupLayout, LinearLayout syncLayout, SwitchMaterial syncSwitch, TextView selectedFirstDayOfWeek, TextView tosText, LinearLayout colorThemeLayout, TextView taskDueTime, LinearLayout viewSetupLayout, TextView taskStartTime, LinearLayout premiumLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pushSwitch = pushSwitch;
        this.accountLayout = accountLayout;
        this.appBar = appBar;
        this.generalSetupLayout = generalSetupLayout;
        this.syncLayout = syncLayout;
        this.syncSwitch = syncSwitch;
        this.selectedFirstDayOfWeek = selectedFirstDayOfWeek;
        this.tosText = tosText;
        this.colorThemeLayout = colorThemeLayout;
        this.taskDueTime = taskDueTime;
        this.viewSetupLayout = viewSetupLayout;
        this.taskStartTime = taskStartTime;
        this.premiumLayout = premiumLayout;
        this.toolbar = toolbar;
    }
}
