/*
 * Shows and edits general preferences: first day of week, task start and due times, a passcode
 * switch, an action-sound switch and the notification sound. On every resume, refreshViews reads
 * each value from app storage, or on Android O and later the sound from the notification channel,
 * and writes it into the bound views while their listeners are off. It then attaches all listeners
 * through bindListeners. Row clicks open a day dialog, time pickers, the PIN screen or system
 * sound screens, and each result is saved to storage and shown in its label. The binding must be
 * inflated in onCreateView before any of these run.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.PreferencesBindingBase;
import app.dialog.AlertDialogFragment;
import app.dialog.DayDialog;
import app.util.DateTimePickers;
import app.util.DateUtils;
import app.util.UiUtils;

import app.navigation.Navigator;
import base.BaseFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class SettingsGeneralFragment extends BaseFragment {
   public static final SettingsGeneralFragment.Companion Companion = new SettingsGeneralFragment.Companion();
   /**
    * Set in onCreateView; every view access below assumes it is already set.
    */
   private PreferencesBindingBase binding;
   /**
    * Kept as fields so refreshViews can detach these exact listener instances and bindListeners
    * can attach them again.
    */
   private final CompoundButton.OnCheckedChangeListener passcodeListener = (button, checked) -> onPasscodeChecked(this, button, checked);
   private final CompoundButton.OnCheckedChangeListener settingListener = (button, checked) -> onActionSoundsChecked(this, button, checked);

   /**
    * Runs at the end of refreshViews, after the switches hold their stored values, so setting
    * those values does not fire these listeners; each resume replaces the listeners set before.
    */
   private final void bindListeners() {
      SettingsGeneralFragment fragment = this;
      binding.generalSetupLayout.setOnClickListener(view -> onFirstDayClick(fragment, view));
      binding.premiumLayout.setOnClickListener(view -> onStartTimeClick(fragment, view));
      binding.viewSetupLayout.setOnClickListener(view -> onDueTimeClick(fragment, view));
      binding.syncLayout.setOnClickListener(view -> onPasscodeRowClick(fragment, view));
      binding.syncSwitch.setOnCheckedChangeListener(this.passcodeListener);
      binding.colorThemeLayout.setOnClickListener(view -> onNotificationSoundClick(fragment, view));
      binding.pushSwitch.setOnCheckedChangeListener(this.settingListener);
   }

   /**
    * The dialog is shown in the child fragment manager, and FirstDayListener receives the chosen
    * day.
    */
   private static final void onFirstDayClick(SettingsGeneralFragment fragment, View view) {
      (new DayDialog(new FirstDayListener(fragment))).show(fragment.getChildFragmentManager(), DayDialog.Companion.getLogTag());
   }

   private static final void onStartTimeClick(SettingsGeneralFragment fragment, View view) {
      // The picker opens at the stored start time, and the chosen hour and minute go to
      // onStartTimeSet.
      DateTimePickers.showTimePicker(fragment.getMainActivity(), fragment.getString(R.string.task_start_time), fragment.getAppStorage().getStartTime(),
            (picker, hour, minute) -> onStartTimeSet(fragment, picker, hour, minute));
   }

   private static final void onStartTimeSet(SettingsGeneralFragment fragment, TimePicker picker, int hour, int minute) {
      // The time is stored as converted by DateUtils.getTimeOfDay, while the label is built from
      // the raw hour and minute without reading storage again.
      fragment.getAppStorage().setStartTime(DateUtils.getTimeOfDay(hour, minute));
      TextView view = fragment.binding.taskStartTime;
      fragment.setTimeText(view, hour, minute);
   }

   private static final void onDueTimeClick(SettingsGeneralFragment fragment, View view) {
      // Same flow as the start time, using the stored due time and onDueTimeSet.
      DateTimePickers.showTimePicker(fragment.getMainActivity(), fragment.getString(R.string.task_due_time), fragment.getAppStorage().getDueTime(),
            (picker, hour, minute) -> onDueTimeSet(fragment, picker, hour, minute));
   }

   private static final void onDueTimeSet(SettingsGeneralFragment fragment, TimePicker picker, int hour, int minute) {
      fragment.getAppStorage().setDueTime(DateUtils.getTimeOfDay(hour, minute));
      TextView view = fragment.binding.taskDueTime;
      fragment.setTimeText(view, hour, minute);
   }

   private static final void onPasscodeRowClick(SettingsGeneralFragment fragment, View view) {
      // Flipping the switch fires passcodeListener, so a tap on the row acts like a tap on the
      // switch.
      fragment.binding.syncSwitch.setChecked(!fragment.binding.syncSwitch.isChecked());
   }

   private static final void onNotificationSoundClick(SettingsGeneralFragment fragment, View view) {
      // From Android O the sound belongs to the "cc_channel" notification channel, so the system
      // channel settings screen opens and nothing is stored here; refreshViews reads the channel's
      // sound on return.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
         intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().getPackageName());
         intent.putExtra("android.provider.extra.CHANNEL_ID", "cc_channel");
         fragment.startActivity(intent);
      } else {
         // Request code 4500 must match the check in onActivityResult.
         Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
         // The picker preselects the stored sound and offers the system default notification sound
         // as a choice.
         intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", fragment.getAppStorage().getNotificationSound());
         intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
         intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
         intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_NOTIFICATION);
         // result is handled in onActivityResult
         fragment.startActivityForResult(intent, 4500);
      }
   }

   /**
    * Both PIN paths open the same pin screen, and only the bundle flag tells it to create or to
    * reset.
    */
   private final void openCreatePin() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("is_pin_create", true);
      Navigator.toPin(this.getMainActivity(), bundle);
   }

   private final void openResetPin() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("pin:reset", true);
      Navigator.toPin(this.getMainActivity(), bundle);
   }

   /**
    * Turning on needs a login: without one the switch goes back off and a dialog explains why, and
    * with one the create-PIN screen opens. Turning off opens the reset-PIN screen. On the next
    * resume the switch is set again from whether a PIN exists.
    */
   private static final void onPasscodeChecked(SettingsGeneralFragment fragment, CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
         if (!fragment.getAppStorage().isLoggedIn()) {
            buttonView.setChecked(false);
            AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(fragment.getString(R.string.passcode_lock), fragment.getString(R.string.enable_sync_description));
            dialog.setCancelable(true);
            dialog.setPositiveTextRes(R.string.ok);
            dialog.showIn(fragment.getMainActivity().getSupportFragmentManager());
         } else {
            fragment.openCreatePin();
         }
      } else {
         fragment.openResetPin();
      }
   }

   private final void refreshViews() {
      // listeners are detached while the stored values are applied
      binding.syncSwitch.setOnCheckedChangeListener(null);
      // The switch shows whether a PIN exists, not a separate on/off setting.
      binding.syncSwitch.setChecked(this.getAppStorage().hasPin());
      binding.pushSwitch.setOnCheckedChangeListener(null);
      binding.pushSwitch.setChecked(this.getAppStorage().isActionSounds());
      TextView view = binding.selectedFirstDayOfWeek;
      this.showDayOfWeek(view, this.getAppStorage().getFirstDayOfWeek());
      view = binding.taskStartTime;
      this.showMinutesAsTime(view, this.getAppStorage().getStartTime());
      view = binding.taskDueTime;
      this.showMinutesAsTime(view, this.getAppStorage().getDueTime());
      Uri sound = null;
      // On O and later the shown sound comes from the channel. If no NotificationManager is
      // returned, sound stays null and the no-sound text is shown.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationManager notificationManager = this.requireActivity().getSystemService(NotificationManager.class);
         if (notificationManager != null) {
            sound = notificationManager.getNotificationChannel("cc_channel").getSound();
         }
      } else {
         sound = this.getAppStorage().getNotificationSound();
      }

      this.showRingtone(sound);
      // Listeners go back on only after every value has been written.
      this.bindListeners();
   }

   private final void setTimeText(TextView view, int hours, int minutes) {
      Locale locale = Locale.getDefault();
      Object[] args = new Object[]{hours, minutes};
      // Both parts are zero-padded to two digits: hour 9 and minute 5 give "09:05".
      String text = String.format(locale, "%02d:%02d", Arrays.copyOf(args, args.length));
      view.setText(text);
   }

   private final void showDayOfWeek(TextView view, int day) {
      // Only DAY_OF_WEEK is changed on today's calendar, so day follows the Calendar constants:
      // Calendar.MONDAY (2) shows the long name for Monday in the default locale.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.DAY_OF_WEEK, day);
      view.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
   }

   // the stored value is in seconds
   private final void showMinutesAsTime(TextView view, int value) {
      // Hours are value / 3600, and minutes are the whole minutes left over: 30600 gives 8 and 30,
      // shown as "08:30".
      this.setTimeText(view, value / 60 / 60, value / 60 % 60);
   }

   /**
    * A null uri, or one that no longer resolves, shows the "no sound" text.
    */
   private final void showRingtone(Uri uri) {
      if (uri != null) {
         Ringtone ringtone = RingtoneManager.getRingtone(this.getActivity(), uri);
         Context context = this.getContext();
         String title = ringtone != null ? ringtone.getTitle(context) : this.getString(R.string.no_sound);
         binding.tosText.setText(title);
      } else {
         binding.tosText.setText(R.string.no_sound);
      }
   }

   private static final void onActionSoundsChecked(SettingsGeneralFragment fragment, CompoundButton button, boolean isChecked) {
      // Only storage changes here; the switch already shows the new state.
      fragment.getAppStorage().setActionSounds(isChecked);
   }

   // used by FirstDayListener
   public static final void updateFirstDayText(SettingsGeneralFragment fragment, TextView view, int day) {
      fragment.showDayOfWeek(view, day);
   }

   // used by FirstDayListener
   public static final PreferencesBindingBase getBinding(SettingsGeneralFragment fragment) {
      return fragment.binding;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      MainActivity mainActivity = this.getMainActivity();
      // The app bar uses colorPrimary in the dark theme and the theme's colorAccent attribute
      // otherwise.
      mainActivity.setupToolbar(binding.toolbar);
      binding.toolbar.setTitle(R.string.general_settings);
      View appBar = binding.appBar;
      int color;
      if (this.getAppStorage().isDarkTheme()) {
         color = ContextCompat.getColor(this.requireContext(), R.color.colorPrimary);
      } else {
         Context context = this.requireContext();
         color = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
      }

      appBar.setBackgroundColor(color);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // On cancel, the stored sound stays as it was.
      if (resultCode == Activity.RESULT_OK && requestCode == 4500) {
         Uri pickedUri;
         if (data != null) {
            // A null intent or a missing extra leaves pickedUri null, which is shown and stored as
            // no sound.
            pickedUri = (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
         } else {
            pickedUri = null;
         }

         this.showRingtone(pickedUri);
         // The label is updated before the choice is saved, and both use the same uri.
         this.getAppStorage().setNotificationSound(pickedUri);
      } else {
         // Other request codes, and any result that is not RESULT_OK, go to the superclass.
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching to the container, and kept as the binding for all later view
      // access.
      this.binding = (PreferencesBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_settings_general, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Refreshing on each resume picks up changes made elsewhere, such as a PIN set on the pin
      // screen or a sound changed in the system channel settings.
      this.refreshViews();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
