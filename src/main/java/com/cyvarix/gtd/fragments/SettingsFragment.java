/*
 * Shows the settings screen and keeps it in step with the stored preferences. loadSettings runs
 * from onCreateView and again from onResume. It detaches some switch listeners, copies values from
 * prefs into the switches, time labels and sound label, and then attaches the listeners. The sound
 * chosen under request code 4500 comes back through onActivityResult, where it is shown and
 * written to prefs. The pin helpers open PinActivity with either a reset or a create extra.
 */
package com.cyvarix.gtd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.MainActivity;
import com.cyvarix.gtd.PinActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.interfaces.SettingsHost;
import com.cyvarix.gtd.ui.dialogs.SoundPickerDialog;

public class SettingsFragment extends BaseSettingsFragment implements
    MainActivity.NavigationListener, SoundPickerDialog.SoundPickListener {

  @InjectView(R.id.sync_settings_text)
  protected TextView mSyncButton;
  @InjectView(R.id.sounds_row)
  protected View mSoundsButton;
  @InjectView(R.id.selected_sound)
  protected TextView mSelectedSoundView;
  @InjectView(R.id.task_start_time_row)
  protected View mTaskStartTimeButton;
  @InjectView(R.id.task_start_time)
  protected TextView mTaskStartTimeView;
  @InjectView(R.id.task_due_time_row)
  protected View mTaskDueTimeButton;
  @InjectView(R.id.task_due_time)
  protected TextView mTaskDueTimeView;
  @InjectView(R.id.pin_checkbox)
  protected CompoundButton mPinSwitch;
  @InjectView(R.id.completed_tasks_checkbox)
  protected CompoundButton mCompleteTaskSwitch;
  @InjectView(R.id.completed_projects_checkbox)
  protected CompoundButton mCompleteProjectSwitch;
  @InjectView(R.id.show_due_time_checkbox)
  protected CompoundButton mShowDueTimeSwitch;
  @InjectView(R.id.show_start_time_checkbox)
  protected CompoundButton mShowStartTimeSwitch;
  @InjectView(R.id.show_project_captions_checkbox)
  protected CompoundButton mShowProjectCaptionsSwitch;
  /**
   * These switch listeners are built once per fragment, each holding this fragment, and
   * bindListeners reattaches them on every loadSettings.
   */
  private CompoundButton.OnCheckedChangeListener taskCompleteListener = new TaskCompleteListener(
      this);

  private CompoundButton.OnCheckedChangeListener projectCompleteListener = new ProjectCompleteListener(
      this);
  private CompoundButton.OnCheckedChangeListener pinListener = new PinListener(
      this);

  private CompoundButton.OnCheckedChangeListener showStartTimeListener = new ShowStartTimeListener(
      this);
  private CompoundButton.OnCheckedChangeListener showDueTimeListener = new ShowDueTimeListener(
      this);
  private CompoundButton.OnCheckedChangeListener showCaptionsListener = new ShowCaptionsListener(
      this);
  /**
   * Set in onActivityCreated only when the activity implements SettingsHost; otherwise it stays
   * null.
   */
  SettingsHost host;

  @Override
  public void onItemSelected(int position) {
  }

  /**
   * A null URI, or one that no longer resolves, means no sound, and the no_sound label is shown.
   */
  private void updateSoundTitle(Uri soundUri) {
    if (soundUri != null) {
      Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), soundUri);
      String title = ringtone != null ? ringtone.getTitle(getContext()) : getString(R.string.no_sound);
      mSelectedSoundView.setText(title);
    } else {
      mSelectedSoundView.setText(R.string.no_sound);
    }
  }

  private void setTimeFromSeconds(TextView view, int timeInSeconds) {
    // Leftover seconds are dropped and the minutes are split into hours and minutes. For example,
    // 30600 seconds is 510 minutes and shows "08:30". Hours are not wrapped, so 90000 seconds
    // shows "25:00".
    timeInSeconds /= 60;
    int hours = timeInSeconds / 60;
    int minutes = timeInSeconds % 60;

    setTimeText(view, hours, minutes);
  }

  final void setTimeText(TextView view, int hours, int minutes) {
    // %02d pads each part to two digits, so 7 and 5 show as "07:05".
    view.setText(String.format("%02d:%02d", hours, minutes));
  }

  final void launchPinReset() {
    // Opens PinActivity with "pin:reset"; launchPinCreate opens the same activity with
    // "is_pin_create" instead.
    Intent intent = new Intent();
    intent.setClass(getActivity(), PinActivity.class);
    intent.putExtra("pin:reset", true);
    startActivity(intent);
  }

  final void launchPinCreate() {
    Intent intent = new Intent(getActivity(), PinActivity.class);
    intent.putExtra("is_pin_create", true);
    startActivity(intent);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentActivity activity = getActivity();
    if (activity instanceof SettingsHost) {
      host = (SettingsHost) activity;
    }
  }

  @Override
  public void onTabSelected(int position) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // The picked URI can be null. updateSoundTitle then shows the no_sound label, and null is
    // stored as the sound. Any other request code or result goes to the base class.
    if (resultCode == Activity.RESULT_OK && requestCode == 4500) {

      Uri soundUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      updateSoundTitle(soundUri);
      prefs.setSoundUri(soundUri);

    } else {

      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  private void loadSettings() {
    // unbind listeners
    mPinSwitch.setOnCheckedChangeListener(null);
    mCompleteProjectSwitch.setOnCheckedChangeListener(null);
    mCompleteTaskSwitch.setOnCheckedChangeListener(null);
    mShowDueTimeSwitch.setOnCheckedChangeListener(null);

    // initialize values
    mPinSwitch.setChecked(prefs.isPinEnabled());
    mCompleteTaskSwitch.setChecked(prefs.isShowCompletedTasks());
    mCompleteProjectSwitch.setChecked(prefs.isShowCompletedProjects());
    mShowStartTimeSwitch.setChecked(prefs.isShowStartTime());
    mShowDueTimeSwitch.setChecked(prefs.isShowDueTime());
    mShowProjectCaptionsSwitch.setChecked(prefs
        .isShowProjectCaptions(true));

    // Both times are stored as seconds and shown as hours and minutes by setTimeFromSeconds.
    setTimeFromSeconds(mTaskStartTimeView, prefs.getTaskStartTimeSeconds());
    setTimeFromSeconds(mTaskDueTimeView, prefs.getTaskDueTimeSeconds());

    Uri soundUri = prefs.getSoundUri();
    updateSoundTitle(soundUri);

    // bind listeners
    bindListeners();
  }

  /**
   * The switch listeners come from fields, but the click listeners are created anew on each call
   * and replace the earlier ones on the same views.
   */
  private void bindListeners() {
    mPinSwitch.setOnCheckedChangeListener(pinListener);
    mCompleteTaskSwitch.setOnCheckedChangeListener(taskCompleteListener);
    mCompleteProjectSwitch.setOnCheckedChangeListener(projectCompleteListener);
    mShowStartTimeSwitch.setOnCheckedChangeListener(showStartTimeListener);
    mShowDueTimeSwitch.setOnCheckedChangeListener(showDueTimeListener);
    mShowProjectCaptionsSwitch.setOnCheckedChangeListener(showCaptionsListener);

    SyncClickListener listener = new SyncClickListener(this);
    mSyncButton.setOnClickListener(listener);

    SoundsClickListener soundsListener = new SoundsClickListener(this);
    mSoundsButton.setOnClickListener(soundsListener);
    StartTimeClickListener taskTimeListener = new StartTimeClickListener(this);
    mTaskStartTimeButton.setOnClickListener(taskTimeListener);

    DueTimeClickListener dueTimeListener = new DueTimeClickListener(this);
    mTaskDueTimeButton.setOnClickListener(dueTimeListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    ButterKnife.inject(this, view);

    loadSettings();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads so that settings changed while the fragment was paused, for example in PinActivity,
    // show up.
    loadSettings();
    ActionBar bar = ((android.support.v7.app.p) getActivity()).b();
    if (bar != null) {
      bar.a(R.string.settings);
    }
  }
}
