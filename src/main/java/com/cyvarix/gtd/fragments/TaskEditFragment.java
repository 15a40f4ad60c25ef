/*
 * Drives a form for creating a new task or editing an existing one. Start and due moments are each
 * kept as two parts: a day value (startDate, dueDate) plus a seconds offset within that day. Every
 * edit path writes those parts and then refreshes the text views and the child PeriodFragment.
 * Order matters: onCreate reads the arguments and the model, initContent fills the form and then
 * the notifications, and save builds a Task from the form, stores it, and schedules its
 * notifications. Project and context choices come back through onActivityResult under request
 * codes 302 and 501. Reminder rows are rebuilt from the notifications list, which also survives
 * recreation through the saved state.
 */
package com.cyvarix.gtd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyvarix.gtd.AddAndSearchActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.analytics.AnalyticsTracker;
import com.cyvarix.gtd.period.PeriodChangeEvent;
import com.cyvarix.gtd.period.RepeatRules;
import com.cyvarix.gtd.util.AppPreferences;
import com.cyvarix.gtd.util.DatePickerHelper;
import com.cyvarix.gtd.util.DebugFlags;
import com.cyvarix.gtd.util.FeatureCounter;
import com.cyvarix.gtd.util.Logger;
import com.cyvarix.gtd.util.NotificationTextFormatter;
import com.cyvarix.gtd.util.TimeUtils;
import com.cyvarix.gtd.model.GtdContext;
import com.cyvarix.gtd.model.GtdNotification;
import com.cyvarix.gtd.model.Project;
import com.cyvarix.gtd.model.Task;
import com.cyvarix.gtd.notification.NotificationScheduler;
import com.cyvarix.gtd.ui.dialogs.CreateNotificationDialog;

import java.util.ArrayList;
import java.util.Collections;

public class TaskEditFragment extends BaseEditFragment implements View.OnClickListener,
        PeriodFragment.PeriodDateListener, PeriodFragment.PeriodRepeatListener, CreateNotificationDialog.Listener {

    @InjectView(R.id.task_name_edittext)
    protected EditText mTaskTitleView;
    @InjectView(R.id.task_memo_edittext)
    protected EditText mTaskMemoView;
    @InjectView(R.id.task_start_text)
    protected TextView mTaskStartDateView;
    @InjectView(R.id.task_start_time)
    protected TextView mTaskStartTimeView;
    @InjectView(R.id.task_due_text)
    protected TextView mTaskDueDateView;
    @InjectView(R.id.task_due_time)
    protected TextView mTaskDueTimeView;
    @InjectView(R.id.task_project_text)
    protected TextView mProjectView;
    @InjectView(R.id.task_context_text)
    protected TextView mContextView;
    @InjectView(R.id.task_repeat_holder)
    protected FrameLayout mRepeatView;
    @InjectView(R.id.export_calendar_button)
    protected View mExportCalendarButton;
    @InjectView(R.id.task_edit_scrollView)
    protected ScrollView mScrollView;
    @InjectView(R.id.add_notification)
    protected TextView mNotificationTextView;
    @InjectView(R.id.notifications_container)
    protected ViewGroup mNotificationsContainer;

    /**
     * These are static, so every instance shares them, and onActivityCreated overwrites them from
     * preferences. With the values shown, 8 * 3600 = 28800 and 23 * 3600 = 82800 seconds into the
     * day.
     */
    private static int defaultStartTime = 8 * 60 * 60;
    private static int defaultDueTime = 23 * 60 * 60;

    /**
     * Set from the arguments in onCreate. They only take effect in updateDueDisplay for a new task
     * (model null) that has no loaded or suggested due date.
     */
    private boolean dueToday;
    private boolean dueTomorrow;
    /**
     * These are -1 unless the arguments carry them. The display code checks for values above zero,
     * so -1 means no suggestion.
     */
    private long suggestedStartDate;
    private long suggestedDueDate;

    /**
     * The task being edited in this fragment or null for creating a new one
     */
    private Task editedTask;

    /**
     * The project takes the first source that has one: the parent passed in the arguments, then
     * the edited task's projectId, then the store's default.
     */
    private Project selectedProject;
    private GtdContext selectedContext;

    // fields for combining due date and time in this fragment
    private long startTimeOfDay = defaultStartTime;
    private long dueTimeOfDay = defaultDueTime;
    // notifications that are being edited by this fragment
    private ArrayList<GtdNotification> notifications = new ArrayList<GtdNotification>();
    /**
     * Set only after a successful save. onSaved reads it to report the task that was created.
     */
    private Task savedTask;

    /**
     * This single intent is reused for every export, so each optional extra is either put or
     * removed on each export; otherwise an old value would be carried into the next one.
     */
    private Intent calendarIntent = new Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI);
    private AppPreferences preferences = AppPreferences.getInstance();

    /**
     * A side whose date is 0 is sent as 0 instead of its bare time of day, so the period fragment
     * can tell an unset date from one that is set.
     */
    final void refreshPeriodRange() {
        getPeriodFragment().setRange(!(startDate == 0) ? (startDate + startTimeOfDay) : 0,
                !(dueDate == 0) ? (dueDate + dueTimeOfDay) : 0);
    }

    /**
     * Runs after a start change. When a set due moment would fall before the start, it moves the
     * due moment to the start day and raises its time of day to at least the start time. For
     * example, start on day D at 15:00 and due on D at 09:00 gives due D at 15:00. Start on D at
     * 10:00 and due on D-1 at 23:00 gives due D at 23:00, keeping the later time.
     */
    private void alignDueToStart() {

        if (dueDate > 0 && dueDate + dueTimeOfDay < startDate + startTimeOfDay) {
            dueDate = startDate;
            if (dueTimeOfDay < startTimeOfDay)

                dueTimeOfDay = startTimeOfDay;
            if (getPeriodFragment() != null) {
                getPeriodFragment().updateDue(dueDate + dueTimeOfDay, false);
            }
            updateDueDisplay();
        }

    }

    /**
     * The mirror of alignDueToStart, used after a due change. The start moves to the due day, and
     * its time of day is lowered to the due time whenever the start time is later, so start never
     * lands after due.
     */
    private void alignStartToDue() {
        if (dueDate > 0 && dueDate + dueTimeOfDay < startDate + startTimeOfDay) {
            startDate = dueDate;

            if (startTimeOfDay > dueTimeOfDay)
                startTimeOfDay = dueTimeOfDay;
            if (getPeriodFragment() != null) {
                getPeriodFragment().updateStart(startDate + startTimeOfDay);
            }
            updateStartDisplay();
        }
    }

    private void restoreTask() {
        // model comes from the base class. A null model means a new task, and the rest of the
        // fragment checks editedTask for that.
        editedTask = (Task) model;
    }

    /**
     * Only fills fields; nothing is shown yet. initContent calls refreshAllViews afterwards to put
     * these values on screen.
     */
    private void initForm() {
        // fill form content based on arguments
        if (editedTask != null) {
            // initialize editing fields from the passed task
            initExistingTask();
        } else {
            initNewTask();
        }
    }

    private void initExistingTask() {
        // Dates and the context are read from the task first. resolveContext then adds a context
        // only if this step left it null.
        initFromTaskFields();
        resolveProject();
        initPlaceholder();
        resolveContext();
    }

    private void initPlaceholder() {
    }

    private void initNewTask() {
        // initialize creation of a new task
        resolveProject();
        applyTitleArgument();
        resolveContext();
    }

    private void applyTitleArgument() {
        // The title is shown only when the argument is non-empty, so an empty name leaves the
        // field as the layout has it.
        String title = getArguments().getString("obj:name");
        if (!TextUtils.isEmpty(title))
            mTaskTitleView.setText(title);
    }

    private void resolveProject() {

        // get the project this task is to be added to if passed
        Project parentProject = getArguments().getParcelable("obj:parent");
        // The parent passed in the arguments wins over the task's own projectId, even when an
        // existing task is being edited.
        if (parentProject != null) {
            selectedProject = parentProject;
            Logger.debug("Project is found [%s]", selectedProject.name);
        } else if (editedTask != null && !TextUtils.isEmpty(editedTask.projectId)) {
            // restore project by id for a task being edited
            selectedProject = taskStore.getProject(editedTask.projectId);
            Logger.debug("restoring project [%s]", selectedProject.name);
        } else {
            selectedProject = taskStore.getDefaultProject();
            Logger.warn("Project is not found");
        }
    }

    private void setDueToNow() {
        // TimeUtils.now() is kept whole, so the due time of day becomes the current moment's
        // offset within its day.
        applyDueMillis(TimeUtils.now());
    }

    private void setDueTomorrow() {
        // 24 * 60 * 60 = 86400 is added in the same units that applyDueMillis splits into day and
        // offset.
        applyDueMillis(TimeUtils.now() + 24 * 60 * 60);
    }

    private void updateDueViews() {
        Logger.debug("End Date: [%tc]", dueDate);

        mTaskDueDateView.setText(TimeUtils.formatDate(dueDate, getActivity()));
        mTaskDueTimeView.setEnabled(true);
        // The time view shows date plus offset, so formatting gives the clock time on that day.
        mTaskDueTimeView.setText(TimeUtils.formatTime(dueTimeOfDay + dueDate,
                getActivity()));

    }

    private void updateStartViews() {
        Logger.debug("Start Date: [%tc]", startDate);

        mTaskStartDateView.setText(TimeUtils.formatDate(startDate, getActivity()));
        mTaskStartTimeView.setEnabled(true);
        mTaskStartTimeView.setText(TimeUtils.formatTime(startTimeOfDay + startDate,
                getActivity()));
    }

    // single refresh call after restoring from all supported sources
    private void refreshAllViews() {
        refreshLabels();
        refreshDateAndTask();
    }

    private void refreshLabels() {
        showProject();
        showContext();
    }

    private void refreshDateAndTask() {
        refreshDates();
        showTaskFields();
    }



    private void refreshDates() {
        updateDueDisplay();
        updateStartDisplay();
    }

    private void showProject() {
        if (selectedProject != null) {
            mProjectView.setText(selectedProject.name);
        }
    }

    private void showContext() {
        // A context with an empty id is treated like no context, and the label keeps its current
        // text.
        if (selectedContext != null && !TextUtils.isEmpty(selectedContext.id)) {
            mContextView.setText(selectedContext.name);
        }
    }

    private void updateStartDisplay() {

        // update start time and date accordingly
        if (startDate > 0) {
            // start was already loaded from the task
            updateStartViews();
        } else if (suggestedStartDate > 0) {
            // The suggestion goes through TimeUtils.toStartTime first, and applyStartMillis then
            // splits the result into day and offset.
            applyStartMillis(TimeUtils.toStartTime(suggestedStartDate));
        }

        else {
            mTaskStartTimeView.setEnabled(false);
        }
    }

    private void updateDueDisplay() {
        if (dueDate > 0) {
            // due date was already loaded from the task
            updateDueViews();
        } else if (suggestedDueDate > 0) {
            applyDueMillis(TimeUtils.toDueTime(suggestedDueDate));
        } else if (model == null && dueToday) {
            setDueToNow();
        } else if (model == null && dueTomorrow) {
            setDueTomorrow();
        } else {
            mTaskDueTimeView.setEnabled(false);
        }

    }

    private void showTaskFields() {
        if (model != null) {
            if (!TextUtils.isEmpty(model.name)) {
                mTaskTitleView.setText(model.name);
            }
            if (!TextUtils.isEmpty(model.memo)) {
                mTaskMemoView.setText(model.memo);
            }
        }
    }

    private void refreshNotifications() {
        // The rows are sorted and then fully rebuilt on every call, so the screen order always
        // follows NotificationOrderComparator, whatever the list order was.
        Collections.sort(notifications, new NotificationOrderComparator(this));
        mNotificationsContainer.removeAllViews();
        long now = TimeUtils.currentTime();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (GtdNotification notification : notifications) {
            View item = inflater.inflate(R.layout.item_task_notification, mNotificationsContainer, false);
            // The tag ties each row to its notification. onClearReminder uses it to find the row
            // to remove.
            item.setTag(notification);
            TextView title = (TextView) item.findViewById(R.id.notification_title);
            title.setText(NotificationTextFormatter.format(getActivity(), notification.timeOffset, notification.type));

            // past or already fired notifications are shown greyed out
            if (notification.fired || notification.fireTime != 0 && notification.fireTime < now) {
                title.setTextColor(getResources().getColor(R.color.text_hint));
            }

            // The click listener gets this row's notification, so editing a row works on that
            // exact object.
            title.setOnClickListener(new NotificationClickListener(this, notification));
            mNotificationsContainer.addView(item);
        }
    }

    private long toSeconds(int hour, int min) {
        // For example, 8:30 gives 8 * 3600 + 30 * 60 = 30600 seconds.
        return hour * 60 * 60 + min * 60;
    }


    private void openSearch(int code) {
        // search and select a project or a context
        Intent data = new Intent();
        data.setClass(getActivity(), AddAndSearchActivity.class);
        // The request code chooses the search mode extra. Only 501 adds the cancel extra, and that
        // is what lets onActivityResult clear the context.
        switch (code) {
        case 302:
            data.putExtra("search:mode", 2);

            break;
        case 501:
            data.putExtra("search:mode", 1);
            data.putExtra("extra:cancalable", true);
            break;

        }
        // The same code comes back as requestCode in onActivityResult, which routes the result.
        startActivityForResult(data, code);
    }

    private void setStartDate(int year, int month, int day) {
        // The date replaces the day part only. useCurrentTime then resets the offset: to the
        // current time when the new date is today (isToday takes milliseconds, hence the * 1000L),
        // or to the default start time otherwise.
        this.startDate = TimeUtils.toDateSeconds(year, month, day);
        useCurrentTime(isToday(startDate * 1000L));
        // Alignment runs before the period fragment is told of the new start, so a due date that
        // moves along is already settled when the start is pushed.
        alignDueToStart();
        this.mTaskStartDateView.setText(TimeUtils.formatDate(startDate + startTimeOfDay, getActivity()));
        mTaskStartTimeView.setEnabled(true);
        if (getPeriodFragment() != null) {
            getPeriodFragment().updateStart(startDate + startTimeOfDay);
        }
    }

    private void showDateTime(TextView textDate, TextView textTime, long time) {
        FragmentActivity activity = getActivity();
        textDate.setText(TimeUtils.formatDate(time, activity));
        textTime.setText(TimeUtils.formatTime(time, activity));
        textTime.setEnabled(true);

    }

    private void scheduleNotifications(Task savedTask) {

        NotificationScheduler scheduler = NotificationScheduler.getInstance(getActivity());
        // Existing schedules for the task are cancelled first, so reminders removed in the form do
        // not keep firing. The list is then scheduled again from scratch.
        scheduler.cancelForTask(savedTask);
        // Each reminder takes its times from the saved task and is marked not shown and not fired.
        // Edited reminders therefore fire again, and this runs after saveTask so the task's id is
        // the one copied in.
        for (GtdNotification notification : notifications) {
            notification.updateFromTask(savedTask);
            notification.taskId = savedTask.id;
            notification.shown = false;
            notification.fired = false;
        }
        scheduler.schedule(notifications, true, getActivity());
    }

    /**
     * Two reminders are duplicates when both type and timeOffset match. The entry at index is
     * skipped so an edited reminder does not match itself, and index -1 checks every entry.
     */
    private boolean isDuplicateNotification(GtdNotification notification, int index) {
        if (notifications.isEmpty())
            return false;
        for (int i = 0; i < notifications.size(); i++) {
            if (index == i) {
                continue;
            }
            GtdNotification n = notifications.get(i);
            if (n.type == notification.type && n.timeOffset == notification.timeOffset) {
                return true;
            }

        }
        return false;
    }

    final void setStartTime(int hour, int minute) {
        // Only the offset changes. The time view is formatted from the offset alone, with no date
        // added.
        final long time = this.startTimeOfDay = toSeconds(hour, minute);
        Logger.info("Start time is set to [%02d:%02d]", hour, minute);
        this.mTaskStartTimeView.setText(TimeUtils.formatTime(time,
                getActivity()));
        // The start offset can push start past due, so due is aligned before the period fragment
        // hears of the new start.
        alignDueToStart();
        if (getPeriodFragment() != null) {
            getPeriodFragment().updateStart(startTimeOfDay + startDate);
        }

    }

    private void setDueDate(int year, int month, int day) {
        this.dueDate = TimeUtils.toDateSeconds(year, month, day);

        mTaskDueTimeView.setEnabled(true);
        // A newly picked due date always resets the time of day to the default due time, dropping
        // any time set earlier.
        dueTimeOfDay = defaultDueTime;
        this.mTaskDueDateView.setText(TimeUtils.formatDate(dueDate + dueTimeOfDay, getActivity()));
        this.mTaskDueTimeView.setText(TimeUtils.formatTime(dueDate + dueTimeOfDay,
                getActivity()));
        // Here start follows due, the opposite of the start setters, because the due moment is the
        // one just changed.
        alignStartToDue();
        if (getPeriodFragment() != null) {
            getPeriodFragment().updateDue(dueDate + dueTimeOfDay, true);
        }

    }

    /**
     * When no task is being edited, only the form fields hold the value, and buildTaskFromForm
     * later fills a new task from them.
     */
    private void applyDueMillis(final long dueTime) {
        // An edited task also gets its dueTime set here, while a new task keeps the value only in
        // the form fields.
        if (editedTask != null) {
            editedTask.dueTime = dueTime;
        }

        // split into date and time of day
        this.dueDate = TimeUtils.startOfDay(dueTime);
        // For example, if startOfDay gives D, the offset is dueTime - D, and adding them back
        // gives the original dueTime.
        this.dueTimeOfDay = dueTime - dueDate;
        showDateTime(mTaskDueDateView, mTaskDueTimeView, dueTime);
    }

    private void restoreNotifications(Bundle savedInstanceState) {

        // A dialog that survived recreation still points at the old fragment instance, so its
        // listener is set to this one before anything else.
        reattachDialogListener();

        // A saved list takes priority over the store. The store is read only when nothing was
        // saved and an existing task is edited; a new task otherwise keeps the empty list from the
        // field initializer.
        if (savedInstanceState == null || savedInstanceState.getParcelableArrayList("EXTRA_NOTIFICATIONS") == null) {
            if (editedTask != null) {
                notifications = taskStore.getNotifications(editedTask);
            }
        } else {
            notifications = savedInstanceState.getParcelableArrayList("EXTRA_NOTIFICATIONS");
        }
        if (notifications != null && !notifications.isEmpty()) {
            mNotificationTextView.setText(R.string.add_notifcation);
        }
        refreshNotifications();
    }

    private void showNotificationDialog(GtdNotification notification) {

        CreateNotificationDialog dialog = CreateNotificationDialog.newInstance(notification);
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), CreateNotificationDialog.TAG);

    }

    /**
     * Returns true when a required date is missing, which blocks the caller. Timing 1 needs a
     * start date, timing 2 needs a due date, and any other value never blocks.
     */
    private boolean checkRequiredDates(int timing) {

        boolean startEmpty = timing == 1 && startDate <= 0;
        boolean endEmpty = timing == 2 && dueDate <= 0;
        if (startEmpty) {
            Toast.makeText(getActivity(), R.string.notification_start_empty_message, Toast.LENGTH_SHORT).show();
        } else if (endEmpty) {
            Toast.makeText(getActivity(), R.string.notification_end_empty_message, Toast.LENGTH_SHORT).show();
        }
        return startEmpty || endEmpty;
    }

    final void setDueTime(int hour, int minute) {
        // The offset is set without checking the due date, so it is kept even when no due date is
        // set.
        final long time = dueTimeOfDay = toSeconds(hour, minute);
        Logger.info("Due time is set to [%02d:%02d]", hour, minute);
        this.mTaskDueTimeView.setText(TimeUtils.formatTime(time,
                getActivity()));
        // A later due time cannot create a conflict, but an earlier one can pull start back to it.
        alignStartToDue();
        if (getPeriodFragment() != null) {
            getPeriodFragment().updateDue(dueDate + dueTimeOfDay, true);
        }

    }

    private void applyStartMillis(final long time) {
        // Same split as applyDueMillis, but for the start: the absolute time is divided into day
        // and offset, and it is written to an edited task as well.
        if (editedTask != null) {
            editedTask.startTime = time;
        }

        // split into date and time of day
        this.startDate = TimeUtils.startOfDay(time);
        this.startTimeOfDay = time - startDate;
        showDateTime(mTaskStartDateView, mTaskStartTimeView, time);
    }

    private void reattachDialogListener() {
        CreateNotificationDialog dialog = (CreateNotificationDialog) getActivity().getSupportFragmentManager()
                .findFragmentByTag(CreateNotificationDialog.TAG);
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    private void setupPeriodFragment() {

        // After recreation, the child fragment manager already holds the period fragment, so it is
        // reused instead of being added again with fresh arguments.
        PeriodFragment period = (PeriodFragment) getChildFragmentManager().findFragmentByTag("period:fragment");
        if (period == null) {

            period = new PeriodFragment();
            Bundle args = new Bundle();
            // A new task passes a null period and zero times, so the period fragment starts with
            // no repeat and no range.
            args.putString("extra:period", editedTask == null ? null : editedTask.repeatPeriod);
            args.putLong("extra:start", editedTask == null ? 0 : editedTask.startTime);
            args.putLong("extra:due", editedTask == null ? 0 : editedTask.dueTime);
            Logger.debug("task period: %s", editedTask == null ? null : editedTask.repeatPeriod);

            period.setArguments(args);
            // commit is asynchronous, so getPeriodFragment can still return null right after this;
            // that is why most callers check for null.
            getChildFragmentManager().beginTransaction().replace(R.id.task_repeat_holder, period, "period:fragment")
                    .commit();
        }

        // Listeners are set on both the new and the found fragment, because a fragment restored
        // after recreation does not keep listeners from the old instance.
        period.setPeriodDateListener(this);
        period.setPeriodRepeatListener(this);

    }

    /**
     * This is null when repeat is disabled, because onContentViewCreated then never adds the
     * fragment.
     */
    private PeriodFragment getPeriodFragment() {
        return (PeriodFragment) getChildFragmentManager().findFragmentByTag("period:fragment");
    }

    /**
     * Every one of these views routes to onClick, which picks the action by view id.
     */
    private void bindClickListeners() {
        mExportCalendarButton.setOnClickListener(this);
        mTaskStartDateView.setOnClickListener(this);
        mTaskDueDateView.setOnClickListener(this);
        mContextView.setOnClickListener(this);
        mProjectView.setOnClickListener(this);
        mTaskStartTimeView.setOnClickListener(this);
        mTaskDueTimeView.setOnClickListener(this);
        mRepeatView.setOnClickListener(this);
        mNotificationTextView.setOnClickListener(this);

    }



    /**
     * Each step fills the context only while it is still null, so the first source that has one
     * wins: arguments, then the edited task, then the project's context.
     */
    private void resolveContext() {
        contextFromArgs();
        contextFromTask();
        inheritContextFromProject();
    }

    private void inheritContextFromProject() {
        // inherit a context for a task from the parent project's context
        if (selectedContext == null && selectedProject != null && !TextUtils.isEmpty(selectedProject.contextId)) {
            selectedContext = taskStore.getContext(selectedProject.contextId);
        }
    }

    private void contextFromArgs() {
        if (selectedContext == null) {
            selectedContext = getArguments().getParcelable("obj:parent:context");
        }
    }

    private void contextFromTask() {
        if (selectedContext == null) {
            // restore context by id of an existing task
            if (editedTask != null) {
                // This is not guarded by an emptiness check on contextId, unlike in
                // initFromTaskFields.
                selectedContext = taskStore.getContext(editedTask.contextId);

            }
        }
    }

    private void initFromTaskFields() {
        if (editedTask == null) {
            Logger.error("Task is null");
            return;
        }

        // initialize view content from the task being edited
        if (!TextUtils.isEmpty(editedTask.contextId)) {
            selectedContext = taskStore.getContext(editedTask.contextId);
        }

        // Set ending date and time
        if (editedTask.dueTime > 0) {
            // Zero or negative task times are skipped, so the date stays 0 and the offset keeps
            // its default value.
            dueDate = TimeUtils.startOfDay(editedTask.dueTime);
            dueTimeOfDay = editedTask.dueTime - dueDate;

        }
        // Set start date and time
        if (editedTask.startTime > 0) {
            startDate = TimeUtils.startOfDay(editedTask.startTime);
            startTimeOfDay = editedTask.startTime - startDate;

        }

    }

    final void clearStartDate() {
        resetStartValues();
        showStartNone();
    }

    /**
     * The offset goes back to the default, so a later date pick without a time pick starts at the
     * default start time.
     */
    private void resetStartValues() {
        this.startDate = 0l;
        this.startTimeOfDay = defaultStartTime;
    }

    private void showStartNone() {
        mTaskStartDateView.setText(getString(R.string.none));
        mTaskStartTimeView.setText(R.string.none);
    }

    final void clearDueDate() {
        resetDueValues();
        showDueNone();
    }

    private void resetDueValues() {
        this.dueDate = 0l;
        mTaskDueTimeView.setText(R.string.none);
        dueTimeOfDay = defaultDueTime;
    }

    private void showDueNone() {
        mTaskDueTimeView.setText(R.string.none);
        this.mTaskDueDateView.setText(getString(R.string.none));
        mTaskDueTimeView.setEnabled(false);
    }

    private void showStartDatePicker() {
        // The picker opens at date plus offset. When no date is set, this is just the offset.
        DatePickerHelper.showDatePicker(getActivity(), startDate + startTimeOfDay, new StartDateSetListener(this),
                new StartDateClearListener(
                        this));

    }

    private void showDueDatePicker() {
        DatePickerHelper.showDatePicker(getActivity(), dueDate + dueTimeOfDay,
                new DueDateSetListener(this), new DueDateClearListener(
                        this));

    }

    private void showStartTimePicker() {
        // The time pickers get the offset alone, which is in seconds within the day.
        DatePickerHelper.showTimePicker(getActivity(), startTimeOfDay, new StartTimeSetListener(this));

    }

    private void showDueTimePicker() {
        DatePickerHelper.showTimePicker(getActivity(), dueTimeOfDay, new DueTimeSetListener(
                this));
    }

    private void exportToCalendar() {

        String title = null;
        String description = null;

        boolean valid = true;
        if (TextUtils.isEmpty(mTaskTitleView.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.no_name_error_task), Toast.LENGTH_SHORT).show();
            mTaskTitleView.requestFocus();
            valid = false;
        }

        if (valid) {
            // Each end is computed as date plus offset, but the offset is added only when the date
            // is set, and the sum is turned into milliseconds. For example, date 86400 and offset
            // 3600 give (86400 + 3600) * 1000 = 90,000,000, while date 0 gives 0.
            long endMillis = dueDate;
            endMillis = (endMillis == 0) ? 0 : this.dueTimeOfDay;
            endMillis += dueDate;
            endMillis = endMillis * 1000;
            long startMillis = startDate;
            startMillis = (startMillis == 0) ? 0 : startTimeOfDay;
            startMillis += startDate;
            startMillis = startMillis * 1000;

            // With neither date set, the event both begins and ends now.
            if (endMillis == 0l && startMillis == 0l) {

                // Set starting time to now.
                Time now = new Time();
                now.setToNow();
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, now.toMillis(true));
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, now.toMillis(true));
            } else {

                // a missing start or end takes the value of the other one
                if (endMillis == 0) {
                    endMillis = startMillis;
                }
                long start = startMillis == 0 ? endMillis : startMillis;

                // The value is set as a GMT Time and then passed through TimeUtils.toLocalTime
                // before being turned into milliseconds for the calendar extras.
                Time startUTC = new Time("GMT");
                startUTC.set(start);

                startUTC = TimeUtils.toLocalTime(startUTC);

                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startUTC.toMillis(true));
                Time endUTC = new Time("GMT");
                endUTC.set(endMillis);

                endUTC = TimeUtils.toLocalTime(endUTC);
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endUTC.toMillis(true));
            }

            title = mTaskTitleView.getText().toString();
            description = mTaskMemoView.getText().toString();

            if (!TextUtils.isEmpty(title)) {
                calendarIntent.putExtra(Events.TITLE, title);
            }

            if (!TextUtils.isEmpty(description)) {
                calendarIntent.putExtra(Events.DESCRIPTION, description);
            } else {
                calendarIntent.removeExtra(Events.DESCRIPTION);
            }

            if (selectedContext != null) {
                calendarIntent.putExtra(Events.EVENT_LOCATION, selectedContext.name);
            } else {
                calendarIntent.removeExtra(Events.EVENT_LOCATION);
            }
            // The event is always marked busy.
            calendarIntent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

            startActivity(calendarIntent);
        }
    }

    private void clearContext() {
        selectedContext = null;
        mContextView.setText(getString(R.string.none));
    }

    /**
     * Returns false and stores nothing when the title is empty. Otherwise it builds, stores, and
     * schedules in that order and returns true.
     */
    private boolean saveTaskForm() {
        // validate that we have a name for a task being saved otherwise do not
        // add it!
        boolean valid = true;

        if (TextUtils.isEmpty(mTaskTitleView.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.no_name_error_task), Toast.LENGTH_SHORT).show();
            mTaskTitleView.requestFocus();
            valid = false;
        } else {
            Task t = buildTaskFromForm();
            taskStore.saveTask(t);
            savedTask = t;
            scheduleNotifications(t);
            if (this.mode == 2) {
                Logger.debug("Created task, %s left for preorder", preferences.getPreorderTasksLeft());
            }
        }

        return valid;
    }

    private Task buildTaskFromForm() {

        // An edited task is changed in place. The model object held elsewhere sees these changes
        // too, even when the caller is updateModel.
        Task t;

        final String title = mTaskTitleView.getText().toString();

        if (editedTask == null) {
            t = new Task();
        } else {
            // the edited task reference is preserved
            t = editedTask;
        }

        t.name = title;

        // An empty memo is stored as null, not as an empty string.
        if (mTaskMemoView.getText() != null && !TextUtils.isEmpty(mTaskMemoView.getText().toString()))
            t.memo = mTaskMemoView.getText().toString();
        else
            t.memo = null;

        // The repeat period is taken from the child fragment when it exists.
        PeriodFragment period = getPeriodFragment();
        t.repeatPeriod = period == null ? t.repeatPeriod : period.getPeriod();

        // An unset date gives 0 no matter what the offset is, so the default time alone never
        // turns into a stored time.
        t.dueTime = (dueDate == 0 ? 0 : dueTimeOfDay) + dueDate;
        t.startTime = startDate + (startDate == 0 ? 0 : startTimeOfDay);

        t.projectId = selectedProject == null ? null : selectedProject.id;
        t.contextId = selectedContext != null ? selectedContext.id : null;

        // Every build marks the task not uploaded and stamps a new modification time, even when no
        // field changed.
        t.uploaded = false;
        t.modifiedTime = TimeUtils.timestamp();
        return t;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_task, container, false);

        // The injection must come before bindClickListeners; until it runs, the view fields are
        // null.
        ButterKnife.inject(this, view);

        bindClickListeners();

        // hide export when no calendar app can handle the insert intent
        if (getActivity().getPackageManager().resolveActivity(calendarIntent, 0) == null) {
            mExportCalendarButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDueChanged(long dueTime) {
        dueDate = TimeUtils.startOfDay(dueTime);
        dueTimeOfDay = dueTime - dueDate;
        updateDueViews();
        getPeriodFragment().updateDue(dueDate + dueTimeOfDay, false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The form values must be resolved before the views are refreshed. Notifications come last
        // because restoring them reads editedTask and the saved state.
        initForm();
        refreshAllViews();
        restoreNotifications(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        // With repeat disabled, the label and holder are hidden and no period fragment is created,
        // so getPeriodFragment returns null from then on.
        if (!DebugFlags.repeatEnabled) {
            view.findViewById(R.id.task_repeat_text_lable).setVisibility(View.GONE);
            view.findViewById(R.id.task_repeat_holder).setVisibility(View.GONE);
        } else {
            setupPeriodFragment();
        }

    }

    /**
     * perform auto scroll down on period options selected
     */
    @Override
    public void onPeriodChanged(PeriodChangeEvent event) {
        // The scroll is posted so it runs after the period options have been laid out, which is
        // when the bottom is known.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClearReminder(GtdNotification notification) {
        if (notification == null) {
            notifications.clear();
            mNotificationsContainer.removeAllViews();
            return;
        }

        notifications.remove(notification);
        for (int i = 0; i < mNotificationsContainer.getChildCount(); i++) {
            if (notification.equals(mNotificationsContainer.getChildAt(i).getTag())) {
                mNotificationsContainer.removeViewAt(i);
                break;
            }
        }
    }

    void updateNotificationTiming(GtdNotification notification, long time, int timing) {
        // Timing 1 maps to type 2, and every other timing maps to type 1.
        notification.type = timing == 1 ? 2 : 1;
        notification.timeOffset = time;
    }

    /**
     * true sets the offset to the current hour and minute; for example, 14:05 gives 14 * 3600 + 5
     * * 60 = 50700. false restores the default start time. Either way, the time view and the
     * period fragment are updated.
     */
    protected void useCurrentTime(boolean v) {
        if (!v) {
            this.startTimeOfDay = defaultStartTime;
        } else {
            currentTime.setToNow();
            startTimeOfDay = currentTime.hour * 60 * 60 + currentTime.minute * 60;
        }
        this.mTaskStartTimeView.setText(TimeUtils
                .formatTime(startDate + startTimeOfDay, getActivity()));
        if (getPeriodFragment() != null) {
            getPeriodFragment().updateStart(startDate + startTimeOfDay);
        }

    }

    @Override
    public boolean save() {
        return saveTaskForm();
    }

    @Override
    protected void updateModel() {

        // The form is written back into the model, which for an existing task is the same object
        // as editedTask.
        model = buildTaskFromForm();

    }

    @Override
    public void onSetReminder(GtdNotification notification, long time, int timing) {

        // A non-null notification is an edit to an existing reminder. A null one asks for a new
        // reminder built from the chosen time and timing.
        if (notification != null) {
            // try to find this notification
            int index = -1;
            for (int i = 0; i < notifications.size(); i++) {
                if (notification.equals(notifications.get(i))) {
                    index = i;
                    break;
                }
            }
            Logger.debug("Edited notification index: [%s]", index);

            if (index >= 0) {
                updateNotificationTiming(notification, time, timing);

                // When the edit makes the reminder equal to another one, the edited entry is
                // dropped, not kept twice.
                if (isDuplicateNotification(notification, index)) {
                    notifications.remove(index);
                } else {
                    notifications.set(index, notification);
                }
                refreshNotifications();
            }

        } else {

            // Start date and end date must be set to create notifications

            notification = new GtdNotification();
            updateNotificationTiming(notification, time, timing);

            // The type computed just above is what checkRequiredDates receives. When it reports a
            // missing date, the new reminder is discarded after the toast.
            if (!checkRequiredDates(notification.type)) {
                // An exact duplicate of an existing reminder is ignored silently, with no toast.
                if (isDuplicateNotification(notification, -1)) {
                    return;
                }

                mNotificationTextView.setText(R.string.add_notifcation);
                notifications.add(notification);
                refreshNotifications();
            }

        }
    }

    @Override
    protected void onSaved() {
        // track creation of new tasks only
        if (editedTask == null && savedTask != null) {

            FeatureCounter.increment(getActivity(), 2);

            if (!TextUtils.isEmpty(savedTask.contextId)) {
                FeatureCounter.increment(getActivity(),
                        4);
            }

            // track type of call screen
            AnalyticsTracker.trackEvent("create task", getActivity());
            // A second event names the calling screen when the arguments carry one.
            if (!TextUtils.isEmpty(getArguments().getString("CALLER:SCREEN"))) {
                AnalyticsTracker.trackEvent("create task " + getArguments().getString("CALLER:SCREEN"),
                        getActivity());
            }

            if (!TextUtils.isEmpty(savedTask.repeatPeriod)) {
                // The checks run weekly, then monthly, then daily, so only the first rule that
                // matches is reported.
                if (RepeatRules.isWeekly(savedTask.repeatPeriod)) {
                    AnalyticsTracker.trackEvent("create task repeat weekly", getActivity());
                } else if (RepeatRules.isMonthly(savedTask.repeatPeriod)) {
                    AnalyticsTracker.trackEvent("create task repeat montly", getActivity());
                } else if (RepeatRules.isDaily(savedTask.repeatPeriod)) {
                    AnalyticsTracker.trackEvent("create task repeat daily", getActivity());
                }
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared static defaults are reloaded from preferences. The field initializers had
        // already copied the old static values, so a new task takes the fresh defaults here, while
        // an edited task keeps the times read from it.
        defaultStartTime = preferences.getDefaultStartTime();
        defaultDueTime = preferences.getDefaultDueTime();
        if (editedTask == null) {
            this.startTimeOfDay = defaultStartTime;
            this.dueTimeOfDay = defaultDueTime;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.info("onActivityResult request %d result %d", requestCode, resultCode);
        // Any result other than RESULT_OK, including a cancel, leaves the selection unchanged.
        switch (resultCode) {
        case Activity.RESULT_OK:

            switch (requestCode) {
            case 302:

                // The project is replaced even when the result carries none, so a null extra
                // clears the choice while the label keeps its old text.
                selectedProject = data.getParcelableExtra("found:obj");
                if (selectedProject != null) {
                    mProjectView.setText(selectedProject.name);
                    // inherit context from a project in case of selection
                    if (!TextUtils.isEmpty(selectedProject.contextId)) {
                        // take a context this project is assigned to
                        // update layout to show context name
                        resolveContext();
                        if (selectedContext != null) {
                            mContextView.setText(selectedContext.name);
                        }
                    }

                }

                break;
            case 501:
                // initialize with the passed object or cancel

                if (data.getBooleanExtra("EXTRA:CANCEL", false)) {
                    clearContext();
                } else {
                    selectedContext = data.getParcelableExtra("found:obj");

                    if (selectedContext != null && !TextUtils.isEmpty(selectedContext.id)) {
                        mContextView.setText(selectedContext.name);
                    }
                }

                break;
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.task_project_text:
            openSearch(302);

            break;
        case R.id.task_context_text:
            openSearch(501);
            break;

        case R.id.task_start_text:
            showStartDatePicker();
            break;

        case R.id.task_start_time:
            showStartTimePicker();
            break;
        case R.id.task_due_text:
            showDueDatePicker();
            break;
        case R.id.task_due_time:
            showDueTimePicker();
            break;

        case R.id.add_notification:
            showNotificationDialog(null);
            break;

        case R.id.export_calendar_button:
            exportToCalendar();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments default to false, and the dates default to -1, which the display code
        // reads as no suggestion.
        dueToday = getArguments().getBoolean("task:DUE_TODAY", false);
        dueTomorrow = getArguments().getBoolean("task:DUE_TOMMOROW", false);
        suggestedStartDate = getArguments().getLong("start_date", -1);
        suggestedDueDate = getArguments().getLong("due_date", -1);

        // The model is read here so editedTask is set before any view or form code runs.
        restoreTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPeriodFragment() != null) {
            // Only the date listener is cleared. The repeat listener stays set.
            getPeriodFragment().setPeriodDateListener(null);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current list, edits included, is saved so restoreNotifications can prefer it to the
        // store after recreation.
        outState.putParcelableArrayList("EXTRA_NOTIFICATIONS", notifications);
    }

    // Due date handlers

    @OnClick(R.id.today_end_button)
    public void setTodayEndDate(View v) {
        // Today is read in the device's current time zone. Only its year, month, and day are
        // passed on, so the time of day comes from the setter.
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        setDueDate(today.year, today.month, today.monthDay);
    }

    // Start date handlers

    @OnClick(R.id.today_start_button)
    public void setTodayStartDate(View v) {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        setStartDate(today.year, today.month, today.monthDay);
    }

    @OnClick(R.id.tomorrow_end_button)
    public void setTomorrowEndDate(View v) {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        // One day in milliseconds is added and the result normalized, so month and year ends roll
        // over: from the 31st of a month, tomorrow is the 1st of the next.
        today.set(today.toMillis(true) + DateUtils.DAY_IN_MILLIS);
        today.normalize(true);

        setDueDate(today.year, today.month, today.monthDay);
    }

    @OnClick(R.id.tomorrow_start_button)
    public void setTomorrowStartDate(View v) {

        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        // Same roll to the next day as for the due shortcut. setStartDate then picks the default
        // start offset, since tomorrow is not today.
        today.set(today.toMillis(true) + DateUtils.DAY_IN_MILLIS);
        today.normalize(true);

        setStartDate(today.year, today.month, today.monthDay);
    }

}
