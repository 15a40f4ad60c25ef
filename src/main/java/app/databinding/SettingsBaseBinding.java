/*
 * Holds a settings screen's app bar, toolbar and eight switches as public final fields. A subclass
 * finds the views and passes them to the protected constructor, which stores each one unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of fragment_settings_view: the app bar (id appbar, field headerBackground), its toolbar and
 * one switch for each field that task lists show.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {
    public final AppBarLayout headerBackground;
    /**
     * The switch fields are in alphabetical order. SettingsBinding's VIEW_IDS numbers them
     * differently, so a field's position here says nothing about its slot there.
     */
    public final SwitchMaterial showCompletedSwitch;
    public final SwitchMaterial showContextSwitch;
    public final SwitchMaterial showCountersSwitch;
    public final SwitchMaterial showDueDateSwitch;
    public final SwitchMaterial showNotesSwitch;
    public final SwitchMaterial showProjectSwitch;
    public final SwitchMaterial showRepeatSwitch;
    public final SwitchMaterial showStartDateSwitch;
    public final Toolbar toolbar;

    /**
     * Parameters run alphabetically by field name, not in screen order. All eight switches share
     * one type, so two swapped switch arguments still compile but tie each switch to the wrong
     * setting.
     */
    protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout headerBackground, SwitchMaterial showCompletedSwitch,
            SwitchMaterial showContextSwitch, SwitchMaterial showCountersSwitch,
            SwitchMaterial showDueDateSwitch, SwitchMaterial showNotesSwitch,
            SwitchMaterial showProjectSwitch, SwitchMaterial showRepeatSwitch,
            SwitchMaterial showStartDateSwitch, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBackground = headerBackground;
        this.showCompletedSwitch = showCompletedSwitch;
        this.showContextSwitch = showContextSwitch;
        this.showCountersSwitch = showCountersSwitch;
        this.showDueDateSwitch = showDueDateSwitch;
        this.showNotesSwitch = showNotesSwitch;
        this.showProjectSwitch = showProjectSwitch;
        this.showRepeatSwitch = showRepeatSwitch;
        this.showStartDateSwitch = showStartDateSwitch;
        this.toolbar = toolbar;
    }
}
