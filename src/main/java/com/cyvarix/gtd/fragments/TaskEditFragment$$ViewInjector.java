/*
 * Binds a TaskEditFragment's view fields to the views with matching ids under the given source,
 * and hooks four date-shortcut buttons to the fragment's handler methods. inject must run before
 * the fragment touches any of these fields, because they stay null until then. reset clears the
 * same thirteen fields that inject fills, so the fragment keeps no references to views once they
 * are released.
 */
package com.cyvarix.gtd.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class TaskEditFragment$$ViewInjector<T extends com.cyvarix.gtd.fragments.TaskEditFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which fails when the id is absent from the
   * source. The quoted text names the field or method, so the failure message says which binding
   * broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type. A layout whose view has a
    // different class fails here, not later in the fragment.
    view = finder.findRequiredView(source, R.id.task_name_edittext, "field 'mTaskTitleView'");
    target.mTaskTitleView = finder.castView(view, R.id.task_name_edittext, "field 'mTaskTitleView'");
    view = finder.findRequiredView(source, R.id.task_memo_edittext, "field 'mTaskMemoView'");
    target.mTaskMemoView = finder.castView(view, R.id.task_memo_edittext, "field 'mTaskMemoView'");
    view = finder.findRequiredView(source, R.id.task_start_text, "field 'mTaskStartDateView'");
    target.mTaskStartDateView = finder.castView(view, R.id.task_start_text, "field 'mTaskStartDateView'");
    view = finder.findRequiredView(source, R.id.task_start_time, "field 'mTaskStartTimeView'");
    target.mTaskStartTimeView = finder.castView(view, R.id.task_start_time, "field 'mTaskStartTimeView'");
    view = finder.findRequiredView(source, R.id.task_due_text, "field 'mTaskDueDateView'");
    target.mTaskDueDateView = finder.castView(view, R.id.task_due_text, "field 'mTaskDueDateView'");
    view = finder.findRequiredView(source, R.id.task_due_time, "field 'mTaskDueTimeView'");
    target.mTaskDueTimeView = finder.castView(view, R.id.task_due_time, "field 'mTaskDueTimeView'");
    view = finder.findRequiredView(source, R.id.task_project_text, "field 'mProjectView'");
    target.mProjectView = finder.castView(view, R.id.task_project_text, "field 'mProjectView'");
    view = finder.findRequiredView(source, R.id.task_context_text, "field 'mContextView'");
    target.mContextView = finder.castView(view, R.id.task_context_text, "field 'mContextView'");
    view = finder.findRequiredView(source, R.id.task_repeat_holder, "field 'mRepeatView'");
    target.mRepeatView = finder.castView(view, R.id.task_repeat_holder, "field 'mRepeatView'");
    view = finder.findRequiredView(source, R.id.export_calendar_button, "field 'mExportCalendarButton'");
    // The field is declared as a plain View, so no cast is needed.
    target.mExportCalendarButton = view;
    view = finder.findRequiredView(source, R.id.task_edit_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.task_edit_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.add_notification, "field 'mNotificationTextView'");
    target.mNotificationTextView = finder.castView(view, R.id.add_notification, "field 'mNotificationTextView'");
    view = finder.findRequiredView(source, R.id.notifications_container, "field 'mNotificationsContainer'");
    target.mNotificationsContainer = finder.castView(view, R.id.notifications_container, "field 'mNotificationsContainer'");
    // These buttons are wired only as click targets and are not stored in fields, which is why
    // reset does not mention them.
    view = finder.findRequiredView(source, R.id.today_start_button, "method 'setTodayStartDate'");
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap does not apply the date shortcut twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.setTodayStartDate(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.today_end_button, "method 'setTodayEndDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.setTodayEndDate(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tomorrow_start_button, "method 'setTomorrowStartDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.setTomorrowStartDate(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tomorrow_end_button, "method 'setTomorrowEndDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.setTomorrowEndDate(clickedView);
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to the views, and they still
   * hold the target.
   */
  @Override public void reset(T target) {
    target.mTaskTitleView = null;
    target.mTaskMemoView = null;
    target.mTaskStartDateView = null;
    target.mTaskStartTimeView = null;
    target.mTaskDueDateView = null;
    target.mTaskDueTimeView = null;
    target.mProjectView = null;
    target.mContextView = null;
    target.mRepeatView = null;
    target.mExportCalendarButton = null;
    target.mScrollView = null;
    target.mNotificationTextView = null;
    target.mNotificationsContainer = null;
  }
}
