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
    public final TextView appVersionText;
    public final LinearLayout colorThemeLayout;
    public final LinearLayout generalSetupLayout;
    public final SwitchMaterial pushSwitch;
    public final LinearLayout premiumLayout;
    public final TextView privacyText;
    public final TextView selectedThemeText;
    public final LinearLayout syncLayout;
    public final SwitchMaterial syncSwitch;
    public final Toolbar toolbar;
    public final TextView tosText;
    public final LinearLayout viewSetupLayout;

    /**
     * Parameter order differs from field order, starting with pushSwitch. Two SwitchMaterials, six
     * LinearLayouts and four TextViews share types, so a caller that swaps two of them still
     * compiles but binds the wrong view. Every field is assigned only here.
     */
    protected PreferencesBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SwitchMaterial pushSwitch, LinearLayout accountLayout, AppBarLayout appBar, LinearLayout generalSetupLayout, LinearLayout syncLayout, SwitchMaterial syncSwitch, TextView appVersionText, TextView tosText, LinearLayout colorThemeLayout, TextView privacyText, LinearLayout viewSetupLayout, TextView selectedThemeText, LinearLayout premiumLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pushSwitch = pushSwitch;
        this.accountLayout = accountLayout;
        this.appBar = appBar;
        this.generalSetupLayout = generalSetupLayout;
        this.syncLayout = syncLayout;
        this.syncSwitch = syncSwitch;
        this.appVersionText = appVersionText;
        this.tosText = tosText;
        this.colorThemeLayout = colorThemeLayout;
        this.privacyText = privacyText;
        this.viewSetupLayout = viewSetupLayout;
        this.selectedThemeText = selectedThemeText;
        this.premiumLayout = premiumLayout;
        this.toolbar = toolbar;
    }
}
