/*
 * Builds list-row view models for tasks, projects and contexts, and produces the coloured HTML
 * text shown under each row. The nested ItemFormatter singleton is the way in. Its create methods
 * build an EntryItem, fill its folder path, project and context from GtdRepository, and pass a
 * description string that Html.fromHtml parses once at construction. Its format methods pick a
 * date or count label from string resources and sort dates into yesterday, today and tomorrow.
 * They then wrap the text in font tags whose colours live in static fields that every item shares
 * and that refreshColors resets. Due status is also fixed at construction, so neither it nor the
 * description changes until the item is rebuilt.
 */
package com.cyvarix.gtd.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.util.LinkedList;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.DateUtils;
import app.util.Logger;

/**
 * The constructor is protected, so rows are made by ItemFormatter's create methods, by subclasses
 * (which may override isHeader) or by code in this package.
 */
public class EntryItem {
    /**
     * Theme colours as HTML colour strings. They are null until refreshColors first runs, and each
     * later run overwrites them for every item at once.
     */
    private static String colorGreen = null;
    private static String colorGray = null;
    private static String colorRed = null;
    private static String colorLightGray = null;
    /**
     * Single shared formatter; its constructor is private, so this is the only instance.
     */
    public static final ItemFormatter formatter = new ItemFormatter();
    /**
     * Path names shown with the row: the parent context's name for contexts, the repository path
     * for projects and tasks. Null means no path, and the last element is what getLastFolder
     * returns.
     */
    private LinkedList folders;
    /**
     * Mutable row state changed through setters. Neither this nor visible takes part in equals or
     * hashCode.
     */
    private boolean expanded;
    private GtdProject project;
    private GtdContext context;
    private BasicEntry entry;
    private final boolean isTask;
    /**
     * Row index supplied by the creator; rows from createForTask always get -1.
     */
    private final int position;
    /**
     * Due time compared against DateUtils day boundaries. Context and generic rows pass 0, which
     * makes status NONE.
     */
    private final long dueTime;
    private boolean visible;
    private final boolean hasMemo;
    private final Spanned description;
    /**
     * Derived once in the constructor from dueTime and the clock and not recomputed as time
     * passes; rebuild the item to update it.
     */
    private final DueStatus status;

    /**
     * Order matters: entry and dueTime must be assigned before computeStatus, which reads both.
     * desc is HTML, usually from a format method, and is parsed once here; a null desc stays null
     * rather than becoming empty text.
     */
    protected EntryItem(BasicEntry entry, boolean isTask, int position, String desc, long dueTime) {
        this.entry = entry;
        this.isTask = isTask;
        this.position = position;
        this.dueTime = dueTime;
        visible = true;
        // Fixed from the entry given here; setEntry later does not update it.
        hasMemo = entry != null && !TextUtils.isEmpty(entry.memo);
        description = desc == null ? null : Html.fromHtml(desc);
        status = computeStatus();
        Logger.debug("Item [%s] status: [%s]", this.entry != null ? this.entry.name : null, desc);
        // Colors are static and shared. formatProjectDates does not refresh them. It uses
        // whatever the latest item construction or format call stored.
        formatter.refreshColors();
    }

    // Completed entries are never reported as due or due today.
    private DueStatus computeStatus() {
        // A non-positive due time means no due date and returns before any clock call. Example
        // with now at 14:00: an open task due at 13:00 is DUE, one due at 18:00 is TODAY, and a
        // completed task due at 13:00 skips both checks.
        if (dueTime <= 0L) {
            return DueStatus.NONE;
        }
        long now = DateUtils.now();
        if (dueTime < now && !(entry != null && entry.isCompleted)) {
            return DueStatus.DUE;
        }
        if (dueTime <= DateUtils.endOfToday() && !(entry != null && entry.isCompleted)) {
            return DueStatus.TODAY;
        }
        // Reached by completed items due today or earlier and by anything after today. Only a time
        // that isTomorrow accepts gives TOMORROW; everything else falls through to NONE.
        if (DateUtils.INSTANCE.isTomorrow(dueTime)) {
            return DueStatus.TOMORROW;
        }
        return DueStatus.NONE;
    }

    /**
     * Returns true when the entry is a task (type 2) or a project (type 1) whose completion flag
     * differs from the argument. For example, a completed task with completed=false gives true.
     * Other types and a null entry give false. The casts require type 2 entries to be Task
     * instances and type 1 entries GtdProject instances, or they throw ClassCastException.
     */
    public final boolean isCompletedOtherThan(boolean completed) {
        if (entry != null && entry.type == 2) {
            BasicEntry task = (Task) entry;
            if (!(task != null && task.isCompleted == completed)) {
                return true;
            }
        }
        if (entry != null && entry.type == 1) {
            BasicEntry gtdProject = (GtdProject) entry;
            if (!(gtdProject != null && gtdProject.isCompleted == completed)) {
                return true;
            }
        }
        return false;
    }

    public final void removeFavorite() {
        if (entry == null) {
            return;
        }
        entry.removeFavorite();
    }

    /**
     * Equality uses entry, parsed description, position and isTask only. Visibility, expansion,
     * folders, project, context and dueTime are ignored, so two rows for the same entry and text
     * match even if their status differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        EntryItem other = (EntryItem) o;
        if (entry == null) {
            if (other.entry != null) {
                return false;
            }
        } else if (!entry.equals(other.entry)) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (position != other.position) {
            return false;
        }
        return isTask == other.isTask;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals in the usual 31-multiplier chain, with 1231/1237
        // for true/false as Boolean.hashCode uses, so equal items hash equally. A null entry or
        // description contributes 0.
        int result = ((entry == null ? 0 : entry.hashCode()) + 31) * 31;
        return ((result + (description != null ? description.hashCode() : 0)) * 31 + position) * 31
                + (isTask ? 1231 : 1237);
    }

    public final void addFavorite() {
        if (entry == null) {
            return;
        }
        entry.addFavorite();
    }

    /**
     * Returns null when folders is null or empty, otherwise the last path element. The cast needs
     * the list to hold Strings.
     */
    public final String getLastFolder() {
        String last = null;
        if (!(folders != null && folders.isEmpty())) {
            if (folders != null) {
                last = (String) folders.getLast();
            }
        }
        return last;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isFavorite() {
        return entry != null ? entry.isFavorite() : false;
    }

    /**
     * Plain rows are never headers; subclasses can override this.
     */
    public boolean isHeader() {
        return false;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Swaps the backing entry without recomputing hasMemo, status or description, which stay
     * derived from the constructor's entry.
     */
    public final void setEntry(BasicEntry entry) {
        this.entry = entry;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final DueStatus getStatus() {
        return status;
    }

    /**
     * Returns 0 when no entry is attached, otherwise the entry's type code; isCompletedOtherThan
     * treats 1 as project and 2 as task.
     */
    public final int getType() {
        return entry != null ? entry.type : 0;
    }

    public final GtdContext getContext() {
        return context;
    }

    public final long getDueTime() {
        return dueTime;
    }

    public final BasicEntry getEntry() {
        return entry;
    }

    public final int getPosition() {
        return position;
    }

    public final GtdProject getProject() {
        return project;
    }

    public final LinkedList getFolders() {
        return folders;
    }

    public final Spanned getDescription() {
        return description;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Reports only that the list is non-null. Project and context rows store null for an empty
     * path, but task rows keep whatever getTaskPath returned, so a task can report true with an
     * empty list.
     */
    public final boolean hasFolders() {
        return folders != null;
    }

    public final boolean isTask() {
        return isTask;
    }

    /**
     * Set by computeStatus: DUE for open items already past due, TODAY for open items due by the
     * end of today, TOMORROW when isTomorrow accepts the time, NONE otherwise.
     */
    public enum DueStatus {
        NONE,
        TODAY,
        DUE,
        TOMORROW
    }

    public static final class ItemFormatter {

        private ItemFormatter() {
        }

        /**
         * Wraps text in a font tag for Html.fromHtml. Null text yields an empty string with no
         * tag, while empty text still yields an empty tag.
         */
        private String colorize(String color, String text) {
            if (text == null) {
                return "";
            }
            return String.format("<font color=\"%s\">%s</font>", color, text);
        }

        /**
         * Example with day "Today": times S and E give "Today, " + time_from + " S " + time_to + "
         * E". Only E gives "Today, " + time_due + " E". Neither gives just "Today", with no comma.
         */
        private String formatInterval(Resources resources, String day, String startTime, String endTime) {
            StringBuilder builder = new StringBuilder();
            builder.append(day);
            Logger.debug("Interval time: [%s] - [%s]", startTime, endTime);
            boolean hasStart = !TextUtils.isEmpty(startTime);
            boolean hasEnd = !TextUtils.isEmpty(endTime);
            if (hasStart || hasEnd) {
                builder.append(", ");
            }
            if (hasStart) {
                builder.append(resources.getString(R.string.time_from));
                builder.append(" ");
                builder.append(startTime);
                if (hasEnd) {
                    builder.append(" ");
                }
            }
            if (hasEnd) {
                // With a start time, the end is introduced by time_to; alone, it is introduced by
                // time_due.
                builder.append(resources.getString(hasStart ? R.string.time_to : R.string.time_due));
                builder.append(" ");
                builder.append(endTime);
            }
            return builder.toString();
        }

        /**
         * Used when both start and due dates exist. A same-day range gets one coloured label based
         * on which day bucket dueDate falls in. A multi-day range gets a gray "from" part plus a
         * separately coloured due part. Completed items use light gray for every part.
         */
        private String formatRange(Context context, long startDate, long dueDate, boolean showStartTime,
                                   boolean showDueTime, boolean completed) {
            String startTime = showStartTime ? DateUtils.formatTime(startDate) : null;
            String dueTimeString = showDueTime ? DateUtils.formatTime(dueDate) : null;
            Resources resources = context.getResources();
            String color = colorGray;
            DateUtils dateUtils = DateUtils.INSTANCE;
            String result;
            if (dateUtils.isSameDay(startDate, dueDate)) {
                String label;
                // The checks test day boundaries in order, so the first bound passed wins: before
                // yesterday, yesterday, today, tomorrow, then anything later.
                if (dueDate < DateUtils.startOfYesterday()) {
                    String day = DateUtils.formatDate(startDate, context);
                    label = formatInterval(resources, day, startTime, dueTimeString);
                    color = colorRed;
                } else if (dueDate < DateUtils.startOfToday()) {
                    String day = resources.getString(R.string.yesterday);
                    label = formatInterval(resources, day, startTime, dueTimeString);
                    color = colorRed;
                } else if (dueDate < DateUtils.startOfTomorrow()) {
                    String day = resources.getString(R.string.today);
                    label = formatInterval(resources, day, startTime, dueTimeString);
                    // A range ending earlier today is red; one ending later today is green.
                    color = dateUtils.isInPast(dueDate) ? colorRed : colorGreen;
                } else if (dueDate < DateUtils.startOfDayAfterTomorrow()) {
                    String day = resources.getString(R.string.tomorrow);
                    label = formatInterval(resources, day, startTime, dueTimeString);
                } else {
                    String day = DateUtils.formatDate(startDate, context);
                    label = formatInterval(resources, day, startTime, dueTimeString);
                }
                result = colorize(completed ? colorLightGray : color, label);
            } else {
                String startDay = DateUtils.formatDate(startDate, context);
                String dueDay = DateUtils.formatDate(dueDate, context);
                StringBuilder builder = new StringBuilder();
                String from = resources.getString(R.string.interval_different_days_from,
                        joinDateTime(startDay, startTime));
                StringBuilder withStart = builder.append(colorize(completed ? colorLightGray : colorGray, from))
                        .append(" ");
                // Due-part colour is red once dueDate has passed and green if it is still before
                // the end of today. Otherwise it stays gray, e.g. for a range due tomorrow.
                String dueColor = colorGray;
                if (dateUtils.isInPast(dueDate)) {
                    dueColor = colorRed;
                } else if (dueDate < DateUtils.endOfToday()) {
                    dueColor = colorGreen;
                }
                result = withStart.append(colorize(completed ? colorLightGray : dueColor,
                        joinDateTime(dueDay, dueTimeString))).toString();
            }
            return result;
        }

        /**
         * Uses the same day buckets as formatRange but with due-specific strings. Dates before
         * yesterday or after tomorrow get the full formatted date inside due_date_formatted;
         * yesterday, today and tomorrow use named strings chosen by pickString.
         */
        private String formatDue(Context context, long dueDate, boolean showTime, boolean completed) {
            String timeString = showTime ? DateUtils.formatTime(dueDate) : null;
            Logger.verbose("time string: [%s]", timeString);
            Resources resources = context.getResources();
            String color = colorGray;
            String label;
            if (dueDate < DateUtils.startOfYesterday()) {
                label = resources.getString(R.string.due_date_formatted,
                        joinDateTime(DateUtils.formatDate(dueDate, context), timeString));
                color = colorRed;
                Logger.debug("Due past: [%s]", label);
            } else if (dueDate < DateUtils.startOfToday()) {
                label = pickString(resources, R.string.due_yesterday, R.string.due_yesterday_formatted, timeString);
                color = colorRed;
                Logger.debug("Due yesterday: [%s]", label);
            } else if (dueDate < DateUtils.startOfTomorrow()) {
                label = pickString(resources, R.string.due_today, R.string.due_today_formatted, timeString);
                color = DateUtils.INSTANCE.isInPast(dueDate) ? colorRed : colorGreen;
                Logger.debug("Due today: [%s]", label);
            } else if (dueDate < DateUtils.startOfDayAfterTomorrow()) {
                label = pickString(resources, R.string.due_tomorrow, R.string.due_tomorrow_formatted, timeString);
                Logger.debug("Due tomorrow: [%s]", label);
            } else {
                label = resources.getString(R.string.due_date_formatted,
                        joinDateTime(DateUtils.formatDate(dueDate, context), timeString));
                Logger.debug("Due future: [%s]", label);
            }
            return colorize(completed ? colorLightGray : color, label);
        }

        /**
         * Start labels are never red or green: the colour stays gray, and completion only switches
         * it to light gray.
         */
        private String formatStart(Context context, long startDate, boolean showTime, boolean completed) {
            String timeString = showTime ? DateUtils.formatTime(startDate) : null;
            Resources resources = context.getResources();
            String color = colorGray;
            String label;
            if (startDate < DateUtils.startOfToday()) {
                label = resources.getString(R.string.start_in_past_formatted,
                        joinDateTime(DateUtils.formatDate(startDate, context), timeString));
                Logger.debug("Started in past: [%s]", label);
            } else if (startDate < DateUtils.startOfTomorrow()) {
                label = pickString(resources, R.string.start_today, R.string.start_today_formatted, timeString);
                Logger.debug("Start today: [%s]", label);
            } else if (startDate < DateUtils.startOfDayAfterTomorrow()) {
                label = pickString(resources, R.string.start_tomorrow, R.string.start_tomorrow_formatted, timeString);
                Logger.debug("Start tomorrow: [%s]", label);
            } else {
                label = resources.getString(R.string.start_in_future_formatted,
                        joinDateTime(DateUtils.formatDate(startDate, context), timeString));
                Logger.debug("Start in future: [%s]", label);
            }
            return colorize(completed ? colorLightGray : color, label);
        }

        /**
         * Appends ", time" only when a time is present, so (D, T) gives "D, T" and (D, null) gives
         * "D".
         */
        private String joinDateTime(String dateString, String timeString) {
            StringBuilder builder = new StringBuilder();
            builder.append(dateString);
            if (!TextUtils.isEmpty(timeString)) {
                builder.append(", ");
                builder.append(timeString);
            }
            return builder.toString();
        }

        /**
         * Uses the plain resource when there is no time; otherwise it formats the with-time
         * resource with the time as its only argument.
         */
        private String pickString(Resources resources, int noTimeResId, int formatWithTimeResId, String timeString) {
            String result;
            if (TextUtils.isEmpty(timeString)) {
                result = resources.getString(noTimeResId);
            } else {
                result = resources.getString(formatWithTimeResId, timeString);
            }
            return result;
        }

        // Colors depend on the current theme, so they are re-read on every use.
        private void refreshColors() {
            // Writes all four static colours. Red, green and light gray depend on the dark-theme
            // setting; gray does not. In the dark theme light gray equals gray, so completed text
            // looks the same as neutral text.
            AppSettings settings = AppSettings.INSTANCE;
            colorRed = settings.isDarkTheme() ? "#fb3066" : "#ff2d55";
            colorGreen = settings.isDarkTheme() ? "#b8e986" : "#4cd964";
            colorGray = "#8e8e93";
            colorLightGray = !settings.isDarkTheme() ? "#d8d8d8" : "#8e8e93";
        }

        /**
         * Context rows carry no due time, so their status is NONE. With a parent id, folders
         * becomes a one-element list holding the parent's name; a missing parent or a null name
         * leaves it null. Contexts without a parent never touch folders, which keeps its default
         * null.
         */
        public final EntryItem createContextItem(GtdContext gtdContext, int position, String description,
                                                 GtdRepository db) {
            EntryItem item = new EntryItem(gtdContext, false, position, description, 0L);
            if (gtdContext.parentId != null) {
                LinkedList list = new LinkedList();
                BasicEntry parent = db.getContextById(gtdContext.parentId);
                if (parent != null) {
                    String name = parent.name;
                    if (name != null) {
                        list.add(name);
                    }
                }
                if (list.size() > 0) {
                    item.folders = list;
                } else {
                    item.folders = null;
                }
            }
            return item;
        }

        /**
         * Example: 2 folders and 0 projects gives the folders plural alone; 1 folder and 3
         * projects gives both plurals joined by ", ". The whole summary is one gray span, even for
         * a completed project.
         */
        public final String formatFolderSummary(Context context, GtdProject gtdProject) {
            refreshColors();
            StringBuilder builder = new StringBuilder();
            Resources resources = context.getResources();
            if (gtdProject.projects == 0 && gtdProject.folders == 0) {
                builder.append(resources.getString(R.string.no_projects));
            } else {
                int folders = gtdProject.folders;
                if (folders > 0) {
                    builder.append(resources.getQuantityString(R.plurals.folders_format, folders,
                            Integer.valueOf(folders)));
                }
                if (gtdProject.projects > 0) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    int projects = gtdProject.projects;
                    builder.append(resources.getQuantityString(R.plurals.projects_format, projects,
                            Integer.valueOf(projects)));
                }
            }
            return colorize(colorGray, builder.toString());
        }

        /**
         * Projects always show both start and due times, unlike formatTaskDates, which reads the
         * display settings. Returns null when neither date is set, and the EntryItem constructor
         * turns that into a null description.
         */
        public final String formatProjectDates(Context context, GtdProject gtdProject) {
            long startDate = gtdProject.startDate;
            long dueDate = gtdProject.dueDate;
            boolean hasStart = startDate > 0L;
            boolean hasDue = dueDate > 0L;
            if (!hasStart && !hasDue) {
                return null;
            }
            // Only a due date goes to formatDue, only a start date to formatStart, and both to
            // formatRange.
            if (hasDue && !hasStart) {
                return formatDue(context, dueDate, true, gtdProject.isCompleted);
            }
            return !hasDue ? formatStart(context, startDate, true, gtdProject.isCompleted)
                    : formatRange(context, startDate, dueDate, true, true, gtdProject.isCompleted);
        }

        /**
         * The row description is the task-count text, not the dates. dueTime still comes from the
         * project, so status follows its due date.
         */
        public final EntryItem createForProject(Context context, GtdProject gtdProject, int position,
                                                 GtdRepository db) {
            EntryItem item = new EntryItem(gtdProject, false, position, formatTaskCounts(context, gtdProject),
                    gtdProject.dueDate);
            LinkedList list = db.getProjectPath(gtdProject);
            // An empty path is stored as null, so for projects hasFolders() means a non-empty
            // path. getProjectPath must not return null, or size() throws.
            if (list.size() > 0) {
                item.folders = list;
            } else {
                item.folders = null;
            }
            Logger.debug("Project [%s], folders path: [%s]", gtdProject.name, TextUtils.join(" > ", list));
            return item;
        }

        /**
         * The available count uses the tasks plural, or no_tasks when it is zero, and dims to
         * light gray for completed projects. A positive fired count is appended in red, even for
         * completed projects.
         */
        public final String formatTaskCounts(Context context, GtdProject gtdProject) {
            refreshColors();
            StringBuilder builder = new StringBuilder();
            Resources resources = context.getResources();
            int availableTasks = gtdProject.availableTasks;
            String quantityString;
            // Negative counts are non-zero, so they still go through the plural form.
            if (availableTasks != 0) {
                quantityString = resources.getQuantityString(R.plurals.tasks_format, availableTasks,
                        Integer.valueOf(availableTasks));
            } else {
                quantityString = resources.getString(R.string.no_tasks);
            }
            builder.append(colorize(gtdProject.isCompleted ? colorLightGray : colorGray, quantityString));
            if (gtdProject.firedTasks > 0) {
                builder.append(" ");
                String color = colorRed;
                int firedTasks = gtdProject.firedTasks;
                builder.append(colorize(color,
                        resources.getQuantityString(R.plurals.fired_tasks_format, firedTasks,
                        Integer.valueOf(firedTasks))));
            }
            return builder.toString();
        }

        /**
         * Neutral text is gray and accent text red, separated by a space only when both are
         * present; two empty parts give an empty string.
         */
        public final String combineParts(String neutralPart, String accentPart) {
            refreshColors();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(neutralPart)) {
                builder.append(colorize(colorGray, neutralPart));
            }
            if (!TextUtils.isEmpty(accentPart)) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(colorize(colorRed, accentPart));
            }
            return builder.toString();
        }

        /**
         * Task rows get position -1 and the task's due date for status. Unlike projects, the task
         * path is stored as returned, even when empty. Project and context are looked up by id,
         * and whatever the repository returns for an unknown id ends up in those fields.
         */
        public final EntryItem createForTask(Context context, Task task, GtdRepository db) {
            EntryItem item = new EntryItem(task, true, -1, formatTaskDates(context, task), task.dueDate);
            LinkedList list = db.getTaskPath(task);
            item.folders = list;
            item.project = db.getProjectById(task.projectId);
            item.context = db.getContextById(task.contextId);
            Logger.debug("Task [%s], projects path: [%s]", task.name, TextUtils.join(" > ", list));
            return item;
        }

        /**
         * Start and due times follow two separate settings; with both dates set, each time appears
         * only if its own setting is on.
         */
        public final String formatTaskDates(Context context, Task task) {
            AppSettings settings = AppSettings.INSTANCE;
            refreshColors();
            long startDate = task.startDate;
            long dueDate = task.dueDate;
            boolean showStartTime = settings.isShowStartTime();
            boolean showDueTime = settings.isNeedShowListTime();
            boolean hasStart = startDate > 0L;
            boolean hasDue = dueDate > 0L;
            if (!hasStart && !hasDue) {
                return null;
            }
            if (hasDue && !hasStart) {
                return formatDue(context, dueDate, showDueTime, task.isCompleted);
            }
            return !hasDue ? formatStart(context, startDate, showStartTime, task.isCompleted)
                    : formatRange(context, startDate, dueDate, showStartTime, showDueTime, task.isCompleted);
        }

        /**
         * Generic row with a caller-supplied description and no due time; folders, project and
         * context stay null.
         */
        public final EntryItem createItem(BasicEntry entry, boolean isTask, int position, String description) {
            return new EntryItem(entry, isTask, position, description, 0L);
        }
    }
}
