/*
 * Supplies the rows of a home-screen collection widget. onGetViewFactory creates a
 * RemoteWidgetFactory, which rebuilds a flat list of ListItem rows from TaskRepository on create
 * and on every data-set change. The rows are tasks, an optional "also available" header followed
 * by more tasks, and a closing footer, chosen by the widget mode in AppSettings. getViewAt turns
 * each row into RemoteViews. For a task row, the checkbox tint and the date color depend on where
 * its start and due timestamps fall relative to yesterday, today and tomorrow. The AppSettings
 * instance is stored on the service and shared with the factory.
 */
package com.cyvarix.gtd.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.TaskRepository;
import com.cyvarix.gtd.loader.DueTaskLoader;
import com.cyvarix.gtd.loader.ReminderQuery;
import com.cyvarix.gtd.model.BasicEntry;
import com.cyvarix.gtd.model.GtdNotification;
import com.cyvarix.gtd.model.Project;
import com.cyvarix.gtd.model.Task;
import com.cyvarix.gtd.model.util.CompareUtil;
import com.cyvarix.gtd.source.TaskDataSource;
import com.cyvarix.gtd.utils.AppSettings;
import com.cyvarix.gtd.utils.Constants;
import com.cyvarix.gtd.utils.DateUtils;
import com.cyvarix.gtd.utils.Logger;

import d.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the widget list adapter. prefs is declared here but assigned in the factory constructor,
 * so it stays null until onGetViewFactory has built a factory.
 */
public class RemoteListService extends RemoteViewsService {

    private static final String TAG = Constants.LOG_TAG;

    private AppSettings prefs;

    /**
     * Row adapter that the widget host queries. items is its only row source, and reloadData
     * clears and refills it in place.
     */
    class RemoteWidgetFactory implements RemoteViewsFactory {

        /**
         * True when the widget theme setting is 0. It picks the title color for task rows and the
         * text color for header rows.
         */
        private boolean lightTheme;

        private final List<ListItem> items = new ArrayList<>();

        private TaskRepository repository;

        private Context context;

        RemoteWidgetFactory(Context context) {
            this.context = context;

            repository = TaskRepository.getInstance(context);
            prefs = AppSettings.getInstance();
            // When AppSettings has not been initialised in this process yet, it is initialised
            // from the application context, so the theme read below has an instance to use.
            if (prefs == null) {
                AppSettings.init(context.getApplicationContext());
                prefs = AppSettings.getInstance();
            }
            lightTheme = prefs.getWidgetTheme() == 0;
        }

        @Override
        public void onCreate() {
            Logger.trace(TAG);

            reloadData();
        }

        @Override
        public void onDataSetChanged() {
            // The host calls this after the widget data is marked changed, and the whole list is
            // rebuilt from the repository.
            reloadData();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.i(TAG, "getViewAt: " + position);
            // Reads from a snapshot copy, so the size checks and the get below all see the same
            // list even if items is rebuilt meanwhile.
            List<ListItem> it = new ArrayList<>(items);

            // An empty list at a non-zero position means the rows vanished after the host counted
            // them. The data is reloaded and null is returned, so the host shows its default
            // loading view for that row.
            if (position > 0 && it.size() == 0) {
                reloadData();

                return null;
            }

            // Reread on every row, so a theme change shows on the next redraw without recreating
            // the factory.
            lightTheme = prefs.getWidgetTheme() == 0;

            // Guards against a position that the snapshot no longer covers, for example position 5
            // when only 3 rows remain.
            if (position >= it.size() || it.size() == 0) {
                return null;
            }

            final ListItem item = it.get(position);
            if (item == null) {
                return null;
            }

            switch (item.type) {
                case ListItem.TYPE_HEADER:
                    return headerView((String) item.value);
                case ListItem.TYPE_TASK:
                    return taskView((Task) item.value);
                case ListItem.TYPE_FOOTER:
                    return footerView();
                default:
                    return null; // Should never be here
            }
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // One layout each for the task, header and footer row types.
            return 3;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, and ids are declared unstable because the rows shift
            // on every reload.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        private RemoteViews footerView() {
            return new RemoteViews(context.getPackageName(), R.layout.widget_item_footer);
        }

        /**
         * Builds one task row: the title, a date line, a checkbox tinted by due state, and repeat,
         * reminder and favorite icons. It also attaches fill-in intents for clicks.
         */
        private RemoteViews taskView(Task task) {
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_item_task);

            view.setTextViewText(R.id.task_title_remote, task.name);
            view.setTextColor(R.id.task_title_remote, Color.parseColor(lightTheme ? "#000000" : "#f5f5f5"));

            // With neither date set, the checkbox gets the neutral tint #757575 and the date line
            // is hidden.
            if (task.dueDate == 0 && task.startDate == 0) {
                view.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));
                view.setViewVisibility(R.id.task_date_remote, View.GONE);
            } else {
                view.setViewVisibility(R.id.task_date_remote, View.VISIBLE);
                // dateText also sets the checkbox tint and the date text color on view as a side
                // effect.
                String date = dateText(context, task, view);
                view.setTextViewText(R.id.task_date_remote, date);
            }

            if (lightTheme) {
                view.setImageViewResource(R.id.task_checkbox_fake, !task.isCompleted ? R.drawable.ic_checkbox : R.drawable.ic_checkbox_done);
                view.setInt(R.id.iv_repeat, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent));
                view.setInt(R.id.iv_reminder, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                view.setImageViewResource(R.id.task_checkbox_fake, !task.isCompleted ? R.drawable.ic_checkbox : R.drawable.ic_checkbox_done);
                view.setInt(R.id.iv_repeat, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent));
                view.setInt(R.id.iv_reminder, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent));
            }

            // Repeat
            view.setViewVisibility(R.id.iv_repeat, task.isRepeatable() ? View.VISIBLE : View.GONE);

            List<GtdNotification> nds = repository.getNotifications(task);

            long now = DateUtils.currentTimestamp();

            // For a repeatable task, each notification gets its trigger time recomputed from the
            // task. A notification already stored for the same type, task, offset and trigger time
            // replaces it. Otherwise the computed copy is attached to the task, undeleted, and
            // marked shown when its trigger time has passed.
            if (task.isRepeatable()) { // Process repeated items
                List<GtdNotification> pp = new ArrayList<>();

                for (GtdNotification nd : nds) {
                    nd.setTriggerTimestamp(task);
                    GtdNotification notification = repository.findNotification(nd.getType(), nd.getTaskId(), nd.getOffset(), nd.getTriggerTimestamp());
                    if (notification == null) {
                        nd.setTaskId(task.id);
                        nd.setDeleted(false);

                        // Example: now 10:00 and trigger 09:30 give dv = 30 min > 0, so the
                        // notification counts as shown. A trigger at 11:00 gives a negative dv and
                        // stays pending.
                        long dv = now - nd.getTriggerTimestamp();
                        nd.setShown(dv > 0);

                        pp.add(nd);
                    } else {
                        pp.add(notification);
                    }
                }
                nds = pp;
            } else {
                // A non-repeatable task gets the same trigger recomputation and past-means-shown
                // rule, but without looking up stored copies.
                for (GtdNotification notification : nds) {
                    notification.setTriggerTimestamp(task);
                    notification.setTaskId(task.id);
                    notification.setDeleted(false);

                    long dv = now - notification.getTriggerTimestamp();
                    notification.setShown(dv > 0);
                }
            }

            List<GtdNotification> f = new ArrayList<>();

            // Only undeleted, unshown notifications whose trigger is still after now count. The
            // reminder icon appears when at least one remains.
            for (GtdNotification notification : nds) {
                if (notification.isDeleted() || notification.isShown() || notification.getTriggerTimestamp() <= now)
                    continue;

                f.add(notification);
            }

            boolean hasReminders = f.size() > 0;

            view.setViewVisibility(R.id.iv_reminder, hasReminders ? View.VISIBLE : View.GONE);
            view.setViewVisibility(R.id.iv_favorite, task.isFavorite() ? View.VISIBLE : View.GONE);

            // Both fill-in intents carry the task id plus an item:type value that tells a checkbox
            // tap from a tap on the rest of the row. They are merged into the collection's click
            // template when tapped.
            Bundle checkboxExtras = new Bundle();
            checkboxExtras.putString("item:number", task.id);
            checkboxExtras.putString("item:type", "item:type:checkbox");

            Bundle layoutExtras = new Bundle();
            layoutExtras.putString("item:number", task.id);
            layoutExtras.putString("item:type", "item:type:layout");

            Intent checkboxIntent = new Intent();
            checkboxIntent.putExtras(checkboxExtras);

            Intent layoutIntent = new Intent();
            layoutIntent.putExtras(layoutExtras);

            view.setOnClickFillInIntent(R.id.task_checkbox_fake, checkboxIntent);
            view.setOnClickFillInIntent(R.id.task_layout, layoutIntent);

            return view;
        }

        private RemoteViews headerView(String title) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item_header);
            views.setTextViewText(R.id.header, title);
            views.setTextColor(R.id.header, Color.parseColor(lightTheme ? "#1e2022" : "#b9b9b9"));
            return views;
        }

        /**
         * Picks the date-line text by which timestamps are set, where a value above zero counts as
         * set: due only, start only, or both as a range. Each helper also sets the checkbox tint
         * and the date color on views. Returns null when neither date is set.
         */
        String dateText(Context context, Task task, RemoteViews views) {

            AppSettings settings = AppSettings.getInstance();

            long startTimestamp = task.startDate;
            long dueTimestamp = task.dueDate;
            boolean showStartTime = settings.isStartTimeShown();
            boolean showDueTime = settings.isDueTimeShown();

            boolean hasStartTimestamp = startTimestamp > 0;
            boolean hasDueTimestamp = dueTimestamp > 0;

            if (!hasStartTimestamp && !hasDueTimestamp) {
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));

                return null;
            }

            if (hasDueTimestamp && !hasStartTimestamp) {
                return dueText(context, dueTimestamp, showDueTime, task.isCompleted, views);
            }

            // Reaching here means the start date is set, so with no due date the start wording
            // applies.
            if (!hasDueTimestamp) {
                return startText(context, startTimestamp, showStartTime, views);
            }

            // Dates range text
            return dueRangeText(context, startTimestamp, dueTimestamp, showStartTime, showDueTime, task.isCompleted, views);
        }

        private String dueRangeText(Context context, long startTimestamp, long dueTimestamp,
                                    boolean showStartTime, boolean showDueTime, boolean isCompleted, RemoteViews views) {

            // Times are added only when the matching setting is on. Otherwise they stay null and
            // the builders leave them out.
            String startTime = showStartTime
                    ? DateUtils.formatTime(startTimestamp, context)
                    : null;

            String endTime = showDueTime
                    ? DateUtils.formatTime(dueTimestamp, context)
                    : null;

            Resources r = context.getResources();

            String color;
            // Neutral tint first, so branches that do not set their own tint (tomorrow and later)
            // keep #757575.
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));

            String combinedTime;
            // Both dates on the same day produce a single-day text. The day label comes from when
            // the due time falls: before yesterday, yesterday, today, tomorrow or later. The first
            // two get #FF2D55, and today gets #FF2D55 once the due moment has passed, else
            // #4CD964.
            if (DateUtils.isSameDay(startTimestamp, dueTimestamp)) {
                if (dueTimestamp < DateUtils.startOfYesterday()) {
                    // Passed range
                    combinedTime = buildIntervalText(r, DateUtils.formatDate(startTimestamp, context), startTime, endTime);
                    color = "#FF2D55";
                    views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));
                } else if (dueTimestamp < DateUtils.startOfToday()) {
                    combinedTime = buildIntervalText(r, r.getString(R.string.yesterday), startTime, endTime);
                    color = "#FF2D55";
                    views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));
                } else if (dueTimestamp < DateUtils.startOfTomorrow()) { // End in current day
                    combinedTime = buildIntervalText(r, r.getString(R.string.today), startTime, endTime);

                    if (DateUtils.isPast(dueTimestamp)) {
                        color = "#FF2D55";
                    } else {
                        color = "#4CD964";
                    }
                    views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));
                } else if (dueTimestamp < DateUtils.startOfDayAfterTomorrow()) { // End tomorrow
                    combinedTime = buildIntervalText(r, r.getString(R.string.tomorrow), startTime, endTime);
                    color = "#757575";
                } else {
                    combinedTime = buildIntervalText(r, DateUtils.formatDate(startTimestamp, context), startTime, endTime);
                    color = "#757575";
                }

                // A completed task always ends in the neutral color and tint, whatever its dates.
                if (isCompleted) {
                    views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));
                    color = "#757575";
                }

                return applyColorAndReturn(color, combinedTime, views);
            }

            // Starts and ends in different days
            String startDate = DateUtils.formatDate(startTimestamp, context);
            String endDate = DateUtils.formatDate(dueTimestamp, context);

            StringBuilder dueDateText = new StringBuilder();
            String stringFrom = r.getString(R.string.interval_different_days_from, joinWithComma(startDate, startTime));
            // applyColorAndReturn colors the whole date TextView, so the later call for the end
            // part decides the color that is shown.
            String startDateText = applyColorAndReturn("#757575", stringFrom, views);
            dueDateText.append(startDateText).append(" ");

            color = "#757575";
            if (DateUtils.isPast(dueTimestamp)) {
                color = "#FF2D55";
            } else if (dueTimestamp < DateUtils.endOfToday()) {
                color = "#4CD964";
            }

            stringFrom = joinWithComma(endDate, endTime);
            String endDateText = applyColorAndReturn(color, stringFrom, views);
            dueDateText.append(endDateText);

            // The checkbox tint follows the end-part color, and for this case it is not reset for
            // completed tasks.
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));

            return dueDateText.toString();
        }

        /**
         * Start-only text has four buckets: before today, today, tomorrow, and later. The past and
         * future buckets show the formatted date. The text and the tint are always #757575.
         */
        private String startText(Context context, long timestamp, boolean showStartTime,
                                 RemoteViews view) {

            String timeString = showStartTime
                    ? DateUtils.formatTime(timestamp, context)
                    : null;

            Resources r = context.getResources();
            String startText;
            if (timestamp < DateUtils.startOfToday()) { // Past
                startText = r.getString(R.string.start_in_past_formatted, joinWithComma(DateUtils.formatDate(timestamp, context), timeString));
                Logger.log("Started in past: [%s]", startText);
            } else if (timestamp < DateUtils.startOfTomorrow()) { // Today
                // With no time string this uses the plain today wording. Otherwise it uses the
                // formatted variant with the time filled in.
                startText = pickFormattedString(r, R.string.start_today, R.string.start_today_formatted, timeString);
                Logger.log("Start today: [%s]", startText);
            } else if (timestamp < DateUtils.startOfDayAfterTomorrow()) { // Tomorrow
                startText = pickFormattedString(r, R.string.start_tomorrow, R.string.start_tomorrow_formatted, timeString);
                Logger.log("Start tomorrow: [%s]", startText);
            } else { // Future
                startText = r.getString(R.string.start_in_future_formatted, joinWithComma(DateUtils.formatDate(timestamp, context), timeString));
                Logger.log("Start in future: [%s]", startText);
            }
            view.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));
            return applyColorAndReturn("#757575", startText, view);
        }

        /**
         * Due-only text uses the same day buckets as the range case. Before yesterday shows the
         * formatted date in #FF2D55. Yesterday is #FF2D55. Today is #FF2D55 once the due time has
         * passed, else #4CD964. Tomorrow and later stay #757575.
         */
        private String dueText(Context context, long timestamp,
                               boolean showTime, boolean isCompleted, RemoteViews views) {

            String timeString = showTime
                    ? DateUtils.formatTime(timestamp, context)
                    : null;

            Logger.debug("time string: [%s]", timeString);
            Resources r = context.getResources();
            String color = "#757575";

            String dueText;
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));

            if (timestamp < DateUtils.startOfYesterday()) { // Past
                dueText = r.getString(R.string.due_date_formatted, joinWithComma(DateUtils.formatDate(timestamp, context), timeString));
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#FF2D55"));
                color = "#FF2D55";
                Logger.log("Due past: [%s]", dueText);
            } else if (timestamp < DateUtils.startOfToday()) { // Yesterday
                dueText = pickFormattedString(r, R.string.due_yesterday, R.string.due_yesterday_formatted, timeString);
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#FF2D55"));
                color = "#FF2D55";
                Logger.log("Due yesterday: [%s]", dueText);
            } else if (timestamp < DateUtils.startOfTomorrow()) { // Today
                dueText = pickFormattedString(r, R.string.due_today, R.string.due_today_formatted, timeString);
                // Example: due today at 17:00 shows #4CD964 at 16:59 and #FF2D55 from 17:00 on.
                if (DateUtils.isPast(timestamp)) {
                    color = "#FF2D55";
                } else {
                    color = "#4CD964";
                }
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(color));
                Logger.log("Due today: [%s]", dueText);
            } else if (timestamp < DateUtils.startOfDayAfterTomorrow()) { // Tomorrow
                dueText = pickFormattedString(r, R.string.due_tomorrow, R.string.due_tomorrow_formatted, timeString);
                Logger.log("Due tomorrow: [%s]", dueText);
            } else { // Future
                dueText = r.getString(R.string.due_date_formatted, joinWithComma(DateUtils.formatDate(timestamp, context), timeString));
                Logger.log("Due future: [%s]", dueText);
            }

            if (isCompleted) {
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor("#757575"));
                color = "#757575";
            }

            return applyColorAndReturn(color, dueText, views);
        }

        /**
         * An empty or null time string picks the plain resource. Otherwise the formatted resource
         * is filled with the string.
         */
        private String pickFormattedString(Resources resources, int strNoDateId, int strHasDateId, String dateString) {
            return TextUtils.isEmpty(dateString)
                    ? resources.getString(strNoDateId)
                    : resources.getString(strHasDateId, dateString);
        }

        /**
         * Appends the optional times to the day label. With both times it gives "Today, <from>
         * 09:00 <to> 10:00". With only the end it gives "Today, <due> 10:00". With neither it
         * gives just "Today".
         */
        private String buildIntervalText(Resources resources, String dayString, String startTime, String endTime) {

            StringBuilder builder = new StringBuilder();
            builder.append(dayString);

            Logger.log("Interval time: [%s] - [%s]", startTime, endTime);

            boolean hasStart = !(TextUtils.isEmpty(startTime));
            boolean hasEnd = !(TextUtils.isEmpty(endTime));
            if (hasStart || hasEnd) {
                builder.append(", ");
            }

            if (hasStart) {
                builder.append(resources.getString(R.string.time_from));
                builder.append(" ");
                builder.append(startTime);
                if (hasEnd) builder.append(" ");
            }

            if (hasEnd) {
                String time = hasStart
                        ? resources.getString(R.string.time_to)
                        : resources.getString(R.string.time_due);
                builder.append(time).append(" ").append(endTime);
            }

            return builder.toString();
        }

        /**
         * An empty or null second part is dropped, so ("Mar 3", null) gives "Mar 3" and ("Mar 3",
         * "09:00") gives "Mar 3, 09:00".
         */
        private String joinWithComma(String stringOne, String stringTwo) {
            StringBuilder nowString = new StringBuilder();
            nowString.append(stringOne);
            if (!TextUtils.isEmpty(stringTwo)) {
                nowString.append(", ").append(stringTwo);
            }
            return nowString.toString();
        }

        /**
         * Returns text unchanged, so the color can be set inline inside a return or append
         * expression.
         */
        private String applyColorAndReturn(String color, String text, RemoteViews view) {
            view.setTextColor(R.id.task_date_remote, Color.parseColor(color));
            return text;
        }

        /**
         * Gives each task its ordering index and then appends the tasks as rows. Mode 2 uses the
         * project index, and the other modes use the date-based index at timestamp. The caller's
         * list is sorted in place. A null or empty list adds nothing.
         */
        private void addTasks(List<Task> t, Project project, int mode, long timestamp) {
            if (t == null || t.isEmpty()) return;

            for (BasicEntry entry : t) {
                if (mode == 2) {
                    entry.index = repository.getIndex(entry, project == null ? null : project.id, 3);
                } else {
                    entry.index = repository.getIndexForDate(entry, project == null ? null : project.id, 2, timestamp);
                }
            }

            Collections.sort(t, CompareUtil.NEW_DAILY_TASK_COMPARATOR);

            for (Task task : t) {
                items.add(ListItem.task(task));
            }
        }

        /**
         * Rebuilds every row from scratch. Mode 0 lists active tasks. Mode 1 lists reminder and
         * due tasks within the one-day window ending at the start of the day after tomorrow. Mode
         * 2 lists the default project's tasks. Any other mode leaves allTasks null, which adds no
         * task rows. A null prefs falls back to mode 0.
         */
        private void reloadData() {
            final int mode = prefs == null
                    ? 0 : prefs.getWidgetMode();
            Logger.logWithTag(TAG, "Refresh widget data, mode [%d]", mode);

            items.clear();

            List<Task> allTasks = null;
            // Reference time for date-based indexes. Mode 1 moves it to the start of the day after
            // tomorrow.
            long now = DateUtils.endOfToday();

            Project project = null;

            switch (mode) {
                case 0:
                    allTasks = repository.getActiveTasks();
                    break;
                case 1:
                    now = DateUtils.startOfDayAfterTomorrow();
                    TaskDataSource dataSource = new TaskDataSource(repository);
                    // Both queries get the same bounds, from now minus one day plus 1 ms up to
                    // now, and their results are concatenated into one list.
                    allTasks = new ReminderQuery(dataSource, null).query(new k<>(now - DateUtils.DAY_IN_MILLIS + 1, now));
                    allTasks.addAll(new DueTaskLoader(dataSource).load(new k<>(now - DateUtils.DAY_IN_MILLIS + 1, now)));
                    break;
                case 2:
                    BasicEntry entry = repository.getDefaultProject();
                    // The default project is fetched twice: once for its tasks and once as the
                    // project whose id sets the ordering index.
                    allTasks = repository.getProjectTasks(entry.id, 0, false);
                    project = repository.getDefaultProject();
                    break;
            }

            addTasks(allTasks, project, mode, now);

            List<Task> notRelevant;
            // The "also available" section exists only in modes 0 and 1, and its header is added
            // only when there is at least one task to follow it.
            if (mode == 0) {
                notRelevant = repository.getAvailableTasks(DateUtils.endOfToday());
                Logger.logWithTag(TAG, "Also available tasks: [%d]", notRelevant != null ? notRelevant.size() : null);
                if (notRelevant != null && !notRelevant.isEmpty()) {
                    items.add(ListItem.header(getString(R.string.also_available)));
                    addTasks(notRelevant, null, mode, DateUtils.endOfToday());
                }
            } else if (mode == 1) {
                notRelevant = repository.getAvailableTasks(DateUtils.startOfDayAfterTomorrow());
                Logger.logWithTag(TAG, "Also available tasks: [%d]", notRelevant != null ? notRelevant.size() : null);
                if (notRelevant != null && !notRelevant.isEmpty()) {
                    items.add(ListItem.header(getString(R.string.also_available)));
                    addTasks(notRelevant, null, mode, DateUtils.startOfDayAfterTomorrow());
                }
            }

            // The footer is added only after real rows, so an empty result leaves the widget with
            // zero rows.
            if (items.size() > 0) {
                items.add(ListItem.footer());
            }
        }
    }

    /**
     * One widget row. type selects the layout, and value holds the Task for task rows, the title
     * String for headers, and null for the footer.
     */
    private static class ListItem {

        /* package */ static final int TYPE_TASK = 0;
        /* package */ static final int TYPE_HEADER = 1;
        /* package */ static final int TYPE_FOOTER = 2;

        int type;
        Object value;

        private ListItem(int type, Object value) {
            this.type = type;
            this.value = value;
        }

        static ListItem task(Task task) {
            return new ListItem(TYPE_TASK, task);
        }

        static ListItem header(String header) {
            return new ListItem(TYPE_HEADER, header);
        }

        static ListItem footer() {
            return new ListItem(TYPE_FOOTER, null);
        }
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger.trace(TAG);
        // Each call creates a new factory bound to the application context rather than this
        // service.
        return new RemoteWidgetFactory(getApplicationContext());
    }
}
