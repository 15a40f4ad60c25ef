package app.widget.remote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.DateUtils;
import app.util.Logger;

import java.util.Collection;

/**
 * Singleton that turns task, project and context data into the single date or summary line of a
 * widget row, tinting both the text view R.id.date_remote and the fake checkbox
 * R.id.task_checkbox_fake through the RemoteViews it is given.
 */
public final class RemoteDateFormatter {

    public static final RemoteDateFormatter INSTANCE = new RemoteDateFormatter();

    private static final AppSettings settings = AppSettings.INSTANCE;

    private static final GtdRepository repository = GtdRepository.INSTANCE;

    /**
     * These colors are static and shared by every widget, so applyColorScheme must run for a
     * widget before its rows are built, and before another widget's scheme replaces them; until
     * then they are null and Color.parseColor cannot parse them.
     */
    public static String colorOutdated, colorUpcoming, colorNeutral;

    /**
     * Colors the whole R.id.date_remote view and hands the text back unchanged, so when a caller
     * uses it twice for one row, the view keeps the color of the last call.
     */
    private final String applyTextColor(String field, String text, RemoteViews views) {
        views.setTextColor(R.id.date_remote, Color.parseColor(field));
        return text;
    }

    private RemoteDateFormatter() {}

    public final void applyColorScheme(int widgetId) {

        // Theme value 2 selects the first color of each outdated/upcoming pair; every other theme
        // value gets the second, and the neutral color does not depend on the theme.
        boolean widgetIsDark = settings.getWidgetTheme(widgetId) == 2;

        setColorOutdated(widgetIsDark ? "#fb3066" : "#ff2d55");
        setColorUpcoming(widgetIsDark ? "#b8e986" : "#4cd964");

        setColorNeutral("#757575");

    }

    /**
     * Appends an optional time range to a day label: with both times it reads "date, from S to D",
     * with only a due time "date, due D", with only a start time "date, from S", and with neither
     * just the date; labels come from string resources.
     */
    private final String appendTimeRange(Resources res, String date, String startTime, String dueTime) {

        StringBuilder sb = new StringBuilder();
        sb.append(date);

        Logger.debug("Interval time: [%s] - [%s]", startTime, dueTime);

        boolean start = !TextUtils.isEmpty(startTime);
        boolean due = !TextUtils.isEmpty(dueTime);

        // The comma is added only when at least one time follows, so a row without times shows the
        // bare date.
        if (start || due) sb.append(", ");

        if (start) {
            sb.append(res.getString(R.string.time_from)).append(" ").append(startTime);
            // The space before the due part is needed only when a start part was already written.
            if (due) sb.append(" ");
        }
        // The wording of the due part depends on whether a start part precedes it: "to" after a
        // start time, otherwise "due".
        if (due) sb.append(res.getString(start ? R.string.time_to : R.string.time_due)).append(" ").append(dueTime);

        return sb.toString();
    }

    /**
     * Builds the text for an item that has both dates; start and due times are null when the
     * matching setting hides them, which makes the helpers drop them.
     */
    private final String buildStartDueText(Context context, long start, long due,
                                           boolean showStart, boolean showDue,
                                           boolean isCompleted, RemoteViews views) {

        String startTimeString = showStart ? DateUtils.formatTime(start) : null;
        String dueTimeString = showDue ? DateUtils.formatTime(due) : null;

        Resources res = context.getResources();

        String textColor = getColorNeutral();

        // default = neutral

        views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

        String text;

        // When both dates fall on one day the row reads as a single day plus a time range, and the
        // day label and color are picked from the due timestamp.
        if (DateUtils.INSTANCE.isSameDay(start, due)) {
            // The day ranges are checked from the earliest boundary upward, so each branch only
            // needs its upper bound: before yesterday, yesterday, today, tomorrow, later.
            if (due < DateUtils.startOfYesterday()) {
                text = appendTimeRange(res, DateUtils.formatDate(start, context), startTimeString,
                        dueTimeString);
                textColor = getColorOutdated(); // outdated
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            } else if (due < DateUtils.getTodayStart()) {
                text = appendTimeRange(res, res.getString(R.string.yesterday), startTimeString,
                        dueTimeString);
                textColor = getColorOutdated(); // outdated
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            } else if (due < DateUtils.startOfTomorrow()) {
                text = appendTimeRange(res, res.getString(R.string.today), startTimeString,
                        dueTimeString);

                // Within today, a due time that has already passed counts as outdated, and a later
                // one counts as upcoming.
                textColor = DateUtils.INSTANCE.isInPast(due) ? getColorOutdated() : getColorUpcoming();
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            } else if (due < DateUtils.startOfDayAfterTomorrow()) {
                // Tomorrow and later days keep the neutral color set at the start of the method.
                text = appendTimeRange(res, res.getString(R.string.tomorrow), startTimeString,
                        dueTimeString);

            } else {
                text = appendTimeRange(res, DateUtils.formatDate(start, context), startTimeString,
                        dueTimeString);
            }

            // A completed item always ends up neutral, whatever its date.
            if (isCompleted) { // reset
                textColor = getColorNeutral();
                views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));
            }

            return applyTextColor(textColor, text, views);

        } else {

            String startDateString = DateUtils.formatDate(start, context);
            String dueDateString = DateUtils.formatDate(due, context);

            StringBuilder sb = new StringBuilder();

            // Different days produce "from <start>" followed by the due date; both parts go
            // through joinWithComma, so a hidden time leaves only the date.
            text = res.getString(R.string.interval_different_days_from,
                    joinWithComma(startDateString, startTimeString));

            // This neutral color is overwritten by the applyTextColor call for the due part below,
            // so the text view ends up in the due part's color.
            sb.append(applyTextColor(getColorNeutral(), text, views)).append(" ");

            textColor = getColorNeutral();

            // Unlike the same-day case, a due later today (before tomorrow starts) is highlighted
            // here, and completion does not reset the color.
            if (DateUtils.INSTANCE.isInPast(due)) {
                textColor = getColorOutdated();
            } else if (due < DateUtils.startOfTomorrow()) {
                textColor = getColorUpcoming();
            }

            // Only the due part sets the final colors; the checkbox gets the same tint as the
            // text.
            sb.append(applyTextColor(textColor, joinWithComma(dueDateString, dueTimeString), views));
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            return sb.toString();
        }
    }

    /**
     * Builds the due-only text using the same day ranges as the same-day case in
     * buildStartDueText; the checkbox starts neutral and each branch that highlights re-tints it.
     */
    private final String buildDueText(Context context, long due, boolean showTime, boolean isCompleted,
                                      RemoteViews views) {

        String timeString = showTime ? DateUtils.formatTime(due) : null;

        Logger.log("time string: [%s]", timeString);

        Resources res = context.getResources();

        String text, textColor = getColorNeutral();

        views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

        // Due before yesterday's start shows the full date and is outdated; the two relative-day
        // branches below use fixed phrases instead of a date.
        if (due < DateUtils.startOfYesterday()) {
            text = res.getString(R.string.due_date_formatted, joinWithComma(DateUtils.formatDate(due, context),
                    timeString));

            textColor = getColorOutdated();
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            Logger.debug("Due past: [%s]", text);

        } else if (due < DateUtils.getTodayStart()) {

            text = formatWithOptionalTime(res, R.string.due_yesterday,
                    R.string.due_yesterday_formatted, timeString);
            textColor = getColorOutdated();
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            Logger.debug("Due yesterday: [%s]", text);

        } else if (due < DateUtils.startOfTomorrow()) {

            text = formatWithOptionalTime(res, R.string.due_today, R.string.due_today_formatted,
                    timeString);
            // Due today is outdated once its time has passed; otherwise it is upcoming.
            textColor = DateUtils.INSTANCE.isInPast(due) ? getColorOutdated() : getColorUpcoming();
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));

            Logger.debug("Due today: [%s]", text);

        } else if (due < DateUtils.startOfDayAfterTomorrow()) {

            // Due tomorrow or later gets no highlight.
            text = formatWithOptionalTime(res, R.string.due_tomorrow,
                    R.string.due_tomorrow_formatted,
                    timeString);

            Logger.debug("Due tomorrow: [%s]", text);

        } else {

            text = res.getString(R.string.due_date_formatted, joinWithComma(DateUtils.formatDate(due, context),
                    timeString));

            Logger.debug("Due future: [%s]", text);

        }

        // Completion overrides every highlight chosen above.
        if (isCompleted) { // reset
            textColor = getColorNeutral();
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(textColor));
        }

        return applyTextColor(textColor, text, views);
    }

    /**
     * Builds the start-only text: past and far-future starts show the formatted date, while today
     * and tomorrow use fixed phrases; the color is always neutral and completion is not
     * considered.
     */
    private final String buildStartText(Context context, long start, boolean showTime,
                                        RemoteViews views) {

        String timeString = showTime ? DateUtils.formatTime(start) : null;
        Resources res = context.getResources();

        String text;

        // Any start before today's start, including yesterday, falls into the "started in past"
        // wording.
        if (start < DateUtils.getTodayStart()) {
            text = res.getString(R.string.start_in_past_formatted, joinWithComma(DateUtils.formatDate(start,
                    context), timeString));
            Logger.debug("Started in past: [%s]", text);

        } else if (start < DateUtils.startOfTomorrow()) {
            text = formatWithOptionalTime(res, R.string.start_today,
                    R.string.start_today_formatted, timeString);
            Logger.debug("Start today: [%s]", text);

        } else if (start < DateUtils.startOfDayAfterTomorrow()) {
            text = formatWithOptionalTime(res, R.string.start_tomorrow,
                    R.string.start_tomorrow_formatted, timeString);
            Logger.debug("Start tomorrow: [%s]", text);

        } else {
            text = res.getString(R.string.start_in_future_formatted, joinWithComma(DateUtils.formatDate(start,
                    context), timeString));
            Logger.debug("Start in future: [%s]", text);
        }

        views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(getColorNeutral()));

        return applyTextColor(getColorNeutral(), text, views);
    }

    /**
     * Joins a date and an optional time as "D, T", or returns just "D" when the time is null or
     * empty.
     */
    private final String joinWithComma(String date, String time) {

        StringBuilder sb = new StringBuilder();
        sb.append(date);

        if (!TextUtils.isEmpty(time)) {
            sb.append(", ");
            sb.append(time);
        }

        return sb.toString();
    }

    /**
     * Picks the plain phrase when there is no time, else the phrase whose format argument is the
     * time, so the same resources work with the time setting on or off.
     */
    private final String formatWithOptionalTime(Resources res, int formatNoTimeResId,
                                                int formatWithTimeResId, String timeString) {

        return TextUtils.isEmpty(timeString) ?
                res.getString(formatNoTimeResId) :
                res.getString(formatWithTimeResId, timeString);

    } // formatWithOptionalTime


    // dates

    public final String buildTaskText(Context context, Task task, RemoteViews views) {

        // A start or due value of zero or less means the date is unset.
        long start = task.startDate;
        long due = task.dueDate;

        // Start and due times are shown under separate settings.
        boolean showStartTime = settings.isShowStartTime();
        boolean showDueTime = settings.isNeedShowListTime();

        boolean hasStart = start > 0;
        boolean hasDue = due > 0;

        String text = null;

        // With no dates the checkbox is tinted neutral and the method returns null, leaving the
        // text view's color untouched.
        if (!hasStart && !hasDue) {
            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(getColorNeutral()));
        } else if (hasDue && !hasStart) {
            text = buildDueText(context, due, showDueTime, task.isCompleted, views);
        } else if (!hasDue) {
            text = buildStartText(context, start, showStartTime, views);
        } else {
            text = buildStartDueText(context, start, due, showStartTime, showDueTime, task.isCompleted, views);
        }

        return text;
    }

    public final String buildProjectText(Context context, GtdProject gtdProject, RemoteViews views) {

        long start = gtdProject.startDate;
        long due = gtdProject.dueDate;

        boolean showStartTime = settings.isShowStartTime();
        boolean showDueTime = settings.isNeedShowListTime();

        boolean hasStart = start > 0;
        boolean hasDue = due > 0;

        String text = null;

        // A project without dates shows counts instead: "no tasks" or a plural count of available
        // tasks, then the fired-task count when there is one.
        if (!hasStart && !hasDue) {

            views.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(getColorNeutral()));

            Resources resources = context.getResources();
            StringBuilder sb = new StringBuilder();

            int tasks = gtdProject.availableTasks;

            String tasksAvailable = tasks != 0 ?
                    resources.getQuantityString(R.plurals.tasks_format, tasks, tasks) :
                    resources.getString(R.string.no_tasks);

            sb.append(applyTextColor(getColorNeutral(), tasksAvailable, views));

            if (gtdProject.firedTasks > 0) {
                sb.append(" ");
                // When fired tasks are present, this later call leaves the whole text view in the
                // outdated color, although the available-task part is written first.
                sb.append(applyTextColor(getColorOutdated(),
                        resources.getQuantityString(R.plurals.fired_tasks_format,
                                gtdProject.firedTasks, gtdProject.firedTasks),
                        views));
            }

            return sb.toString();

        } else if (hasDue && !hasStart) {
            text = buildDueText(context, due, showDueTime, gtdProject.isCompleted, views);
        } else if (!hasDue) {
            text = buildStartText(context, start, showStartTime, views);
        } else {
            text = buildStartDueText(context, start, due, showStartTime, showDueTime, gtdProject.isCompleted, views);
        }

        return text;
    }

    public final String buildContextSummary(Context context, GtdContext ctx, RemoteViews views) {

        // Descendant contexts, open projects and open tasks are counted across the whole context
        // tree.
        int subcontexts = repository.countDescendantContexts(ctx);
        int totalProjects = repository.countOpenProjectsInContextTree(ctx);
        int totalTasks = repository.countOpenTasksInContextTree(ctx);

        String id = ctx.id;

        // Open tasks of projects directly in this context are then added to the tree count;
        // contexts without an id skip this step.
        if (id != null) {
            Collection<GtdProject> projectsAtThisLevel = repository.getProjectsByContext(id, false);

            for (GtdProject project : projectsAtThisLevel) {
                totalTasks += repository.countOpenTasksInProject(project.id);
            }
        }

        CharSequence text;

        // When all three counts are zero the summary is the "no tasks" string rather than an empty
        // line.
        if ((subcontexts + totalProjects + totalTasks) == 0) {
            text = context.getString(R.string.no_tasks);
        } else {
            StringBuilder sb = new StringBuilder();

            // Non-zero counts are joined with ", " in a fixed order of contexts, projects, tasks;
            // for example 2 subcontexts, 0 projects and 5 tasks gives the two plural phrases
            // separated by one comma.
            if (subcontexts != 0) {
                sb.append(
                        context.getResources().getQuantityString(R.plurals.contexts_format,
                                subcontexts, subcontexts)
                );
            }

            if (totalProjects != 0) {

                if (!TextUtils.isEmpty(sb)) sb.append(", ");

                sb.append(
                        context.getResources().getQuantityString(R.plurals.projects_format,
                                totalProjects, totalProjects)
                );
            }

            if (totalTasks != 0) {

                if (!TextUtils.isEmpty(sb)) sb.append(", ");

                sb.append(
                        context.getResources().getQuantityString(R.plurals.tasks_format,
                                totalTasks, totalTasks)
                );
            }

            text = sb.toString();
        }

        // Passing null as the fired text means the context summary is only ever colored neutral.
        return combineColoredTexts(text.toString(), null, views);
    }

    // utilities

    public final String getColorOutdated() {
        return colorOutdated;
    }

    public final void setColorOutdated(String color) {
        colorOutdated = color;
    }

    public final void setColorUpcoming(String color) {
        colorUpcoming = color;
    }

    public final void setColorNeutral(String color) {
        colorNeutral = color;
    }

    public final String getColorUpcoming() {
        return colorUpcoming;
    }

    public final String getColorNeutral() {
        return colorNeutral;
    }

    /**
     * Joins a neutral part and an outdated part with a single space, adding the space only when
     * both are non-empty; if both are empty it returns an empty string and leaves the view's color
     * unchanged.
     */
    public final String combineColoredTexts(String tasksText, String firedTextString, RemoteViews views) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(tasksText)) {
            sb.append(RemoteDateFormatter.INSTANCE.applyTextColor(RemoteDateFormatter.INSTANCE.getColorNeutral(), tasksText, views));
        }

        if (!TextUtils.isEmpty(firedTextString)) {
            // When both parts are present, the outdated color is applied last and wins for the
            // whole view.
            if (sb.length() > 0) sb.append(" ");
            sb.append(RemoteDateFormatter.INSTANCE.applyTextColor(RemoteDateFormatter.INSTANCE.getColorOutdated(), firedTextString, views));
        }
        return sb.toString();
    }
}
