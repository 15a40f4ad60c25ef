/*
 * Shows and edits the theme settings: whether the dark theme is on, how it is switched (by hand,
 * on a daily schedule or by the system), the two switch times, and the accent color for each
 * theme. onCreateView inflates the binding and sets up a six-column color grid, and
 * onActivityCreated colors the header. onResume reads the stored values back into the views and
 * attaches the click listeners, so the screen is rebuilt from storage each time it returns to the
 * foreground. Click handlers write to app storage first, then update the check marks and, where
 * needed, the AppCompat night mode or the theme scheduler.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HomeScreenBinding;
import app.settings.colortheme.ColorThemeAdapter;
import app.sorting.ThemeScheduler;
import app.util.DateTimePickers;
import app.util.DateUtils;
import app.util.Drawables;
import app.util.UiUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.settings.model.ColorThemeItem;
import com.cyvarix.gtd.ui.widgets.decorations.SpacesItemDecoration;

import java.util.Arrays;
import java.util.Locale;

import base.BaseFragment;

/**
 * Settings screen for the light or dark theme, the theme mode and the color theme. The select*Mode
 * methods store theme mode 0 for manual, 1 for scheduled and 2 for following the system.
 */
public final class SettingsThemeFragment extends BaseFragment {

    /**
     * Set in onCreateView and read by every handler and lifecycle method below, so none of them
     * may run before the view has been created.
     */
    private HomeScreenBinding fragmentBinding;
    /**
     * Built once with the fragment. Each tap in the color grid goes to applyColorTheme, which
     * stores the choice for whichever theme is currently active.
     */
    private ColorThemeAdapter colorThemeAdapter = new ColorThemeAdapter(new ColorThemeAdapter.OnColorSelectedListener() {
        @Override
        public void onColorSelected(ColorThemeItem item) {
            applyColorTheme(item);
        }
    });

    /**
     * Picking light or dark also moves the switch mode to manual. The night mode 1 is
     * AppCompatDelegate.MODE_NIGHT_NO, and it is applied only after the dark flag and the mode are
     * stored.
     */
    private static void onLightThemeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        settingsThemeFragment.getAppStorage().setDarkTheme(false);
        settingsThemeFragment.selectManualMode();
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
    }

    /**
     * Follows the same steps as the light handler, with 2, which is
     * AppCompatDelegate.MODE_NIGHT_YES.
     */
    private static void onDarkThemeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        settingsThemeFragment.getAppStorage().setDarkTheme(true);
        settingsThemeFragment.selectManualMode();
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
    }

    private static void onManualModeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        settingsThemeFragment.selectManualMode();
    }

    /**
     * Stores the scheduled mode first, so the following ThemeScheduler.switchThemeIfNeeded call
     * runs with that mode already saved.
     */
    private static void onScheduledModeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        settingsThemeFragment.selectScheduledMode();
        ThemeScheduler.switchThemeIfNeeded();
    }

    /**
     * -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM. Here the night mode is applied before the
     * mode value is stored, which is the reverse of the light and dark handlers.
     */
    private static void onSystemModeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1);
        settingsThemeFragment.selectSystemMode();
    }

    /**
     * Opens a time picker primed with the stored enable time, and the chosen hour and minute come
     * back through onEnableTimeSet.
     */
    private static void onEnableTimeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        DateTimePickers.showTimePicker(
                settingsThemeFragment.getMainActivity(),
                settingsThemeFragment.getString(R.string.turn_on_the_dark_theme_at),
                settingsThemeFragment.getAppStorage().getDarkThemeEnableTime(),
                (timePicker, hour, minute) -> onEnableTimeSet(
                        settingsThemeFragment, timePicker, hour, minute));
    }

    /**
     * Shows the picker's hour and minute directly rather than re-reading storage. It then calls
     * ThemeScheduler.switchThemeIfNeeded so the new time is considered right away.
     */
    private static void onEnableTimeSet(SettingsThemeFragment settingsThemeFragment,
            TimePicker timePicker, int hour, int minute) {
        settingsThemeFragment.getAppStorage().setDarkThemeEnableTime(DateUtils.getTimeOfDay(hour, minute));
        TextView timeTextView = settingsThemeFragment.fragmentBinding.darkThemeEnableTime;
        settingsThemeFragment.showTime(timeTextView, hour, minute);
        ThemeScheduler.switchThemeIfNeeded();
    }

    private static void onDisableTimeClick(SettingsThemeFragment settingsThemeFragment,
            View view) {
        DateTimePickers.showTimePicker(
                settingsThemeFragment.getMainActivity(),
                settingsThemeFragment.getString(R.string.switch_off_the_dark_theme_at),
                settingsThemeFragment.getAppStorage().getDarkThemeDisableTime(),
                (timePicker, hour, minute) -> onDisableTimeSet(
                        settingsThemeFragment, timePicker, hour, minute));
    }

    /**
     * Mirrors onEnableTimeSet for the time at which the dark theme is switched off.
     */
    private static void onDisableTimeSet(SettingsThemeFragment settingsThemeFragment,
            TimePicker timePicker, int hour, int minute) {
        settingsThemeFragment.getAppStorage().setDarkThemeDisableTime(DateUtils.getTimeOfDay(hour, minute));
        TextView timeTextView = settingsThemeFragment.fragmentBinding.darkThemeDisableTime;
        settingsThemeFragment.showTime(timeTextView, hour, minute);
        ThemeScheduler.switchThemeIfNeeded();
    }

    /**
     * Each select*Mode method stores its mode and shows exactly one of the three check marks. The
     * schedule settings block is visible only in scheduled mode.
     */
    private void selectSystemMode() {
        getAppStorage().setDarkThemeSwitchMode(2);
        fragmentBinding.manualModeCheck.setVisibility(View.GONE);
        fragmentBinding.scheduledModeCheck.setVisibility(View.GONE);
        fragmentBinding.systemModeCheck.setVisibility(View.VISIBLE);
        fragmentBinding.scheduleSettings.setVisibility(View.GONE);
    }

    private void selectScheduledMode() {
        getAppStorage().setDarkThemeSwitchMode(1);
        fragmentBinding.manualModeCheck.setVisibility(View.GONE);
        fragmentBinding.scheduledModeCheck.setVisibility(View.VISIBLE);
        fragmentBinding.systemModeCheck.setVisibility(View.GONE);
        fragmentBinding.scheduleSettings.setVisibility(View.VISIBLE);
    }

    private void selectManualMode() {
        getAppStorage().setDarkThemeSwitchMode(0);
        fragmentBinding.manualModeCheck.setVisibility(View.VISIBLE);
        fragmentBinding.scheduledModeCheck.setVisibility(View.GONE);
        fragmentBinding.systemModeCheck.setVisibility(View.GONE);
        fragmentBinding.scheduleSettings.setVisibility(View.GONE);
    }

    /**
     * Saves the accent for the theme currently in effect; for example, with the dark flag set only
     * the dark accent changes. recreate() rebuilds the activity so the new accent takes effect,
     * and then the adapter is told to redraw its items.
     */
    private void applyColorTheme(ColorThemeItem colorThemeItem) {
        if (getAppStorage().isDarkTheme()) {
            getAppStorage().setDarkThemeAccentColor(colorThemeItem);
        } else {
            getAppStorage().setLightThemeAccentColor(colorThemeItem);
        }
        getMainActivity().recreate();
        colorThemeAdapter.notifyDataSetChanged();
    }

    // The stored time is given in seconds of the day.
    private void showTimeFromMinutes(TextView timeTextView, int seconds) {
        // Example: 79200 seconds gives 1320 minutes, which is 22 hours and 0 minutes, shown as
        // 22:00.
        int totalMinutes = seconds / 60;
        int hourOfDay = totalMinutes / 60;
        int minute = totalMinutes % 60;
        showTime(timeTextView, hourOfDay, minute);
    }

    /**
     * Runs after onCreateView, so fragmentBinding is already set. The header uses colorPrimary in
     * the dark theme and the theme's colorAccent attribute in the light theme.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getMainActivity().setupToolbar(fragmentBinding.toolbar);
        fragmentBinding.headerBackground.setBackgroundColor(getAppStorage().isDarkTheme()
                ? androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.colorPrimary)
                : UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated binding is cast to HomeScreenBinding, so that must be the binding class
        // generated for fragment_settings_theme or the cast throws.
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_theme, container, false);
        this.fragmentBinding = (HomeScreenBinding) inflate;
        fragmentBinding.colorThemeList.setHasFixedSize(true);
        // Sets six columns. The 6 passed to SpacesItemDecoration below is the same span count.
        fragmentBinding.colorThemeList.setLayoutManager(new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false));
        fragmentBinding.colorThemeList.setAdapter(this.colorThemeAdapter);
        fragmentBinding.colorThemeList.addItemDecoration(new SpacesItemDecoration(6, UiUtils.dpToPx(16), true));
        ViewDataBinding viewDataBinding = this.fragmentBinding;
        return viewDataBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Times are re-read on every resume, so the labels match what is stored even if storage
        // changed while the screen was away.
        showTimeFromMinutes(this.fragmentBinding.darkThemeEnableTime, getAppStorage().getDarkThemeEnableTime());
        showTimeFromMinutes(this.fragmentBinding.darkThemeDisableTime, getAppStorage().getDarkThemeDisableTime());
        this.colorThemeAdapter.populateItems();
        // Listeners are attached here rather than in onCreateView, so they are set again on each
        // resume. Each one forwards to a static handler together with this fragment.
        final SettingsThemeFragment settingsThemeFragment = this;
        fragmentBinding.lightThemeOption.setOnClickListener(view -> onLightThemeClick(settingsThemeFragment, view));
        this.fragmentBinding.darkThemeOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onDarkThemeClick(settingsThemeFragment, view);
            }
        });
        this.fragmentBinding.manualModeOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onManualModeClick(settingsThemeFragment, view);
            }
        });
        this.fragmentBinding.scheduledModeOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onScheduledModeClick(settingsThemeFragment, view);
            }
        });
        // Following the system theme is offered from API level 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below API 29 the option is hidden and gets no listener, so system mode cannot be
            // picked on those devices.
            this.fragmentBinding.systemModeOption.setVisibility(View.VISIBLE);
            this.fragmentBinding.systemModeOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    onSystemModeClick(settingsThemeFragment, view);
                }
            });
        } else {
            this.fragmentBinding.systemModeOption.setVisibility(View.GONE);
        }
        this.fragmentBinding.darkThemeEnableTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onEnableTimeClick(settingsThemeFragment, view);
            }
        });
        this.fragmentBinding.darkThemeDisableTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onDisableTimeClick(settingsThemeFragment, view);
            }
        });
        // Restores the check marks for the stored mode. A value other than 0, 1 or 2 leaves them
        // as the layout defines them.
        int darkTheme = getAppStorage().getDarkThemeSwitchMode();
        if (darkTheme == 0) {
            selectManualMode();
        } else if (darkTheme == 1) {
            selectScheduledMode();
        } else if (darkTheme == 2) {
            selectSystemMode();
        }
        // The active theme gets its check mark, its selection frame and an accent-colored title,
        // and the other title falls back to the primary text color.
        if (getAppStorage().isDarkTheme()) {
            fragmentBinding.lightThemeCheck.setVisibility(View.GONE);
            fragmentBinding.darkThemeCheck.setVisibility(View.VISIBLE);
            fragmentBinding.lightThemeSelection.setVisibility(View.GONE);
            fragmentBinding.darkThemeSelection.setVisibility(View.VISIBLE);
            fragmentBinding.darkThemeTitle.setTextColor(UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent));
            fragmentBinding.lightThemeTitle.setTextColor(androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.text_color_primary));
        } else {
            fragmentBinding.lightThemeCheck.setVisibility(View.VISIBLE);
            fragmentBinding.darkThemeCheck.setVisibility(View.GONE);
            fragmentBinding.lightThemeSelection.setVisibility(View.VISIBLE);
            fragmentBinding.darkThemeSelection.setVisibility(View.GONE);
            fragmentBinding.darkThemeTitle.setTextColor(androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.text_color_primary));
            fragmentBinding.lightThemeTitle.setTextColor(UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent));
        }
        // Each preview image is tinted with its theme's stored accent. With no stored accent the
        // drawable keeps its own color.
        if (getAppStorage().getLightThemeAccentColor() != null) {
            ColorThemeItem colorThemeItem = getAppStorage().getLightThemeAccentColor();
            if (colorThemeItem != null) {
                Drawable drawable = fragmentBinding.lightThemeImage.getDrawable();
                Drawables.tintDrawable(drawable, colorThemeItem.color);
            }
        }
        if (getAppStorage().getDarkThemeAccentColor() != null) {
            ColorThemeItem colorThemeItem2 = getAppStorage().getDarkThemeAccentColor();
            if (colorThemeItem2 != null) {
                Drawable drawable = fragmentBinding.darkThemeImage.getDrawable();
                Drawables.tintDrawable(drawable, colorThemeItem2.color);
            }
        }
    }

    private void showTime(TextView textView, int hourOfDay, int minute) {
        // Zero-pads both fields; for example, hour 7 and minute 5 give 07:05. The default locale
        // decides which digits are used.
        String text = String.format(Locale.getDefault(), "%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)}, 2));
        textView.setText(text);
    }
}
