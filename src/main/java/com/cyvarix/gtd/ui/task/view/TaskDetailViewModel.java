/*
 * Turns one stored task into the text and values a task detail screen shows, and carries out the
 * screen's actions on that task. reloadTask fetches the task by id and bindTask rebuilds all state
 * from it. Start and due moments are split into a day start plus a time-of-day offset. The
 * project, context and reminders are looked up through the repository, then a due summary and date
 * or repeat labels are built. Date picking, deletion, duplication, calendar export, shortcuts and
 * HTML sharing read that bound state. Date changes go through saveTask, which persists through
 * TaskSaver and binds again so every label matches the stored task. Moments are epoch seconds, and
 * the held activity supplies strings, dialogs and the started intents.
 */
package com.cyvarix.gtd.ui.task.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.DatedEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Reminder;
import com.cyvarix.gtd.data.model.SoundItem;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.task.edit.period.PeriodCalculation;
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils;

import app.database.GtdRepository;
import app.dialog.AlertDialogFragment;
import app.dialog.DateTimePickerDialog;
import app.navigation.Navigator;
import app.repository.ProjectService;
import app.repository.TaskRepository;
import app.requests.ProjectLauncher;
import app.requests.TaskEditLauncher;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.util.DateTimePickers;
import app.util.DateUtils;
import app.util.HtmlRenderer;
import app.util.IsoDates;
import app.util.Logger;
import app.util.SoundPlayer;

import usecase.TaskSaver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * View model that holds both the bound task and the display fields derived from it. Every field
 * below the task is rewritten on each bindTask, so values set directly on this object are replaced
 * by the next save or reload.
 */
public final class TaskDetailViewModel extends ViewModel {
    /**
     * Source for project, context, path and notification lookups, for fresh task reads in
     * reloadTask and for deletion in deleteTaskNow.
     */
    private final GtdRepository databaseManager;
    private final TaskRepository taskRepo;
    /**
     * The same repository object as taskRepo. saveTask uses it to read the stored copy of a task
     * before writing the new one.
     */
    private final TaskRepository taskHelper;
    private final TaskSaver taskSaver;
    /**
     * Not final because setActivity can replace it. It supplies string resources, the fragment
     * manager for the delete dialog, the weekly picker's host and the activity that starts the
     * calendar intent.
     */
    private MainActivity activity;

    /**
     * Set only by reloadTask. The picker, delete and duplicate actions return without effect while
     * it is null.
     */
    private Task task;
    private GtdContext context;
    private String contextPath;
    /**
     * Full due moment in epoch seconds, or 0 when the task has no due date. bindTask splits it
     * into dueDay plus dueOffset, so a due of 14:30 gives dueOffset 52200 (14 × 3600 + 30 × 60).
     */
    private long dueDate;
    private String dueLabel;
    private long dueOffset;
    private GtdProject project;
    private boolean completed;
    private boolean favorite;
    private Intent calendarIntent;
    private String memo;
    private String name;
    /**
     * Text for the next repeat of a repeating task. It stays null for non-repeating tasks, and
     * shareTaskHtml uses that null to leave out the repeat block.
     */
    private String nextOccurrence;
    /**
     * resetState swaps in a new list, so a list obtained earlier through getReminders no longer
     * tracks later binds.
     */
    private ArrayList<GtdNotification> reminders;
    /**
     * Recurrence string parsed by PeriodUtils. The weekly picker writes it as "w;" + interval,
     * optionally followed by ";" and comma-separated day numbers.
     */
    private String period;
    private String projectPath;
    private String repeatLabel;
    private String startLabel;
    private long startOffset;
    /**
     * Short day-plus-time text built by updateDueSummary. It is null when the task has no due
     * date.
     */
    private String dueSummary;

    /**
     * Day start of the start moment, in seconds, or 0 when the task has no start. startDate minus
     * startDay gives startOffset.
     */
    private long startDay;
    private long dueDay;
    private long startDate;

    /**
     * When nonzero, updateDueSummary takes its day text from this value instead of dueDate.
     * resetState leaves it alone, so it carries over from one bind to the next.
     */
    private long defaultTime;
    /**
     * Seconds after midnight. These defaults seed the offsets only until the first bindTask,
     * because resetState sets both offsets to 0.
     */
    private long defaultStartOffset;
    private long defaultDueOffset;


    /**
     * Each picker listener in chooseDueDate calls this once after handling a pick. That includes
     * clearing a date and the refused monthly pick.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Sets the working offsets to the defaults and creates the reusable calendar intent and the
     * TaskSaver. The task itself arrives later through reloadTask.
     */
    public TaskDetailViewModel(MainActivity mainActivity,
                               GtdRepository gtdRepository, TaskRepository taskRepository) {
        this.activity = mainActivity;
        this.databaseManager = gtdRepository;
        this.taskRepo = taskRepository;
        // 8 × 3600 = 28800 seconds, and 23 × 3600 = 82800 below.
        this.defaultStartOffset = 8 * 60 * 60; // 8AM
        this.defaultDueOffset = 23 * 60 * 60; // 11PM
        this.startOffset = defaultStartOffset;
        this.dueOffset = defaultDueOffset;
        this.reminders = new ArrayList<>();
        this.taskHelper = taskRepository;
        // Created once and reused by every addToCalendar call, so that method must overwrite or
        // remove each extra it depends on.
        this.calendarIntent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI);
        // The saver captures the activity given at construction, so a later setActivity does not
        // reach it.
        this.taskSaver = new TaskSaver(this.activity, taskRepository);
    }

    /**
     * Maps day numbers 1 = Monday through 7 = Sunday, the numbering of the period's day list, to
     * plural phrases. Any other number yields null.
     */
    private String weekdayPluralName(int day) {
        String dayName;
        switch (day) {
            case 1:
                dayName = activity.getString(R.string.on_mondays);
                break;
            case 2:
                dayName = activity.getString(R.string.on_tuesdays);
                break;
            case 3:
                dayName = activity.getString(R.string.on_wednesdays);
                break;
            case 4:
                dayName = activity.getString(R.string.on_thursdays);
                break;
            case 5:
                dayName = activity.getString(R.string.on_fridays);
                break;
            case 6:
                dayName = activity.getString(R.string.on_saturdays);
                break;
            case 7:
                dayName = activity.getString(R.string.on_sundays);
                break;
            default:
                dayName = null;
                break;
        }
        return dayName;
    }

    /**
     * Singular counterpart of weekdayPluralName with the same 1 = Monday numbering.
     */
    private String weekdayName(int day) {
        String dayName;
        switch (day) {
            case 1:
                dayName = activity.getString(R.string.on_monday);
                break;
            case 2:
                dayName = activity.getString(R.string.on_tuesday);
                break;
            case 3:
                dayName = activity.getString(R.string.on_wednesday);
                break;
            case 4:
                dayName = activity.getString(R.string.on_thursday);
                break;
            case 5:
                dayName = activity.getString(R.string.on_friday);
                break;
            case 6:
                dayName = activity.getString(R.string.on_saturday);
                break;
            case 7:
                dayName = activity.getString(R.string.on_sunday);
                break;
            default:
                dayName = null;
                break;
        }
        return dayName;
    }

    // Maps Calendar.DAY_OF_WEEK values (1 = Sunday) to day names
    private String weekdayNameSundayFirst(int day) {
        String dayName;
        switch (day) {
            case 1:
                dayName = activity.getString(R.string.on_sunday);
                break;
            case 2:
                dayName = activity.getString(R.string.on_monday);
                break;
            case 3:
                dayName = activity.getString(R.string.on_tuesday);
                break;
            case 4:
                dayName = activity.getString(R.string.on_wednesday);
                break;
            case 5:
                dayName = activity.getString(R.string.on_thursday);
                break;
            case 6:
                dayName = activity.getString(R.string.on_friday);
                break;
            case 7:
                dayName = activity.getString(R.string.on_saturday);
                break;
            default:
                dayName = null;
                break;
        }
        return dayName;
    }

    /**
     * Steps the date forward through calculateDate with the period and startDay until the result
     * is no earlier than DateUtils.now(). The do-while makes at least one step even when the input
     * already lies in the future. Input 0 returns 0, and a failed calculation is logged and
     * returns 0.
     */
    private long nextDueAfter(long date) {
        if (date == 0) {
            return 0;
        }
        do {
            try {
                date = PeriodUtils.INSTANCE.calculateDate(this.period, this.startDay, date, 2);
            } catch (PeriodCalculation.InvalidDateException e) {
                Logger.log("Cannot calculate next due date");
                Logger.logException(e);
                return 0;
            }
        } while (date < DateUtils.now());
        return date;
    }

    /**
     * Mirror of nextDueAfter that holds dueDay fixed and steps the start. On failure it also
     * zeroes dueDay, which the monthly label code reads right after this call.
     */
    private long nextStartAfter(long date) {
        if (date == 0) {
            return 0;
        }
        do {
            try {
                date = PeriodUtils.INSTANCE.calculateDate(this.period, date, this.dueDay, 1);
            } catch (PeriodCalculation.InvalidDateException e) {
                Logger.log("Cannot calculate next due date");
                Logger.logException(e);
                this.dueDay = 0;
                return 0;
            }
        } while (date < DateUtils.now());
        return date;
    }

    /**
     * Compares the local calendar year, month and day of the given seconds with those of the
     * current moment in the default time zone.
     */
    private boolean isToday(long date) {
        Calendar today = new GregorianCalendar(TimeZone.getDefault());
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        if (date > 0) {
            // Task dates are in seconds, so times 1000 gives Date milliseconds. A date of zero or below leaves calendar on the current moment, so
            // isToday returns true for it.
            calendar.setTime(new Date(date * 1000));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // All three must match for the same local day.
        return today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Clears every derived field so a rebind never keeps a label or lookup from the previous task.
     * Offsets go to 0, not to the 8AM and 11PM defaults. The task, activity and defaultTime stay
     * untouched.
     */
    private void resetState() {
        this.name = null;
        this.memo = null;
        this.startDay = 0;
        this.dueDay = 0;
        this.startOffset = 0;
        this.dueOffset = 0;
        this.startDate = 0;
        this.dueDate = 0;
        this.project = null;
        this.projectPath = null;
        this.context = null;
        this.contextPath = null;
        this.period = null;
        this.favorite = false;
        this.reminders = new ArrayList<>();
        this.completed = false;
        this.dueSummary = null;
        this.startLabel = null;
        this.dueLabel = null;
        this.repeatLabel = null;
        this.nextOccurrence = null;
    }

    /**
     * Builds the due moment from calendar fields as a day in seconds plus a time of day. It then
     * drops the start if the new due precedes it, and saves, which also rebinds. A null task is
     * ignored. The month comes from Calendar.MONTH in the picker listeners, so it is zero-based
     * there.
     */
    private void applyDueDate(int year, int month, int day, int hour, int min) {
        if (this.task != null) {
            this.task.dueDate = DateUtils.dateToSeconds(year, month, day)
                    + DateUtils.INSTANCE.getTimeOfDay(hour, min);
            clearStartIfDueBefore(this.task);
            saveTask(this.task);
        }
    }

    /**
     * Same as applyDueDate for the start. Here a start that overtakes the due date moves the due
     * date through clampDueToStart instead of dropping anything.
     */
    private void applyStartDate(int year, int month, int day, int hour, int min) {
        if (this.task != null) {
            this.task.startDate = DateUtils.dateToSeconds(year, month, day)
                    + DateUtils.INSTANCE.getTimeOfDay(hour, min);
            clampDueToStart();
            saveTask(this.task);
        }
    }

    /**
     * Rebuilds all display state from the task. resetState runs first, the dates and period are
     * copied next, and the two label builders run last because they read those fields. Example: a
     * start at 08:30 gives startDay = startOfDay(startDate) and startOffset 30600. A null task
     * leaves everything in its reset state.
     */
    private void bindTask(Task task) {
        resetState();

        if (task != null && task.startDate > 0) {
            this.startDate = task.startDate;
            this.startDay = DateUtils.INSTANCE.startOfDay(task.startDate);
            this.startOffset = task.startDate - this.startDay;
        }
        if (task != null && task.dueDate > 0) {
            this.dueDate = task.dueDate;
            this.dueDay = DateUtils.INSTANCE.startOfDay(task.dueDate);
            this.dueOffset = task.dueDate - this.dueDay;
        }
        this.name = task != null ? task.name : null;
        this.memo = task != null ? task.memo : null;

        if (task != null) {
            // The project is looked up even when the task has no project. The path joins the
            // task's path segments with " › " separators.
            this.project = databaseManager.getProjectById(task.projectId);
            this.projectPath = TextUtils.join(" › ", databaseManager.getTaskPath(task));
        }
        // Both the context and its path stay null when the task has no context id or the lookup
        // finds nothing.
        if (task != null && task.contextId != null) {
            this.context = databaseManager.getContextById(task.contextId);
            if (this.context != null) {
                this.contextPath = TextUtils.join(" › ", databaseManager.getContextPath(this.context));
            }
        }
        this.completed = task != null ? task.isCompleted : false;
        this.favorite = task != null ? task.isFavorite() : false;
        // Clears before adding so the list holds only this task's notifications.
        if (task != null) {
            this.reminders.clear();
            this.reminders.addAll(databaseManager.getNotifications(task));
        }
        if (task != null && task.period != null) {
            this.period = task.period;
        }
        // The summary and labels must come after the fields above because both builders read the
        // offsets, days and period.
        updateDueSummary(task);
        updateDateLabels(task);
    }

    /**
     * Fills startLabel, dueLabel, repeatLabel and nextOccurrence, each for only some shapes of
     * task. A non-repeating task gets labels from which of start and due are set. A repeating task
     * gets a repeat description and the next occurrence, chosen by the kind of period.
     */
    private void updateDateLabels(Task task) {
        if (task != null) {
            // Non-repeating cases: start only sets startLabel, due only sets dueLabel, and both on
            // different days set both labels. Both on one day set a dueLabel with a time range. A
            // task with neither date gets no label.
            if (!task.isRepeatable()) {
                long taskDueDate = task.dueDate;
                if (taskDueDate == 0 && task.startDate > 0) {
                    String label;
                    if (isToday(this.startDate)) {
                        label = activity.getString(R.string.start_today_at_time,
                                DateUtils.formatTimeOfDay(this.startOffset));
                    } else if (DateUtils.INSTANCE.isTomorrow(this.startDate)) {
                        label = activity.getString(R.string.start_tomorrow_at_time,
                                DateUtils.formatTimeOfDay(this.startOffset));
                    } else {
                        label = activity.getString(R.string.start_on_date_at_time,
                                DateUtils.INSTANCE.formatDate(this.startDay, activity),
                                DateUtils.formatTimeOfDay(this.startOffset));
                    }
                    this.startLabel = label;
                } else if (taskDueDate > 0 && task.startDate == 0) {
                    String label;
                    if (isToday(this.dueDate)) {
                        label = activity.getString(R.string.finish_today_before_time,
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else if (DateUtils.INSTANCE.isTomorrow(this.dueDate)) {
                        label = activity.getString(R.string.finish_tomorrow_before_time,
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else {
                        label = activity.getString(R.string.finish_before_date_time,
                                DateUtils.INSTANCE.formatDate(this.dueDay, activity),
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    }
                    this.dueLabel = label;
                } else if (taskDueDate > 0 && task.startDate > 0
                        && !DateUtils.INSTANCE.isSameDay(this.startDate, this.dueDate)) {
                    String label;
                    if (isToday(this.startDate)) {
                        label = activity.getString(R.string.start_today_at_time_2,
                                DateUtils.formatTimeOfDay(this.startOffset));
                    } else if (DateUtils.INSTANCE.isTomorrow(this.startDate)) {
                        label = activity.getString(R.string.start_tomorrow_at_time_2,
                                DateUtils.formatTimeOfDay(this.startOffset));
                    } else {
                        label = activity.getString(R.string.start_on_date_at_time_2,
                                DateUtils.INSTANCE.formatDate(this.startDay, activity),
                                DateUtils.formatTimeOfDay(this.startOffset));
                    }
                    this.startLabel = label;
                    String dueText;
                    if (isToday(this.dueDate)) {
                        dueText = activity.getString(R.string.finish_today_before_time_2,
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else if (DateUtils.INSTANCE.isTomorrow(this.dueDate)) {
                        dueText = activity.getString(R.string.finish_tomorrow_before_time_2,
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else {
                        dueText = activity.getString(R.string.finish_before_date_time_2,
                                DateUtils.INSTANCE.formatDate(this.dueDay, activity),
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    }
                    this.dueLabel = dueText;
                } else if (task.dueDate > 0 && task.startDate > 0) {
                    if (DateUtils.INSTANCE.isSameDay(this.startDate, this.dueDate)) {
                        String label;
                        if (isToday(this.dueDate)) {
                            label = activity.getString(
                                    R.string.complete_today_between_start_time_and_due_time,
                                    DateUtils.formatTimeOfDay(this.startOffset),
                                    DateUtils.formatTimeOfDay(this.dueOffset));
                        } else if (DateUtils.INSTANCE.isTomorrow(this.dueDate)) {
                            label = activity.getString(
                                    R.string.complete_tomorrow_between_start_time_and_due_time,
                                    DateUtils.formatTimeOfDay(this.startOffset),
                                    DateUtils.formatTimeOfDay(this.dueOffset));
                        } else {
                            label = activity.getString(
                                    R.string.complete_on_date_between_start_time_and_due_time,
                                    DateUtils.INSTANCE.formatDate(this.dueDay, activity),
                                    DateUtils.formatTimeOfDay(this.startOffset),
                                    DateUtils.formatTimeOfDay(this.dueOffset));
                        }
                        this.dueLabel = label;
                    }
                }
            } else if (PeriodUtils.isDaily(this.period)) {
                int interval = PeriodUtils.parseInterval(this.period);
                this.repeatLabel = interval == 1
                        ? activity.getString(R.string.do_every_day)
                        : activity.getResources().getQuantityString(R.plurals.repeat_day, interval,
                        Integer.valueOf(interval));
                long nextDue = nextDueAfter(this.dueDay);
                String label;
                if (isToday(this.dueOffset + nextDue)) {
                    label = activity.getString(R.string.today_between_start_time_and_due_time,
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else if (DateUtils.INSTANCE.isTomorrow(this.dueOffset + nextDue)) {
                    label = activity.getString(R.string.tomorrow_between_start_time_and_due_time,
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else {
                    label = activity.getString(R.string.date_between_start_time_and_due_time,
                            DateUtils.INSTANCE.formatDate(nextDue, activity),
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                }
                this.nextOccurrence = label;
            } else if (PeriodUtils.isWeekly(this.period) && PeriodUtils.parseDaysOfWeek(this.period).size() == 0) {
                int interval = PeriodUtils.parseInterval(this.period);
                this.repeatLabel = interval == 1
                        ? activity.getString(R.string.do_every_week)
                        : activity.getResources().getQuantityString(R.plurals.repeat_week, interval,
                        Integer.valueOf(interval));
                long nextDue = nextDueAfter(this.dueDay);
                String label;
                if (isToday(this.dueOffset + nextDue)) {
                    label = activity.getString(R.string.today_between_start_time_and_due_time,
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else if (DateUtils.INSTANCE.isTomorrow(this.dueOffset + nextDue)) {
                    label = activity.getString(R.string.tomorrow_between_start_time_and_due_time,
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else {
                    label = activity.getString(R.string.date_between_start_time_and_due_time,
                            DateUtils.INSTANCE.formatDate(nextDue, activity),
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                }
                this.nextOccurrence = label;
            } else if (PeriodUtils.isWeekly(this.period) && PeriodUtils.parseDaysOfWeek(this.period).size() > 0) {
                int interval = PeriodUtils.parseInterval(this.period);
                ArrayList dayIds = PeriodUtils.parseDaysOfWeek(this.period);
                List dayNames = new ArrayList();
                for (Object dayId : dayIds) {
                    String dayName = weekdayName((Integer) dayId);
                    if (dayName != null) {
                        dayNames.add(dayName);
                    }
                }
                StringBuilder daysText = new StringBuilder();
                // Joins the plural names with commas and puts "and" before the last one. For ids
                // [1, 3, 5] this builds Mondays, then ", Wednesdays", then " and Fridays". An id
                // with no name is skipped, but the "and" still depends on the position of the last
                // id.
                if (dayIds.size() == 1) {
                    daysText.append(weekdayPluralName(((Number) dayIds.get(0)).intValue()));
                } else if (dayIds.size() > 1) {
                    daysText.append(weekdayPluralName(((Number) dayIds.get(0)).intValue()));
                    int size = dayIds.size();
                    for (int index = 1; index < size; index++) {
                        String dayName = weekdayPluralName(((Number) dayIds.get(index)).intValue());
                        if (dayName != null) {
                            if (index == dayIds.size() - 1) {
                                daysText.append(" ");
                                daysText.append(activity.getString(R.string.and));
                                daysText.append(" ");
                                daysText.append(dayName);
                            } else {
                                daysText.append(", ");
                                daysText.append(dayName);
                            }
                        }
                    }
                }
                this.repeatLabel = interval == 1
                        ? activity.getString(R.string.do_every_week_on, daysText.toString())
                        : activity.getString(R.string.do_every_x_week_on, Integer.valueOf(interval),
                        daysText.toString());
                long nextDue = nextDueAfter(this.dueDay);
                // DAY_OF_WEEK is numbered 1 = Sunday whatever first day of week
                // is set, hence weekdayNameSundayFirst rather than weekdayName.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(1000 * nextDue);
                calendar.setFirstDayOfWeek(AppSettings.instance.getFirstDayOfWeek());

                String dayName = weekdayNameSundayFirst(calendar.get(Calendar.DAY_OF_WEEK));
                String dateText = DateUtils.INSTANCE.formatDate(nextDue, activity);
                String startTime = DateUtils.formatTimeOfDay(this.startOffset);
                String dueTime = DateUtils.formatTimeOfDay(this.dueOffset);
                String dayText;
                // Yesterday is checked before today and tomorrow. Any other day shows its weekday
                // name followed by the formatted date.
                if (DateUtils.INSTANCE.isYesterday(nextDue)) {
                    dayText = activity.getString(R.string.yesterday);
                } else if (isToday(nextDue)) {
                    dayText = activity.getString(R.string.today);
                } else if (DateUtils.INSTANCE.isTomorrow(nextDue)) {
                    dayText = activity.getString(R.string.tomorrow);
                } else {
                    dayText = String.format("%s, %s", dayName, dateText);
                }
                this.nextOccurrence = activity.getString(
                        R.string.date_between_start_time_and_due_time, dayText, startTime, dueTime);
            } else if (PeriodUtils.isMonthly(this.period)
                    && !DateUtils.INSTANCE.isSameDay(this.startDate, this.dueDate)) {
                int interval = PeriodUtils.parseInterval(this.period);
                this.repeatLabel = interval == 1
                        ? activity.getString(R.string.do_every_month)
                        : activity.getResources().getQuantityString(R.plurals.repeat_month, interval,
                        Integer.valueOf(interval));
                String label;
                if (this.startDay == 0) {
                    long nextDue = nextDueAfter(this.dueDay);
                    label = activity.getString(R.string.date_time,
                            DateUtils.INSTANCE.formatDate(nextDue, activity),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else {
                    long nextStart = nextStartAfter(this.startDay);
                    long nextDue = nextDueAfter(this.dueDay);
                    label = activity.getString(R.string.between_start_date_start_time_and_due_date_due_time,
                            DateUtils.INSTANCE.formatDate(nextStart, activity),
                            DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.INSTANCE.formatDate(nextDue, activity),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                }
                this.nextOccurrence = label;
            } else if (PeriodUtils.isMonthly(this.period)) {
                if (DateUtils.INSTANCE.isSameDay(this.startDate, this.dueDate)) {
                    int interval = PeriodUtils.parseInterval(this.period);
                    this.repeatLabel = interval == 1
                            ? activity.getString(R.string.do_every_month)
                            : activity.getResources().getQuantityString(R.plurals.repeat_month, interval,
                            Integer.valueOf(interval));
                    long nextDue = nextDueAfter(this.dueDay);
                    String label;
                    if (isToday(nextDue)) {
                        label = activity.getString(R.string.today_between_start_time_and_due_time,
                                DateUtils.formatTimeOfDay(this.startOffset),
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else if (DateUtils.INSTANCE.isTomorrow(nextDue)) {
                        label = activity.getString(R.string.tomorrow_between_start_time_and_due_time,
                                DateUtils.formatTimeOfDay(this.startOffset),
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    } else {
                        label = activity.getString(R.string.between_start_time_and_due_time_on_date,
                                DateUtils.INSTANCE.formatDate(nextDue, activity),
                                DateUtils.formatTimeOfDay(this.startOffset),
                                DateUtils.formatTimeOfDay(this.dueOffset));
                    }
                    this.nextOccurrence = label;
                }
            }
        }
    }

    /**
     * Builds dueSummary, a day word or date plus times, for tasks with a due date. A task with
     * only a start gets none. When start and due share a day it shows a time range. Otherwise it
     * shows only the due time.
     */
    private void updateDueSummary(Task task) {
        if (task != null) {
            // A nonzero defaultTime replaces dueDate as the day shown, for example a list's chosen
            // day. The times shown still come from the offsets.
            long date = this.defaultTime;
            if (date == 0) {
                date = this.dueDate;
            }
            if (task.dueDate > 0 && task.startDate == 0) {
                String dayText;
                if (DateUtils.INSTANCE.isYesterday(date)) {
                    dayText = activity.getString(R.string.yesterday);
                } else if (isToday(date)) {
                    dayText = activity.getString(R.string.today);
                } else if (DateUtils.INSTANCE.isTomorrow(date)) {
                    dayText = activity.getString(R.string.tomorrow);
                } else {
                    dayText = DateUtils.INSTANCE.formatDate(date, activity);
                }
                this.dueSummary = activity.getString(R.string.date_before, dayText,
                        DateUtils.formatTimeOfDay(this.dueOffset));
            } else if (task.dueDate > 0 && task.startDate > 0) {
                String dayText;
                if (DateUtils.INSTANCE.isYesterday(date)) {
                    dayText = activity.getString(R.string.yesterday);
                } else if (isToday(date)) {
                    dayText = activity.getString(R.string.today);
                } else if (DateUtils.INSTANCE.isTomorrow(date)) {
                    dayText = activity.getString(R.string.tomorrow);
                } else {
                    dayText = DateUtils.INSTANCE.formatDate(date, activity);
                }
                if (DateUtils.INSTANCE.isSameDay(this.startDate, this.dueDate)) {
                    this.dueSummary = activity.getString(R.string.date_between_start_time_and_due_time,
                            dayText, DateUtils.formatTimeOfDay(this.startOffset),
                            DateUtils.formatTimeOfDay(this.dueOffset));
                } else {
                    this.dueSummary = activity.getString(R.string.date_before, dayText,
                            DateUtils.formatTimeOfDay(this.dueOffset));
                }
            }
        }
    }

    /**
     * Keeps the due moment from landing before the start. When it would, the due date is moved
     * onto the start's day at dueOffset, after raising dueOffset to startOffset if it is smaller.
     * A task without a due date is left alone.
     */
    private void clampDueToStart() {
        DatedEntry entry = this.task;
        if (entry != null) {
            long entryDueDate = entry.dueDate;
            if (entryDueDate > 0) {
                if (entryDueDate + this.dueOffset
                        < entry.startDate + this.startOffset) {
                    if (this.dueOffset < this.startOffset) {
                        this.dueOffset = this.startOffset;
                    }
                    entry.dueDate = DateUtils.INSTANCE.startOfDay(entry.startDate) + this.dueOffset;
                }
            }
        }
    }

    /**
     * Drops the start when a set due moment is earlier than it, and zeroes the held startOffset as
     * well. A due of 0 never clears the start.
     */
    private void clearStartIfDueBefore(Task task) {
        if (task != null) {
            long taskDueDate = task.dueDate;
            if (taskDueDate > 0 && taskDueDate < task.startDate) {
                task.startDate = 0;
                this.startOffset = 0;
            }
        }
    }

    /**
     * Clears the due date on both the view fields and the task without saving. Callers must call
     * saveTask afterwards, as the picker listeners do.
     */
    private void clearDueState() {
        this.dueDay = 0;
        this.dueOffset = 0;
        if (this.task != null) {
            DatedEntry datedEntry = this.task;
            datedEntry.dueDate = 0;
        }
    }

    /**
     * Drops the recurrence from both the field and the task. The task becomes non-repeating once
     * saved.
     */
    private void clearPeriodState() {
        this.period = null;
        if (this.task != null) {
            BasicEntry basicEntry = this.task;
            basicEntry.period = null;
        }
    }

    /**
     * Start counterpart of clearDueState, and it likewise does not save.
     */
    private void clearStartState() {
        this.startDay = 0;
        this.startOffset = 0;
        if (this.task != null) {
            DatedEntry datedEntry = this.task;
            datedEntry.startDate = 0;
        }
    }

    /**
     * Passes request code 302 and search mode 2 in the bundle to the search screen.
     */
    public final void openSearch(MainActivity mainActivity, ProjectService projectService) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra:request_code", 302);
        bundle.putInt("search:mode", 2);

        Navigator.toSearch(mainActivity, bundle);
    }

    /**
     * Marks the task unsynced and stamps it before saving. The server-side flag is copied from the
     * stored copy when one exists, and a task not yet stored keeps its own value. After saving it
     * rebinds from the passed task, so labels reflect the saved values.
     */
    public final void saveTask(Task task) {
        task.isSynced = false;
        task.timestamp = DateUtils.currentTimestamp();

        BasicEntry entry = this.taskHelper.getTaskById(task.id);

        if (entry != null) {
            task.isExistsOnServerSide = entry.isExistsOnServerSide;
        }
        this.taskSaver.save(task);

        bindTask(task);
    }

    /**
     * Reads a fresh copy by id instead of binding the passed object. If the lookup returns null,
     * task becomes null and bindTask leaves the state reset. A null argument changes nothing.
     */
    public final void reloadTask(Task task) {
        if (task != null) {
            Task taskById = this.databaseManager.getTaskById(task.id);
            this.task = taskById;
            bindTask(taskById);
        }

    }

    /**
     * Opens a date-time picker seeded with the moment that fits the task's shape. For
     * non-repeating tasks that is the due date when set, otherwise the start. For repeating tasks
     * it is the due date. A picked value of 0 clears the dates, and for repeating tasks the period
     * too. A non-repeating task with neither date opens no picker. A repeating period that is
     * neither daily, weekly nor monthly opens none either.
     */
    public final void chooseDueDate(final Activity activity, final DoneCallback doneCallback) {
        final Task task = this.task;
        if (task != null) {
            if (!task.isRepeatable()) {
                long taskDueDate = task.dueDate;
                if (taskDueDate > 0 && task.startDate == 0) {
                    DateTimePickers.showDateTimePicker((AppCompatActivity) activity, taskDueDate,
                            new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                @Override
                                public void onDateTimeSelected(long date) {
                                    if (date == 0) {
                                        clearDueTime(TaskDetailViewModel.this);
                                        saveTask(task);
                                        doneCallback.onDone();
                                    } else {
                                        // The picked value goes through toLocalSeconds and is
                                        // split into local calendar fields. Those fields are
                                        // rebuilt into seconds by applyDueDate.
                                        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                        calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH);
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);
                                        applyDueFromPicker(TaskDetailViewModel.this, year, month, day, hour, minute);
                                        doneCallback.onDone();
                                    }
                                }
                            });
                } else {
                    // Start-only task: the picker edits the start. The return stops the both-dates
                    // check below from opening a second picker.
                    if (taskDueDate == 0) {
                        long taskStartDate = task.startDate;
                        if (taskStartDate > 0) {
                            DateTimePickers.showDateTimePicker((AppCompatActivity) activity, taskStartDate,
                                    new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                        @Override
                                        public void onDateTimeSelected(long date) {
                                            if (date == 0) {
                                                clearStartTime(TaskDetailViewModel.this);
                                                saveTask(task);
                                                doneCallback.onDone();
                                            } else {
                                                Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                                calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                                int year = calendar.get(Calendar.YEAR);
                                                int month = calendar.get(Calendar.MONTH);
                                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                                int minute = calendar.get(Calendar.MINUTE);
                                                applyStartFromPicker(TaskDetailViewModel.this, year, month, day, hour, minute);
                                                doneCallback.onDone();
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                    // With both dates set the picker edits the due date, and clearing it removes
                    // both.
                    if (taskDueDate > 0 && task.startDate > 0) {
                        DateTimePickers.showDateTimePicker((AppCompatActivity) activity, taskDueDate,
                                new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                    @Override
                                    public void onDateTimeSelected(long date) {
                                        if (date == 0) {
                                            clearStartTime(TaskDetailViewModel.this);
                                            clearDueTime(TaskDetailViewModel.this);
                                            saveTask(task);
                                            doneCallback.onDone();
                                        } else {
                                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                            calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                            int year = calendar.get(Calendar.YEAR);
                                            int month = calendar.get(Calendar.MONTH);
                                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                            int minute = calendar.get(Calendar.MINUTE);
                                            applyDueFromPicker(TaskDetailViewModel.this, year, month, day, hour, minute);
                                            doneCallback.onDone();
                                        }
                                    }
                                });
                    }
                }
            } else if (!PeriodUtils.isDaily(this.period)
                    && (!PeriodUtils.isWeekly(this.period) || PeriodUtils.parseDaysOfWeek(this.period).size() != 0)) {
                // Weekly with days: the due moment takes the picked time, and the start goes to
                // the same day at the held startOffset. Negative results are clamped to 0. The
                // picked weekday is added to the day list so the schedule includes the new date.
                if (PeriodUtils.isWeekly(this.period) && PeriodUtils.parseDaysOfWeek(this.period).size() > 0) {
                    DateTimePickers.showDateTimePicker(this.activity, task.dueDate,
                            new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                @Override
                                public void onDateTimeSelected(long date) {
                                    if (date == 0) {
                                        clearStartTime(TaskDetailViewModel.this);
                                        clearDueTime(TaskDetailViewModel.this);
                                        clearPeriodAll(TaskDetailViewModel.this);
                                        saveTask(task);
                                        doneCallback.onDone();
                                    } else {
                                        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                        calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH);
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);
                                        task.dueDate = DateUtils.dateToSeconds(year, month, day)
                                                + DateUtils.INSTANCE.getTimeOfDay(hour, minute);
                                        if (task.dueDate < 0) {
                                            task.dueDate = 0;
                                        }
                                        task.startDate = DateUtils.dateToSeconds(year, month, day)
                                                + getStartOffset();
                                        if (task.startDate < 0) {
                                            task.startDate = 0;
                                        }
                                        int interval = PeriodUtils.parseInterval(getPeriod());
                                        List<Integer> days = PeriodUtils.parseDaysOfWeek(getPeriod());
                                        Collections.sort(days);
                                        // Example: with days [3, 1] and interval 1, sorting gives
                                        // [1, 3]. If dayOfWeek returns 5 for the picked date, 5 is
                                        // appended and the period is written as "w;1;1,3,5". An
                                        // empty list would write just "w;1".
                                        int dayOfWeek = DateUtils.INSTANCE.dayOfWeek(task.dueDate);
                                        if (!days.contains(dayOfWeek)) {
                                            days.add(Integer.valueOf(dayOfWeek));
                                        }
                                        Collections.sort(days);
                                        StringBuilder sb = new StringBuilder();
                                        int size = days.size();
                                        for (int index = 0; index < size; index++) {
                                            if (!(sb.length() == 0)) {
                                                sb.append(",");
                                            }
                                            sb.append(((Number) days.get(index)).intValue());
                                        }
                                        String daysText = sb.toString();
                                        task.period = "w;" + interval + (TextUtils.isEmpty(daysText) ? "" : ";" + daysText);
                                        saveTask(task);
                                        doneCallback.onDone();
                                    }
                                }
                            });
                } else if (PeriodUtils.isMonthly(this.period)) {
                    DateTimePickers.showDateTimePicker((AppCompatActivity) activity, task.dueDate,
                            new DateTimePickerDialog.OnDateTimeSelectedListener() {
                                @Override
                                public void onDateTimeSelected(long date) {
                                    if (date == 0) {
                                        clearStartTime(TaskDetailViewModel.this);
                                        clearDueTime(TaskDetailViewModel.this);
                                        clearPeriodAll(TaskDetailViewModel.this);
                                        saveTask(task);
                                        doneCallback.onDone();
                                    } else {
                                        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                        calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH);
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);
                                        // Monthly: a day of 29 or later is refused with a toast.
                                        // Nothing is saved, but the callback still runs.
                                        if (day >= 29) {
                                            Toast.makeText(activity, R.string.month_period_error, Toast.LENGTH_SHORT).show();
                                            doneCallback.onDone();
                                        } else {
                                            task.dueDate = DateUtils.dateToSeconds(year, month, day)
                                                    + DateUtils.INSTANCE.getTimeOfDay(hour, minute);
                                            long newDueDate = task.dueDate;
                                            // If the new due falls before the start, the start
                                            // moves to the due moment. A due of 0 never moves it.
                                            if (newDueDate > 0 && newDueDate < task.startDate) {
                                                task.startDate = newDueDate;
                                                setStartOffset(getDueOffset());
                                            }
                                            saveTask(task);
                                            doneCallback.onDone();
                                        }
                                    }
                                }
                            });
                }
            } else {
                DateTimePickers.showDateTimePicker((AppCompatActivity) activity, task.dueDate,
                        new DateTimePickerDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(long date) {
                                if (date == 0) {
                                    clearStartTime(TaskDetailViewModel.this);
                                    clearDueTime(TaskDetailViewModel.this);
                                    clearPeriodAll(TaskDetailViewModel.this);
                                    saveTask(task);
                                    doneCallback.onDone();
                                } else {
                                    Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                                    calendar.setTime(new Date(DateUtils.toLocalSeconds(date) * 1000));
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH);
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int minute = calendar.get(Calendar.MINUTE);
                                    // Daily or plain weekly: a start later than the new due is
                                    // pulled back to the due. Otherwise the start moves onto the
                                    // due's day but keeps its own time of day. Example: start
                                    // Monday 09:00, due picked for Wednesday 17:00, start becomes
                                    // Wednesday 09:00.
                                    task.dueDate = DateUtils.dateToSeconds(year, month, day)
                                            + DateUtils.INSTANCE.getTimeOfDay(hour, minute);
                                    long newDueDate = task.dueDate;
                                    if (newDueDate < task.startDate) {
                                        task.startDate = newDueDate;
                                        setStartOffset(DateUtils.INSTANCE.getTimeOfDay(newDueDate));
                                    } else {
                                        task.startDate = DateUtils.INSTANCE.startOfDay(newDueDate)
                                                + DateUtils.INSTANCE.getTimeOfDay(task.startDate);
                                        setStartOffset(DateUtils.INSTANCE.getTimeOfDay(task.startDate));
                                    }
                                    saveTask(task);
                                    doneCallback.onDone();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Opens the project launcher for a result, prefilled with the bound name, memo, dates, context
     * and flags. 8191 is passed positionally as given. The period, project and reminders are not
     * copied.
     */
    public final void createShortcut(MainActivity mainActivity, ProjectService projectService) {
        ProjectLauncher projectLauncher = new ProjectLauncher(mainActivity, projectService);
        ProjectLauncher.ProjectExtra projectExtra = new ProjectLauncher.ProjectExtra(null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, 8191,
                null);
        projectExtra.setName(this.name);
        projectExtra.setMemo(this.memo);
        projectExtra.setStartDate(this.startDate);
        projectExtra.setDueDate(this.dueDate);
        projectExtra.setContext(this.context);
        projectExtra.setFavorite(this.favorite);
        projectExtra.setComplete(this.completed);
        projectExtra.setModified(true);
        projectExtra.setStartedForResult(true);

        projectLauncher.open(projectExtra);
    }

    /**
     * Asks for confirmation before deleting. The task is captured when the dialog opens, so the
     * positive click deletes that task even if a reload happens meanwhile. The negative click does
     * nothing.
     */
    public final void confirmDelete(Activity activity, final NavController navController) {
        final Task task = this.task;
        if (task != null) {
            AlertDialogFragment create = AlertDialogFragment.Companion.newInstance(
                    activity.getString(R.string.delete_task_title),
                    activity.getString(R.string.delete_task_dialog_msg));

            create.setCancelable(true);
            create.setPositiveTextRes(R.string.yes);
            create.setNegativeTextRes(R.string.no);
            create.setListener(
                    new AlertDialogFragment.AlertDialogListener() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                            deleteTaskAction(TaskDetailViewModel.this, task, navController);
                        }
                    }
            );
            // The dialog is shown through the held activity's fragment manager, while its texts
            // come from the activity passed in.
            create.showIn(this.activity.getSupportFragmentManager());
        }
    }

    /**
     * Opens the task editor with the current task set on the extra. 15 is passed positionally as
     * given. Does nothing when no task is bound.
     */
    public final void duplicateTask() {
        if (this.task != null) {
            Task dupTask = this.task;
            TaskEditLauncher taskLauncher = new TaskEditLauncher(activity);
            TaskEditLauncher.TaskEditExtra taskDetailExtra =
                    new TaskEditLauncher.TaskEditExtra(null, null, null, null, 15, null);
            taskDetailExtra.setTask(dupTask);

            taskLauncher.navigate(taskDetailExtra);
            AppSettings instance = AppSettings.instance;
            if (instance.isShowFastActionTips()) {
                instance.setShowFastActionTipsFlag(true);
            }

        }
    }

    /**
     * Fills the shared calendar insert intent from the bound dates and starts it. The offset is
     * added only when its day is nonzero, so a missing date stays 0 instead of becoming a bare
     * time of day.
     */
    public final void addToCalendar() {
        Intent intent = this.calendarIntent;
        long dueDayValue = this.dueDay;
        // Example: dueDay 86400 and dueOffset 3600 give (86400 + 3600) × 1000 = 90,000,000
        // milliseconds.
        long endMillis = (dueDayValue + (dueDayValue == 0 ? 0 : this.dueOffset)) * 1000;
        long startDayValue = this.startDay;
        long startMillis = (startDayValue + (startDayValue == 0 ? 0 : this.startOffset)) * 1000;
        // With neither date, both ends are the current moment. With one date, both ends use it,
        // since a missing end takes the start and a missing start takes the end.
        if (endMillis == 0 && startMillis == 0) {
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            intent.putExtra("beginTime", instance.getTimeInMillis());
            intent.putExtra("endTime", instance.getTimeInMillis());
        } else {
            if (endMillis == 0) {
                endMillis = startMillis;
            }
            long beginMillis = startMillis == 0 ? endMillis : startMillis;
            // Each moment is read as GMT and converted to local time through DateUtils before
            // being written as milliseconds.
            Time time = new Time("GMT");
            time.set(beginMillis);
            Time localTime = DateUtils.INSTANCE.convertToLocal(time);
            intent.putExtra("beginTime", localTime.toMillis(true));
            time = new Time("GMT");
            time.set(endMillis);
            localTime = DateUtils.INSTANCE.convertToLocal(time);
            intent.putExtra("endTime", localTime.toMillis(true));
        }
        // The Intent is shared across calls: title, description and location are written when
        // present and removed otherwise.
        if (!TextUtils.isEmpty(this.name)) {
            intent.putExtra("title", this.name);
        } else {
            intent.removeExtra("title");
        }
        if (!TextUtils.isEmpty(this.memo)) {
            intent.putExtra("description", this.memo);
        } else {
            intent.removeExtra("description");
        }
        if (this.context != null) {
            intent.putExtra("eventLocation", this.context.name);
        } else {
            intent.removeExtra("eventLocation");
        }
        // The event is always marked busy.
        intent.putExtra("availability", CalendarContract.Events.AVAILABILITY_BUSY);
        activity.startActivity(intent);
    }

    /**
     * These static bridges let the anonymous listeners above reach the private helpers. Each one
     * only forwards its arguments.
     */
    public static final void clearDueTime(TaskDetailViewModel taskDetailViewModel) {
        taskDetailViewModel.clearDueState();
    }

    public static final void clearPeriodAll(TaskDetailViewModel taskDetailViewModel) {
        taskDetailViewModel.clearPeriodState();
    }

    public static final void clearStartTime(TaskDetailViewModel taskDetailViewModel) {
        taskDetailViewModel.clearStartState();
    }

    public static final void deleteTaskAction(TaskDetailViewModel taskDetailViewModel, Task task, NavController navController) {
        taskDetailViewModel.deleteTaskNow(task, navController);
    }

    /**
     * Deletes the task's reminders first, then plays the "delete" sound if one is configured and
     * deletes the entry, then pops the back stack to leave the detail screen. Each reminder is
     * stamped with the current ISO time in the default zone before ReminderManager deletes it.
     */
    private final void deleteTaskNow(Task task, NavController navController) {
        for (Object notification : this.databaseManager.getNotifications(task)) {
            Reminder reminder = new Reminder((GtdNotification) notification);
            reminder.last_changed = IsoDates.INSTANCE.format(new Date(), TimeZone.getDefault());
            ReminderManager.INSTANCE.deleteReminder(reminder);
        }
        SoundItem soundDelete = MetaSync.instance.getSoundItem("delete");
        if (soundDelete != null) {
            SoundPlayer.INSTANCE.play(this.activity, soundDelete.getResourceId(), true);
        }
        this.databaseManager.deleteEntry(task);
        AppSettings settings = AppSettings.instance;
        if (settings.isShowFastActionTips()) {
            settings.setShowFastActionTipsFlag(true);
        }
        navController.popBackStack();

    }

    /**
     * Forwards to applyDueDate, which also saves. applyStartFromPicker below does the same for the
     * start.
     */
    public static final void applyDueFromPicker(TaskDetailViewModel taskDetailViewModel, int year, int month, int day, int hour, int minute) {
        taskDetailViewModel.applyDueDate(year, month, day, hour, minute);
    }

    public static final void applyStartFromPicker(TaskDetailViewModel taskDetailViewModel, int year, int month, int day, int hour, int minute) {
        taskDetailViewModel.applyStartDate(year, month, day, hour, minute);
    }

    /**
     * Assembles a printable HTML page from the bound fields and opens the print preview with it.
     * Only the opening sections and footer are always present. The repeat, reminders, project and
     * context blocks appear only when their data is set.
     */
    public final void shareTaskHtml(MainActivity mainActivity) {
        HtmlRenderer htmlRenderer = HtmlRenderer.INSTANCE;
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(htmlRenderer.pageStart());
        stringBuilder.append(htmlRenderer.header(mainActivity));
        stringBuilder.append(htmlRenderer.sections(this.dueSummary, this.name, this.memo));

        if (this.nextOccurrence != null) {
            // The next occurrence text follows a heading div inside the repeat block.
            stringBuilder.append(htmlRenderer.repeatBlock(this.repeatLabel, "<div>" + mainActivity.getResources().getString(R.string.next_occurrence) + "</div>\n" + this.nextOccurrence));
        }
        if (this.reminders.size() > 0) {
            stringBuilder.append(htmlRenderer.reminderBlock(mainActivity, this.reminders));
        }
        if (this.projectPath != null) {
            stringBuilder.append(htmlRenderer.projectBlock(mainActivity, this.projectPath, this.project));
        }
        if (this.contextPath != null) {
            stringBuilder.append(htmlRenderer.contextBlock(mainActivity, this.contextPath));
        }

        stringBuilder.append(htmlRenderer.sections(null, null, null)).append(htmlRenderer.footer());

        String fileName;
        if (this.task != null) {
            String id = this.task.id;
            // The file name takes the first four characters of the task id.
            fileName = "TaskDetails_" + (id != null ? id.substring(0, 4) : null);
        } else {
            fileName = "TaskDetails";
        }
        Navigator.toPrintPreview(mainActivity, fileName, null, "task", stringBuilder.toString());
    }

    public final Task getTask() {
        return this.task;
    }

    public final GtdContext getContext() {
        return this.context;
    }

    public final String getContextPath() {
        return this.contextPath;
    }

    public final long getDueDate() {
        return this.dueDate;
    }

    public final String getDueLabel() {
        return this.dueLabel;
    }

    public final long getDueOffset() {
        return this.dueOffset;
    }

    public final GtdProject getProject() {
        return this.project;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNextOccurrence() {
        return this.nextOccurrence;
    }

    /**
     * Returns the live list, not a copy, so callers see changes until the next bind replaces it.
     */
    public final ArrayList<GtdNotification> getReminders() {
        return this.reminders;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final String getProjectPath() {
        return this.projectPath;
    }

    public final String getRepeatLabel() {
        return this.repeatLabel;
    }

    public final String getStartLabel() {
        return this.startLabel;
    }

    public final long getStartOffset() {
        return this.startOffset;
    }

    public final String getDueSummary() {
        return this.dueSummary;
    }

    /**
     * Changes only the view field. Neither the task nor storage is updated, and the next bind
     * overwrites it. setFavorite below behaves the same.
     */
    public final void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Takes effect at the next bind, when updateDueSummary reads it.
     */
    public final void setDefaultTime(long defaultTime) {
        this.defaultTime = defaultTime;
    }

    /**
     * Affects later string lookups, dialogs and intents. The TaskSaver keeps the activity it was
     * built with.
     */
    public final void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The weekly picker reads the held offset through getStartOffset. The next bindTask recomputes
     * it from the task's start, or resets it to 0.
     */
    public final void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }
}
