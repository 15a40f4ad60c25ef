/*
 * Lets the user turn eight parts of the task display on or off, such as completed tasks, project
 * and context captions, notes, due and start dates, repeat and counters. Each switch has one
 * listener object, created with the fragment, that forwards to a static handler, and that handler
 * writes the new value to app storage. onResume first copies the stored values into the switches
 * and only then attaches the listeners, so the screen opens on the stored state. onCreateView
 * inflates the binding that the other methods read, and onActivityCreated sets up the toolbar and
 * the header color.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SettingsBaseBinding;
import app.util.UiUtils;

import com.cyvarix.gtd.R;

import widget.WidgetRefresher;

import base.BaseFragment;

public final class SettingsViewFragment extends BaseFragment {

    /**
     * Set in onCreateView and read by onActivityCreated and onResume, which run after it.
     */
    private SettingsBaseBinding fragmentBinding;

    /**
     * The listeners are final fields, so the same objects are reattached on every resume instead
     * of new ones being made.
     */
    private final CompoundButton.OnCheckedChangeListener showCompletedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowCompletedChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showProjectListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowProjectChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showContextListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowContextChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showNotesListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowNotesChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showDueDateListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowDueDateChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showStartDateListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowStartDateChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showRepeatListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowRepeatChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    private final CompoundButton.OnCheckedChangeListener showCountersListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            onShowCountersChanged(SettingsViewFragment.this, compoundButton, z);
        }
    };

    /**
     * After saving, this handler also refreshes widgets through WidgetRefresher, which none of the
     * other handlers shown here do.
     */
    private static void onShowCompletedChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowCompletedTasks(z);
        WidgetRefresher.refreshWidgets(settingsViewFragment.getMainActivity());
    }

    /**
     * The remaining handlers only store the switch state and trigger no refresh.
     */
    private static void onShowContextChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowContext(z);
    }

    private static void onShowProjectChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowProjectCaptions(z);
    }

    private static void onShowDueDateChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setNeedShowListTime(z);
    }

    private static void onShowStartDateChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowStartTime(z);
    }

    private static void onShowCountersChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowCounters(z);
    }

    private static void onShowNotesChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowNotes(z);
    }

    private static void onShowRepeatChanged(SettingsViewFragment settingsViewFragment,
            CompoundButton compoundButton, boolean z) {
        settingsViewFragment.getAppStorage().setShowRepeat(z);
    }

    /**
     * The header color follows the same rule as the theme screen: colorPrimary when dark and the
     * colorAccent attribute when light. The title is set after the toolbar is handed to the
     * activity.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getMainActivity().setupToolbar(fragmentBinding.toolbar);
        fragmentBinding.toolbar.setTitle(R.string.data_display_options);
        fragmentBinding.headerBackground.setBackgroundColor(getAppStorage().isDarkTheme()
                ? androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated binding is cast to SettingsBaseBinding, so that must be the class generated
        // for fragment_settings_view or the cast throws.
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_view, container, false);
        this.fragmentBinding = (SettingsBaseBinding) inflate;
        ViewDataBinding viewDataBinding = this.fragmentBinding;
        return viewDataBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Detaching these four listeners means the setChecked calls below do not reach their
        // handlers. Restoring a value therefore neither stores it again nor, for completed tasks,
        // refreshes the widgets.
        fragmentBinding.showCompletedSwitch.setOnCheckedChangeListener(null);
        fragmentBinding.showContextSwitch.setOnCheckedChangeListener(null);
        fragmentBinding.showProjectSwitch.setOnCheckedChangeListener(null);
        fragmentBinding.showDueDateSwitch.setOnCheckedChangeListener(null);

        this.fragmentBinding.showCompletedSwitch.setChecked(getAppStorage().isShowCompletedTasks());
        this.fragmentBinding.showProjectSwitch.setChecked(getAppStorage().isShowProjectCaptions(true));
        this.fragmentBinding.showContextSwitch.setChecked(getAppStorage().isShowContext());
        this.fragmentBinding.showNotesSwitch.setChecked(getAppStorage().isShowNotes());
        this.fragmentBinding.showDueDateSwitch.setChecked(getAppStorage().isNeedShowListTime());
        this.fragmentBinding.showStartDateSwitch.setChecked(getAppStorage().isShowStartTime());
        this.fragmentBinding.showRepeatSwitch.setChecked(getAppStorage().isShowRepeat(true));
        this.fragmentBinding.showCountersSwitch.setChecked(getAppStorage().isShowCounters());
        // All eight listeners are attached only after every switch shows its stored value.
        fragmentBinding.showCompletedSwitch.setOnCheckedChangeListener(showCompletedListener);
        fragmentBinding.showContextSwitch.setOnCheckedChangeListener(showContextListener);
        fragmentBinding.showProjectSwitch.setOnCheckedChangeListener(showProjectListener);
        fragmentBinding.showNotesSwitch.setOnCheckedChangeListener(showNotesListener);
        fragmentBinding.showDueDateSwitch.setOnCheckedChangeListener(showDueDateListener);
        fragmentBinding.showStartDateSwitch.setOnCheckedChangeListener(showStartDateListener);
        fragmentBinding.showRepeatSwitch.setOnCheckedChangeListener(showRepeatListener);
        fragmentBinding.showCountersSwitch.setOnCheckedChangeListener(showCountersListener);
    }
}
