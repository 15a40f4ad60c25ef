/*
 * Binds thirteen settings views to a SettingsFragment's fields, and clears them again. inject
 * finds each view by id in the source. It casts most of them to TextView or CompoundButton, but
 * assigns the sounds, start time and due time rows as plain Views. reset sets all thirteen fields
 * back to null.
 */
package com.cyvarix.gtd.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView makes injection fail if any of these ids is missing from the layout, and the
   * quoted field name describes which one. The three row fields are declared as View, so those
   * lookups skip castView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sync_settings_text, "field 'mSyncButton'");
    target.mSyncButton = finder.castView(view, R.id.sync_settings_text, "field 'mSyncButton'");
    view = finder.findRequiredView(source, R.id.sounds_row, "field 'mSoundsButton'");
    // The sounds row is a plain View, so the looked-up view is assigned directly.
    target.mSoundsButton = view;
    view = finder.findRequiredView(source, R.id.selected_sound, "field 'mSelectedSoundView'");
    target.mSelectedSoundView = finder.castView(view, R.id.selected_sound, "field 'mSelectedSoundView'");
    view = finder.findRequiredView(source, R.id.task_start_time_row, "field 'mTaskStartTimeButton'");
    target.mTaskStartTimeButton = view;
    view = finder.findRequiredView(source, R.id.task_start_time, "field 'mTaskStartTimeView'");
    target.mTaskStartTimeView = finder.castView(view, R.id.task_start_time, "field 'mTaskStartTimeView'");
    view = finder.findRequiredView(source, R.id.task_due_time_row, "field 'mTaskDueTimeButton'");
    target.mTaskDueTimeButton = view;
    view = finder.findRequiredView(source, R.id.task_due_time, "field 'mTaskDueTimeView'");
    target.mTaskDueTimeView = finder.castView(view, R.id.task_due_time, "field 'mTaskDueTimeView'");
    view = finder.findRequiredView(source, R.id.pin_checkbox, "field 'mPinSwitch'");
    target.mPinSwitch = finder.castView(view, R.id.pin_checkbox, "field 'mPinSwitch'");
    view = finder.findRequiredView(source, R.id.completed_tasks_checkbox, "field 'mCompleteTaskSwitch'");
    target.mCompleteTaskSwitch = finder.castView(view, R.id.completed_tasks_checkbox, "field 'mCompleteTaskSwitch'");
    view = finder.findRequiredView(source, R.id.completed_projects_checkbox, "field 'mCompleteProjectSwitch'");
    target.mCompleteProjectSwitch = finder.castView(view, R.id.completed_projects_checkbox, "field 'mCompleteProjectSwitch'");
    view = finder.findRequiredView(source, R.id.show_due_time_checkbox, "field 'mShowDueTimeSwitch'");
    target.mShowDueTimeSwitch = finder.castView(view, R.id.show_due_time_checkbox, "field 'mShowDueTimeSwitch'");
    view = finder.findRequiredView(source, R.id.show_start_time_checkbox, "field 'mShowStartTimeSwitch'");
    target.mShowStartTimeSwitch = finder.castView(view, R.id.show_start_time_checkbox, "field 'mShowStartTimeSwitch'");
    view = finder.findRequiredView(source, R.id.show_project_captions_checkbox, "field 'mShowProjectCaptionsSwitch'");
    target.mShowProjectCaptionsSwitch = finder.castView(view, R.id.show_project_captions_checkbox, "field 'mShowProjectCaptionsSwitch'");
  }

  /**
   * Clears the same thirteen fields that inject set, so the fragment drops its references to the
   * torn-down views.
   */
  @Override public void reset(T target) {
    target.mSyncButton = null;
    target.mSoundsButton = null;
    target.mSelectedSoundView = null;
    target.mTaskStartTimeButton = null;
    target.mTaskStartTimeView = null;
    target.mTaskDueTimeButton = null;
    target.mTaskDueTimeView = null;
    target.mPinSwitch = null;
    target.mCompleteTaskSwitch = null;
    target.mCompleteProjectSwitch = null;
    target.mShowDueTimeSwitch = null;
    target.mShowStartTimeSwitch = null;
    target.mShowProjectCaptionsSwitch = null;
  }
}
