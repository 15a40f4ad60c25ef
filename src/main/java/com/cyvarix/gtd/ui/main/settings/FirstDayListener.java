/*
 * Receives the weekday chosen in the first-day dialog, saves it to app storage and refreshes the
 * fragment's first-day label through the fragment's public static helpers.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.widget.TextView;

import app.databinding.PreferencesBindingBase;
import app.dialog.DayDialog;

public final class FirstDayListener implements DayDialog.DayListener {
   final SettingsGeneralFragment fragment;

   FirstDayListener(SettingsGeneralFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDaySelected(int day) {
      // The day is stored first, so the label updated next shows the same day number that was just
      // saved.
      this.fragment.getAppStorage().setFirstDayOfWeek(day);
      SettingsGeneralFragment settingsFragment = this.fragment;
      PreferencesBindingBase binding = SettingsGeneralFragment.getBinding(settingsFragment);
      TextView view = binding.selectedFirstDayOfWeek;
      SettingsGeneralFragment.updateFirstDayText(settingsFragment, view, day);
   }
}
