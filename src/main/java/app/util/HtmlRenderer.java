/*
 * Builds an HTML page piece by piece, listing tasks, projects and contexts with their dates,
 * reminders, repeat rules and notes; each method returns a markup string for the caller to
 * concatenate. A page starts with pageStart, then header, then items and detail blocks, and ends
 * with footer, which closes the elements pageStart opened. taskItem is the central path: it
 * combines checkboxRow, buildDateText (which picks startText, dueText or rangeText), repository
 * lookups for project, context and notifications, and repeat wording from PeriodUtils. Every time
 * band is compared against DateUtils day boundaries, and colorFont wraps each label in a font tag.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils;

import kotlin.text.StringsKt;

import app.settings.AppSettings;

import app.database.GtdRepository;

import app.sorting.MetaSync;

import app.notification.NotificationTextFormatter;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the HTML markup for tasks, projects and contexts.
 */
public final class HtmlRenderer {

    /**
     * Single shared instance; the constructor is private, so callers go through this field.
     */
    public static final HtmlRenderer INSTANCE = new HtmlRenderer();
    /**
     * Period string read by taskItem; it is static, so it is shared by all calls and overwritten
     * by each repeatable task rendered.
     */
    private static String period = "";
    /**
     * Compared with rangeEnd through isSameDay to choose between the two monthly wording branches
     * in taskItem.
     */
    private static long rangeStart;
    private static long rangeEnd;
    /**
     * Settings read by buildDateText to decide whether start and due times appear next to dates.
     */
    private static AppSettings settings = AppSettings.INSTANCE;

    /**
     * Wraps text in a font tag of the given color without escaping it, e.g. ("#000000", "X") gives
     * <font color="#000000">X</font>.
     */
    private String colorFont(String color, String text) {
        return String.format("<font color=\"%s\">%s</font>", color, text);
    }

    /**
     * HTML-encodes user text such as task, project and context names and memos; null passes
     * through as null.
     */
    private static String escapeHtml(String text) {
        return text != null ? TextUtils.htmlEncode(text) : null;
    }

    private HtmlRenderer() {
    }

    /**
     * Opens the html, body and layout div elements that footer closes, so the two must be paired;
     * the stylesheet and images are referenced by relative paths.
     */
    public String pageStart() {
        return "<!DOCTYPE html><html lang=\"ru\"><head><link href=\"style.css\" " +
                "rel=\"stylesheet\" media=\"all\" /><meta charset=\"utf-8\"></head><body><div class=\"layout\">\n";
    }

    /**
     * Closes the layout div, body and html opened by pageStart.
     */
    public String footer(){
        return "</div></body></html>";
    }

    /**
     * Logo plus the app name from resources; the trailing clear div ends the header row before
     * items follow.
     */
    public String header(Context context) {
        String sb = "<div class=\"wrap\"><div class=\"header\">" +
                "<img src=\"images/logo.png\" border=\"0\" height=\"36px\" />\n" +
                "<span style=\"margin-left: 16px\">" +
                context.getString(R.string.app_name)
                + "</span></div><div class=\"clear\"></div></div>";
        return sb;
    }

    /**
     * Renders one task as a stack of blocks: checkbox row with the name, a date line, optional
     * project and context lines, an icons line for favorite, first reminder and repeat rule, the
     * memo, then a spacer. showProject and showContext let a caller omit those two lines.
     */
    public String taskItem(Context context, Task task, boolean showProject, boolean showContext) {
        GtdRepository repository = GtdRepository.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append(checkboxRow(task));
        // Returns null when the task has neither date, but the value is only used in the branch
        // below, where at least one date is set.
        String dateString = buildDateText(context, task);

        // An empty div keeps the block structure the same when there is no date line.
        if (task.startDate == 0 && task.dueDate == 0) {
            sb.append("<div></div>");
        } else {
            // The date line is indented 38px so it lines up under the task name rather than the
            // checkbox.
            sb.append("<div><span class=\"status\" style=\"padding-left: 38px\">" +
                    dateString + "</span></div>\n");
        }

        if (showProject) {
            String projectId = task.projectId;
            // A project id that no longer resolves to a project gives a null name, so no project
            // line is written.
            if (projectId != null) {
                GtdProject project = repository.getProjectById(projectId);
                String iconFileName;
                // The inbox project uses a fixed icon; other projects use the icon index stored by
                // MetaSync, falling back to the default icon item, so index 3 gives "3.svg".
                boolean isInbox = (project != null) && project.isInbox;
                if (isInbox) iconFileName = "chaosbox.svg";
                else {
                    IconItem iconItem = MetaSync.INSTANCE.getIconItem("project", projectId);
                    if (iconItem == null) iconItem = MetaSync.INSTANCE.defaultIconItem();
                    int position = iconItem.getIndex();
                    iconFileName = Integer.toString(position) + ".svg";
                }
                // Completed tasks show the project name in #8e8e93 instead of #000000.
                String color = task.isCompleted ? "#8e8e93" : "#000000";
                String name = project != null ? project.name : null;
                if (name != null) {
                    sb.append("<div></div>");
                        sb.append("<div style=\"display: inline; padding-left: 38px\">\n" +
                                "<img src=\"images/project_mini/" + iconFileName + "\" " +
                                "width=\"12px\" height=\"12px\" />\n" +
                                "<span class=\"project\"><font color=\"" + color + "\">" +
                                escapeHtml(name) + "</font></span></div><div></div>");
                }
            }
        }
        if (showContext) {
            String conextId = task.contextId;
            if (conextId != null) {
                // Same pattern as the project line: a missing context or name writes nothing.
                BasicEntry entry = repository.getContextById(conextId);
                String name = entry != null ? entry.name : null;
                if (name != null) {
                    String color = task.isCompleted ? "#8e8e93" : "#000000";
                    sb.append("<div></div>");
                        sb.append("<div style=\"display: inline; padding-left: 38px\">\n" +
                                "<img src=\"images/context/context.svg\" "
                                + "width=\"12px\" height=\"12px\" />\n" +
                                "<span class=\"context\"><font color=\"" + color + "\">" +
                                escapeHtml(name) + "</font></span></div><div></div>");
                }
            }
        }

        // hasPendingReminder also updates trigger time, task id, deleted and shown flags on the
        // notifications it reads, and its result decides whether a reminder part is written below.
        boolean hasReminders = hasPendingReminder(task);
        // A null or empty memo skips the memo block.
        boolean hasMemo = !TextUtils.isEmpty(task.memo);
        boolean isFavorite = task.isFavorite();
        boolean isRepeatable = task.isRepeatable();
        // The icons line opens only when at least one of its three parts can be written; a memo
        // alone does not open it.
        if (hasReminders || isFavorite || isRepeatable) {
            sb.append("<div style=\"display: inline; padding-left: 38px\">\n");

            if (isFavorite) {
                sb.append("<img src=\"images/favorite_mini.png\" width=\"10px\" " +
                        "height=\"10px\" />\n<span class=\"repeat\"><font color=\"#2196F3\">" +
                        context.getString(R.string.in_favorites) + "</font></span>");

            }

            if (hasReminders) {
                // Notifications are read again and sorted by ascending offset through
                // NotificationOffsetComparator, so the reminder shown is the one with the smallest
                // offset.
                List<GtdNotification> notifications = repository.getNotifications(task);
                Function2 comparator = NotificationOffsetComparator.INSTANCE;
                // compareWith adapts the Kotlin Function2 result to the int that sortWith needs.
                CollectionsKt.sortWith(notifications, (lhs, rhs) -> compareWith(comparator, lhs, rhs));
                GtdNotification notification = (GtdNotification) CollectionsKt.first(notifications);
                String reminderTime = NotificationTextFormatter.getReminderText(context,
                        notification.getOffset(), notification.getType());
                sb.append("<img src=\"images/reminder_mini.png\" width=\"10px\" " +
                        "height=\"10px\" />\n<span class=\"repeat\"><font color=\"#2196F3\">" +
                        reminderTime + "</font></span>");
            }
            if (isRepeatable) {
                // A null period becomes an empty string before the PeriodUtils checks; when no
                // branch matches, repeatable stays empty and no repeat icon or text is written.
                period = task.period != null ? task.period : "";
                String repeatable = "";
                // Daily: interval 1 uses the fixed every-day string, any other interval the plural
                // form, e.g. interval 3 passes 3 both as the quantity and as the format argument.
                if (PeriodUtils.isDaily(period)) {
                    int qty = PeriodUtils.parseInterval(period);
                    if (qty == 1) {
                        repeatable = context.getString(R.string.do_every_day);
                    } else {
                        repeatable = context.getResources().getQuantityString(
                                R.plurals.repeat_day, qty, qty);
                    }
                } else if (PeriodUtils.isWeekly(period)
                        && PeriodUtils.parseDaysOfWeek(period).size() == 0) {
                    // Weekly with no listed days reads like the daily case, with week wording.
                    int qty = PeriodUtils.parseInterval(period);
                    if (qty == 1) {
                        repeatable = context.getString(R.string.do_every_week);
                    } else {
                        repeatable = context.getResources()
                                .getQuantityString(R.plurals.repeat_week, qty, qty);
                    }
                } else if (PeriodUtils.isWeekly(period)
                        && PeriodUtils.parseDaysOfWeek(period).size() > 0) {
                    // Weekly with listed days: both the interval and the joined day names go into
                    // the sentence.
                    int qty = PeriodUtils.parseInterval(period);
                    ArrayList<Integer> daysIds = PeriodUtils.parseDaysOfWeek(period);
                    List<String> daysNames = new ArrayList<>();
                    for (int dayId: daysIds) {
                        String day = weekdayName(context, dayId);
                        if (day != null) daysNames.add(day);
                    }
                    StringBuilder sbWeekdays = new StringBuilder();
                    // Day names are joined as a phrase: one id gives just its name; ids 1, 3 and 5
                    // give name(1), ", ", name(3), then " ", the and string, " ", name(5). Ids
                    // outside 1 to 7 give null names, which the loop skips.
                    if (daysIds.size() == 1) {
                        sbWeekdays.append(recurringWeekdayName(context, daysIds.get(0)));
                    } else if (daysIds.size() > 1) {
                        sbWeekdays.append(recurringWeekdayName(context, daysIds.get(0)));
                        for (int i = 1, cnt = daysIds.size(); i < cnt; i++) {
                            String day = recurringWeekdayName(context, daysIds.get(i));
                            if (day != null) {
                                if (i == daysIds.size() - 1) {
                                    sbWeekdays.append(" ").append(context.getString(R.string.and))
                                            .append(" ").append(day);
                                } else {
                                    sbWeekdays.append(", ").append(day);
                                }
                            }
                        }
                    }
                    // Interval 1 uses the every-week-on form with just the days; otherwise the
                    // interval count is passed as the first format argument.
                    if (qty == 1) {
                        repeatable = context.getString(R.string.do_every_week_on,
                                sbWeekdays.toString());
                    } else {
                        repeatable = context.getString(R.string.do_every_x_week_on, qty,
                                sbWeekdays.toString());
                    }
                } else if (PeriodUtils.isMonthly(period)
                        && !DateUtils.INSTANCE.isSameDay(rangeStart, rangeEnd)) {
                    // Both monthly branches produce the same wording: the every-month string for
                    // an interval of 1, the plural month form otherwise; they differ only in the
                    // isSameDay check on rangeStart and rangeEnd.
                    int qty = PeriodUtils.parseInterval(period);
                    if (qty == 1) {
                        repeatable = context.getString(R.string.do_every_month);
                    } else {
                        repeatable = context.getResources()
                                .getQuantityString(R.plurals.repeat_month, qty, qty);
                    }
                } else if (PeriodUtils.isMonthly(period)
                        && DateUtils.INSTANCE.isSameDay(rangeStart, rangeEnd)) {
                    int qty = PeriodUtils.parseInterval(period);
                    if (qty == 1) {
                        repeatable = context.getString(R.string.do_every_month);
                    } else {
                        repeatable = context.getResources()
                                .getQuantityString(R.plurals.repeat_month, qty, qty);
                    }
                }
                String repeatColor = "";
                boolean isCompleted = task.isCompleted;
                // Completed tasks show the repeat text in #8e8e93 and use the done variant of the
                // repeat icon.
                repeatColor =  isCompleted ? "#8e8e93" : "#2196F3";
                String repeatImage = "";
                repeatImage = isCompleted ? "repeat_mini_done" : "repeat_mini";
                // Only a recognised period writes the repeat part, so the icons line may hold only
                // the favorite or reminder parts.
                if (repeatable.length() > 0) {
                    sb.append("<img src=\"images/" + repeatImage + ".png\" " +
                            "width=\"10px\" height=\"11px\" />\n<span class=\"repeat\"><font " +
                            "color=\"" + repeatColor + "\">" + repeatable + "</font></span>");
                }
            }
            // Closes the icons line opened above.
            sb.append("</div>\n");
        }
        if (hasMemo) {
            String memoColor = task.isCompleted ? "#8e8e93" : "#000000";
            // The memo is escaped before newlines become <br /> tags, so the inserted tags survive
            // while any markup typed into the memo is shown as text.
            String memoText = task.memo != null
                    ? StringsKt.replace(escapeHtml(task.memo), "\n", "<br />\n", false)
                    : null;
            sb.append("<div style=\"padding-left: 38px\"><span class=\"section3\">" +
                    "<font color=\"" + memoColor + "\">" + memoText + "</font></span></div>");
        }
        // Non-breaking spacer between task items.
        sb.append("<div>&nbsp;</div>");
        return sb.toString();
    }

    /**
     * Maps day ids 1 to 7, Monday first, to the recurring-form resource strings used in the weekly
     * repeat phrase; any other id gives null.
     */
    private final String recurringWeekdayName(Context context, int dayId) {
        switch (dayId) {
            case 1:
                return context.getString(R.string.on_mondays);
            case 2:
                return context.getString(R.string.on_tuesdays);
            case 3:
                return context.getString(R.string.on_wednesdays);
            case 4:
                return context.getString(R.string.on_thursdays);
            case 5:
                return context.getString(R.string.on_fridays);
            case 6:
                return context.getString(R.string.on_saturdays);
            case 7:
                return context.getString(R.string.on_sundays);
            default:
                return null;
        }
    }

    /**
     * Same 1 to 7 mapping, Monday first, to the single-day resource strings; other ids give null.
     */
    private final String weekdayName(Context context, int dayId) {
        switch (dayId) {
            case 1:
                return context.getString(R.string.on_monday);
            case 2:
                return context.getString(R.string.on_tuesday);
            case 3:
                return context.getString(R.string.on_wednesday);
            case 4:
                return context.getString(R.string.on_thursday);
            case 5:
                return context.getString(R.string.on_friday);
            case 6:
                return context.getString(R.string.on_saturday);
            case 7:
                return context.getString(R.string.on_sunday);
            default:
                return null;
        }
    }

    /**
     * Calls the Kotlin two-argument function and unboxes its Number result to an int.
     */
    private static final int compareWith(Function2 comparator, Object lhs, Object rhs) {
        return ((Number) comparator.invoke(lhs, rhs)).intValue();
    }

    /**
     * Builds the first row of a task: a 15px state icon in a table cell, with the escaped name
     * beside it.
     */
    private final String checkboxRow(Task task) {
        String taskIconName = "checkbox";
        long dueDate = task.dueDate;
        String name = task.name;
        StringBuilder taskIcon = new StringBuilder();

        // Icon choice: a due time before the start of today marks overdue, and one strictly
        // between the start and end of today marks today; a zero due date counts as none.
        if (dueDate > 0 && dueDate < DateUtils.startOfToday()) {
            taskIconName = "checkbox_overdue";
        }
        else if (dueDate > DateUtils.startOfToday()
                && dueDate < DateUtils.endOfToday()) {
            taskIconName = "checkbox_today";
        }

        String taskNameColor = "#000000";
            // Completion wins over the date states, setting the done icon and the #8e8e93 name
            // color.
            if (task.isCompleted) {
                taskIconName = "checkbox_done";
                taskNameColor = "#8e8e93";
            }
        String spans = "<div style=\"display: table\"><div style=\"display: table-cell; " +
                "vertical-align: top\"><div style=\"height: 1px\"></div>" +
                "<img src=\"images/" + taskIconName + ".png\" width=\"15px\" height=\"15px\" />" +
                "</div>\n<div style=\"display: inline-block; margin-left: 22px\"><span " +
                "class=\"task\"><font color=\"" + taskNameColor + "\">" + escapeHtml(name) +
                "</font></span></div></div>\n";
        taskIcon.append(spans);
        return taskIcon.toString();
    }

    /**
     * Renders a context with its escaped name, a status line of open and overdue task counts from
     * the repository, and a favorite line when it is set.
     */
    public String contextItem(Context context, GtdContext gtdContext) {
        GtdRepository repository = GtdRepository.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"display: inline\">\n");
        sb.append("<img src=\"images/context.png\" width=\"18px\" height=\"18px\" />\n");
        sb.append("<span class=\"task\" style=\"padding-left: 17px\">" +
                escapeHtml(gtdContext.name) + "</span>\n");
        sb.append("</div>\n");
        int normalTasks = repository.countOpenTasksInContext(gtdContext);
        int expiredTasks = repository.countOverdueTasksInContext(gtdContext);
        // With no open tasks the status reads the no_tasks string; with no overdue tasks the
        // overdue part is null and joinStatus leaves it out.
        String normalStatus = normalTasks > 0
                ? context.getResources().getQuantityString(R.plurals.tasks_format, normalTasks,
                normalTasks) : context.getString(R.string.no_tasks);

        String expiredStatus = expiredTasks > 0
                ? context.getResources().getQuantityString(R.plurals.fired_tasks_format,
                expiredTasks, expiredTasks) : null;
        String status = joinStatus(normalStatus, expiredStatus);
        // The status line is written only when joinStatus returns text.
        if (status.length() > 0) {
            sb.append("\t<div>\n\t\t<span class=\"status\" style=\"padding-left: 40px\">" +
                    status +"</span>\n\t</div>\n");
        }
        // Favorite contexts get the same favorite line as tasks, indented 38px.
        if (gtdContext.isFavorite()) {
            sb.append("<div style=\"display: inline; padding-left: 38px\">\n");
            sb.append("<img src=\"images/favorite_mini.png\" " +
                    "width=\"10px\" height=\"10px\" />\n<span class=\"repeat\">" +
                    "<font color=\"#2196F3\">" + context.getString(R.string.in_favorites)
                    + "</font></span>");
            sb.append("</div>");
        }
        sb.append("<div>&nbsp;</div>");
        return sb.toString();
    }

    /**
     * Chooses the date text: a due date alone gives dueText, a start date alone gives startText,
     * and both give rangeText; neither gives null. Start times follow isShowStartTime and due
     * times follow isNeedShowListTime.
     */
    private final String buildDateText(Context context, Task task) {
        long startTimestamp = task.startDate;
        long dueTimestamp = task.dueDate;
        boolean showStartTime = settings.isShowStartTime();
        boolean needShowTime = settings.isNeedShowListTime();

        boolean hasStart = startTimestamp > 0;
        boolean hasDue = dueTimestamp > 0;

        if (hasStart || hasDue) {
            if (hasDue && !hasStart)
                return dueText(context, dueTimestamp, needShowTime, task.isCompleted);
            else if (!hasDue)
                return startText(context, startTimestamp, showStartTime, task.isCompleted);
            else
                return rangeText(context, startTimestamp, dueTimestamp,
                        showStartTime, needShowTime, task.isCompleted);
        }
        return null;
    }

    /**
     * Renders a project row: the inbox icon, the done icon with an #8e8e93 name for completed
     * projects, or the MetaSync icon index; then the status from projectStatus and an optional
     * favorite line.
     */
    public String projectItem(Context context, GtdProject gtdProject) {
        StringBuilder sb = new StringBuilder();
        String projectName = gtdProject.name;
        String pid = gtdProject.id;
        // The icon lookup runs even for inbox and completed projects, whose branches do not use
        // the index.
        IconItem iconItem = MetaSync.INSTANCE.getIconItem("project", pid);
        if (iconItem == null) iconItem = MetaSync.INSTANCE.defaultIconItem();
        int position = iconItem.getIndex();
        boolean isInbox = gtdProject.isInbox;
        String projectNameColor = "#000000";
        sb.append( "\t<div style=\"display: inline\">\n");
        if (isInbox)
            sb.append("\t\t<img src=\"images/project/chaosbox.svg\" width=\"18px\" " +
                    "height=\"18px\" />\n");
        else if (gtdProject.isCompleted) {
            sb.append("\t\t<img src=\"images/project/project_done.png\" width=\"18px\" " +
                    "height=\"18px\" />\n");
            projectNameColor = "#8e8e93";
        }
        else
            sb.append("\t\t<img src=\"images/project/" + Integer.toString(position) +  ".svg\" " +
                    "width=\"18px\" height=\"18px\" />\n");
        sb.append("\t\t<span class=\"task\" style=\"padding-left: 17px\"><font color=\"" +
                projectNameColor + "\">" + escapeHtml(projectName) + "</font></span>\n");
        sb.append("\t</div>\n");

        // projectStatus returns at least one font span, so the status line is always written.
        String status = projectStatus(context, gtdProject);
        if (status.length() > 0) sb.append("\t<div>\n\t\t<span class=\"status\" " +
                "style=\"padding-left: 40px\">" + status +"</span>\n\t</div>\n");
        if (gtdProject.isFavorite()) {
            sb.append("<div style=\"display: inline; padding-left: 38px\">\n");
            sb.append("<img src=\"images/favorite_mini.png\" width=\"10px\" " +
                    "height=\"10px\" />\n<span class=\"repeat\"><font color=\"#2196F3\">" +
                    context.getString(R.string.in_favorites) + "</font></span>");
            sb.append("</div>");
        }
        sb.append("\t<div>&nbsp;</div>");
        return sb.toString();
    }

    /**
     * Project status from the project's own availableTasks and firedTasks counts rather than a
     * repository query: the open part in #000000, or #8e8e93 when completed, then a space and the
     * fired part in #ff2d55 when there are any. For example, 4 open and 2 fired give two spans
     * separated by a space.
     */
    private final String projectStatus(Context context, GtdProject gtdProject) {
        StringBuilder sb = new StringBuilder();
        Resources resources = context.getResources();
        int openedTasks = gtdProject.availableTasks;
        int firedTasks = gtdProject.firedTasks;
        String status = openedTasks != 0
                ? resources.getQuantityString(R.plurals.tasks_format, openedTasks, openedTasks)
                : resources.getString(R.string.no_tasks);
        sb.append(
                colorFont((gtdProject.isCompleted ? "#8e8e93" : "#000000"), status)
        );
        if (firedTasks > 0) {
            sb.append(" ");
            sb.append(
                    colorFont("#ff2d55", resources.getQuantityString(R.plurals.fired_tasks_format,
                    firedTasks, Integer.valueOf(firedTasks)))
            );
        }
        return sb.toString();
    }

    /**
     * Up to three text sections, each with its own class and a 10px spacer; null sections are
     * skipped, and the 8px and 18px spacers around them appear only when at least one section is
     * present. Text is inserted as given, except that newlines become <br />.
     */
    public String sections(String section1, String section2, String section3) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"row\"></div>");
        if (section1 != null || section2 != null || section3 != null)
            sb.append("<div style=\"height: 8px\">&nbsp;</div>");
        if (section1 != null) {
            sb.append("<div style=\"height: 10px\"></div>");
            sb.append("<div class=\"section1\">" +
                    StringsKt.replace(section1, "\n", "<br />\n", false) + "</div>\n");
        }
        if (section2 != null) {
            sb.append("<div style=\"height: 10px\"></div>");
            sb.append("<div class=\"section2\">" +
                    StringsKt.replace(section2, "\n", "<br />\n", false) + "</div>\n");
        }
        if (section3 != null) {
            sb.append("<div style=\"height: 10px\"></div>");
            sb.append("<div class=\"section3\">" +
                    StringsKt.replace(section3, "\n", "<br />\n", false) + "</div>\n");
        }
        if (section1 != null || section2 != null || section3 != null)
            sb.append("<div style=\"height: 18px\">&nbsp;</div>");
        return sb.toString();
    }

    /**
     * Detail block with the context heading and icon, then contextPath inserted as given beneath
     * it, framed by a row divider and 18px spacers.
     */
    public String contextBlock(Context context, String contextPath) {
        String contextText = context.getString(R.string.context);
        String section = "<span class=\"section1\" style=\"padding-left: 17px; " +
                "vertical-align: top\">" + contextText + "</span>\n";
        String contextFull = "<div class=\"section3\" " +
                "style=\"padding-left: 40px\">" + contextPath + "</div>\n";
        String element = "<div class=\"row\"></div><div style=\"height: 18px\">&nbsp;</div>" +
                "<div style=\"display: inline\">\n" +
                "<img src=\"images/context.png\" width=\"18px\" height=\"18px\" />\n" +
                section + "</div>\n<div style=\"height: 8px\"></div>" + contextFull +
                "<div style=\"height: 18px\">&nbsp;</div>";
        return element;
    }

    /**
     * Same layout as contextBlock for a project, with the icon chosen as in taskItem: the inbox
     * icon, the stored icon index when there is an id, or 0.svg when gtdProject is null.
     */
    public String projectBlock(Context context, String projectPath, GtdProject gtdProject) {
        String projectId = gtdProject != null ? gtdProject.id : null;
        // getProjectById is called even with a null id; its result is only used for the inbox
        // check.
        GtdProject project = GtdRepository.INSTANCE.getProjectById(projectId);
        String iconResName;
        boolean isInbox = (project != null) && project.isInbox;

        if (isInbox) iconResName = "project/chaosbox.svg";
        else if (projectId != null) {
            IconItem iconItem = MetaSync.INSTANCE.getIconItem("project", projectId);
            if (iconItem == null) iconItem = MetaSync.INSTANCE.defaultIconItem();
            int position = iconItem.getIndex();
            iconResName = "project/" + Integer.toString(position) + ".svg";
        } else {
            iconResName = "project/0.svg";
        }

        String projectIcon = "<img src=\"images/" + iconResName + "\" width=\"18px\" " +
                "height=\"18px\" />\n";
        String projectText = context.getString(R.string.project);
        String section = "<span class=\"section1\" style=\"padding-left: 17px; " +
                "vertical-align: top\">" + projectText + "</span>\n";
        String projectFull = "<div class=\"section3\" style=\"padding-left: 40px\">" +
                projectPath + "</div>\n";
        String element = "<div class=\"row\"></div><div style=\"height: 18px\">&nbsp;</div>" +
                "<div style=\"display: inline\">\n" + projectIcon + section + "</div>\n" +
                "<div style=\"height: 8px\"></div>" + projectFull +
                "<div style=\"height: 18px\">&nbsp;</div>";
        return element;
    }

    /**
     * Start text by day band: before today shows the formatted date, today and tomorrow use fixed
     * strings, later days the formatted date again; the time is added only when needShowTime is
     * set. The label is #000000, or #8e8e93 for completed tasks.
     */
    private String startText(Context context, long startTimestamp, boolean needShowTime,
                             boolean hasCompleted) {
        String timeString = "";
        if (needShowTime) timeString = DateUtils.formatTime(startTimestamp);
        Resources resources = context.getResources();
        String headingText = "";
        String dateString = "";

        if (startTimestamp < DateUtils.startOfToday()) {
            dateString = DateUtils.formatDate(startTimestamp, context);
            headingText = resources.getString(R.string.start_in_past_formatted,
                    joinDateAndTime(dateString, timeString));
            Logger.debug("Started in past: [%s]", headingText);
        }
        else if (startTimestamp < DateUtils.startOfTomorrow()) {
            headingText = pickDueString(resources, R.string.start_today,
                    R.string.start_today_formatted, timeString);
            Logger.debug("Start today: [%s]", headingText);
        }
        else if (startTimestamp < DateUtils.startOfDayAfterTomorrow()) {
            headingText = pickDueString(resources, R.string.start_tomorrow,
                    R.string.start_tomorrow_formatted, timeString);
            Logger.debug("Start tomorrow: [%s]", headingText);
        } else {
            dateString = DateUtils.formatDate(startTimestamp, context);
            headingText = resources.getString(R.string.start_in_future_formatted,
                    joinDateAndTime(dateString, timeString));
            Logger.debug("Start in future: [%s]", headingText);
        }

        return colorFont(hasCompleted ? "#8e8e93": "#000000", headingText);
    }

    /**
     * Due text by day band, where overdue reads in #ff2d55: before yesterday and yesterday stay
     * red, today turns black unless the due moment has already passed, and tomorrow and later are
     * black. A due time of 09:00 today seen at 10:00 is red, seen at 08:00 black. Completion
     * overrides the color.
     */
    private String dueText(Context context, long dueTimestamp, boolean needShowTime,
                           boolean hasCompleted) {
        String timeString = "";
        if (needShowTime) timeString = DateUtils.formatTime(dueTimestamp);

        Logger.verbose("time string: [%s]", timeString);

        String headingText = "";
        String dateString = "";
        Resources resources = context.getResources();
        String textColor = "#ff2d55";

        // Dates before yesterday and after tomorrow share the due_date_formatted string with the
        // full date.
        if (dueTimestamp < DateUtils.startOfYesterday()) {
            dateString = DateUtils.formatDate(dueTimestamp, context);
            headingText = resources.getString(R.string.due_date_formatted,
                    joinDateAndTime(dateString, timeString));
            Logger.debug("Due past: [%s]", headingText);
        }
        else if (dueTimestamp < DateUtils.startOfToday()) {
            headingText = pickDueString(resources, R.string.due_yesterday,
                    R.string.due_yesterday_formatted, timeString);
            Logger.debug("Due yesterday: [%s]", headingText);
        }
        else if (dueTimestamp < DateUtils.startOfTomorrow()) {
            headingText = pickDueString(resources, R.string.due_today,
                    R.string.due_today_formatted, timeString);
            textColor = "#000000";
            if (DateUtils.INSTANCE.isInPast(dueTimestamp)) textColor = "#ff2d55";
            Logger.debug("Due today: [%s]", headingText);
        }
        else if (dueTimestamp < DateUtils.startOfDayAfterTomorrow()) {
            headingText = pickDueString(resources, R.string.due_tomorrow,
                    R.string.due_tomorrow_formatted, timeString);
            textColor = "#000000";
            Logger.debug("Due tomorrow: [%s]", headingText);
        } else {
            dateString = DateUtils.formatDate(dueTimestamp, context);
            headingText = resources.getString(R.string.due_date_formatted,
                    joinDateAndTime(dateString, timeString));
            textColor = "#000000";
            Logger.debug("Due future: [%s]", headingText);
        }
        return colorFont(hasCompleted ? "#8e8e93": textColor, headingText);
    }

    /**
     * Joins the two status parts with one space, each in its own color; either may be null or
     * empty, so ("A", null) gives only the #000000 part and ("", "B") only the #ff2d55 part.
     */
    private String joinStatus(String normalStatus, String expiredStatus) {
        boolean hasNormal = !TextUtils.isEmpty(normalStatus);
        boolean hasExpired = !TextUtils.isEmpty(expiredStatus);
        StringBuilder sbStatus = new StringBuilder();
        if (hasNormal) {
            String openText = (normalStatus != null ? colorFont("#000000", normalStatus) : null);
            sbStatus.append(openText);
        }
        if (hasExpired) {
            boolean hasAny = sbStatus.length() > 0;
            if (hasAny) sbStatus.append(" ");
            String churchText = (expiredStatus != null ? colorFont("#ff2d55", expiredStatus) : null);
            sbStatus.append(churchText);
        }
        return sbStatus.toString();
    }

    /**
     * Appends ", time" to the date only when a time is given: ("D", "T") gives "D, T" and ("D",
     * "") gives "D".
     */
    private String joinDateAndTime(String dateText, String timeText) {
        StringBuilder sbDate = new StringBuilder();
        sbDate.append(dateText);
        if (!TextUtils.isEmpty(timeText)) {
            sbDate.append(", ");
            sbDate.append(timeText);
        }
        return sbDate.toString();
    }

    /**
     * Adds the times after the date: both times give "date, <time_from> start <time_to> due", a
     * start alone gives "date, <time_from> start", a due alone gives "date, <time_due> due", and
     * neither leaves the date alone.
     */
    private final String joinIntervalTimes(Resources  res, String datePart, String startTime,
                                           String dueTime){
        StringBuilder sb = new StringBuilder();
        sb.append(datePart);

        Logger.debug("Interval time: [%s] - [%s]", startTime, dueTime);

        boolean startSize = !TextUtils.isEmpty(startTime);
        boolean dueSize = !TextUtils.isEmpty(dueTime);
        if (startSize || dueSize) sb.append(", ");
        if (startSize) {
            sb.append(res.getString(R.string.time_from));
            sb.append(" ");
            sb.append(startTime);
            if (dueSize) sb.append(" ");
        }
        if (dueSize) {
            sb.append(res.getString(startSize? R.string.time_to : R.string.time_due));
            sb.append(" ");
            sb.append(dueTime);
        }
        return sb.toString();
    }

    /**
     * Uses the resource with a time placeholder, filled with the time, when timeText is non-empty;
     * otherwise the plain resource.
     */
    private final String pickDueString(Resources res, int noTimeResId, int timeResId,
                                       String timeText){
        String result  = "";
        String rus = "";
        boolean timeSize = !TextUtils.isEmpty(timeText);
        if (timeSize) rus = res.getString(timeResId, timeText);
        else rus = res.getString(noTimeResId);
        result = rus;
        return result;
    }

    /**
     * Two layouts: when start and end fall on the same day, one label names the day band, judged
     * by the end, and lists both times; otherwise a "from start" label in #000000 is followed by
     * the end date and time, red once the end has passed.
     */
    private String rangeText(Context context, long startTimestamp, long endTimestamp,
                             boolean needShowStartTime, boolean needShowDueTime,
                             boolean hasCompleted) {
        String restext = "";
        String startTimeString = "";
        String dueTimeString = "";

        if (needShowStartTime) startTimeString = DateUtils.formatTime(startTimestamp);
        if (needShowDueTime) dueTimeString = DateUtils.formatTime(endTimestamp);

        String headingText = "";
        Resources resources = context.getResources();

        if (DateUtils.INSTANCE.isSameDay(startTimestamp, endTimestamp)) {
            String dateString = "";
            String textColor = "#ff2d55";

            // Same-day bands mirror dueText: before yesterday and yesterday stay red, today is red
            // only once the end has passed, and later days are black.
            if (endTimestamp < DateUtils.startOfYesterday()) {
                dateString = DateUtils.formatDate(startTimestamp, context);
                headingText = joinIntervalTimes(resources, dateString,
                        startTimeString, dueTimeString);
            }
            else if (endTimestamp < DateUtils.startOfToday()) {
                dateString = resources.getString(R.string.yesterday);
                headingText = joinIntervalTimes(resources, dateString,
                        startTimeString, dueTimeString);
            }
            else if (endTimestamp < DateUtils.startOfTomorrow()) {
                dateString = resources.getString(R.string.today);
                headingText = joinIntervalTimes(resources, dateString,
                        startTimeString, dueTimeString);
                textColor = "#000000";
                if (DateUtils.INSTANCE.isInPast(endTimestamp)) textColor = "#ff2d55";
            }
            else if (endTimestamp < DateUtils.startOfDayAfterTomorrow()) {
                dateString = resources.getString(R.string.tomorrow);
                headingText = joinIntervalTimes(resources, dateString,
                        startTimeString, dueTimeString);
                textColor = "#000000";
            } else {
                dateString = DateUtils.formatDate(startTimestamp, context);
                headingText = joinIntervalTimes(resources, dateString,
                        startTimeString, dueTimeString);
                textColor = "#000000";
            }
            // Completed tasks override the band color with #8e8e93.
            restext = colorFont((hasCompleted ? "#8e8e93" : textColor), headingText);
        } else {
            String finalStartTimeString = startTimeString;
            String finalDueTimeString = dueTimeString;

            String startDateString = DateUtils.formatDate(startTimestamp, context);
            String dueDateString = DateUtils.formatDate(endTimestamp, context);
            StringBuilder sb = new StringBuilder();

            // The first label carries the start date and optional start time inside the
            // interval_different_days_from string.
            String firstLabel = resources.getString(R.string.interval_different_days_from,
                    joinDateAndTime(startDateString, finalStartTimeString));
            sb.append(colorFont(hasCompleted ? "#8e8e93": "#000000", firstLabel));
            sb.append(" ");
            String dueColor = "#ff2d55";
            if (!DateUtils.INSTANCE.isInPast(endTimestamp)) {
                DateUtils.endOfToday();
                dueColor = "#000000";
            }
            // The end date and time share one span, colored separately from the first label.
            String secondLabel = joinDateAndTime(dueDateString, finalDueTimeString);

            String secondText = colorFont((hasCompleted ? "#8e8e93": dueColor) , secondLabel);
            sb.append(secondText);

            restext = sb.toString();
        }
        return restext;
    }

    /**
     * Reports whether the task still has a reminder to fire; as a side effect it refreshes the
     * trigger time and flags on the notifications read from the repository.
     */
    private boolean hasPendingReminder(Task task) {
        GtdRepository repository = GtdRepository.INSTANCE;
        List<GtdNotification> taskNotifications = repository.getNotifications(task);
        long currentTime = DateUtils.now();

        // One-off tasks: each notification gets its trigger recomputed from the task, is
        // undeleted, and is marked shown when its trigger is already past; pending means not
        // deleted, not shown and triggering after now.
        if (!task.isRepeatable()) {
            for (GtdNotification notification: taskNotifications) {
                notification.setTriggerTimestamp(task);
                notification.setTaskId(task.id);
                notification.setDeleted(false);
                notification.setShown(currentTime - notification.getTriggerTimestamp() > 0);
            }

            List<GtdNotification> pendingNotifications = new ArrayList<>();
            for (GtdNotification notification: taskNotifications) {
                if (!notification.isDeleted() &&
                        !notification.isShown() &&
                        notification.getTriggerTimestamp() > currentTime)
                    pendingNotifications.add(notification);
            }

            return pendingNotifications.size() > 0;
        }
        // Repeating tasks: a notification with no stored row matching its type, task id, offset
        // and trigger gets its fields reset as above; the method returns true at the first
        // notification whose trigger is still in the future, and false for an empty list.
        for (GtdNotification notification: taskNotifications) {
            notification.setTriggerTimestamp(task);

            GtdNotification dbNotification = repository.getNotification(notification.getType(),
                    notification.getTaskId(), notification.getOffset(),
                    notification.getTriggerTimestamp());
            if (dbNotification == null) {
                notification.setTaskId(task.id);
                notification.setDeleted(false);
                notification.setShown(currentTime - notification.getTriggerTimestamp() > 0);
            }
            if (notification.getTriggerTimestamp() - currentTime > 0) return true;
        }
        return false;
    }

    /**
     * Detail block listing a task's reminders under the reminder heading: type 1 entries first,
     * then type 2, one line of reminder text each; entries of other types are not listed.
     */
    public String reminderBlock(Context context, ArrayList notificationList) {
        StringBuilder sbReminders = new StringBuilder();
        ArrayList<GtdNotification> reminders = new ArrayList<>();
        HashSet<Pair> noRepeatUrs = new HashSet<>();
        Iterator iterator = notificationList.iterator();

        // keep only the first reminder of each type and offset
        while (iterator.hasNext()) {
            Object element = iterator.next();
            GtdNotification reminder = (GtdNotification) element;
            // The key pairs type with offset, so two type 1 reminders with the same offset become
            // one line while a type 2 reminder with that offset stays separate; HashSet.add
            // returns false for a repeat.
            Pair key = new Pair(reminder.getType(), reminder.getOffset());
            if (noRepeatUrs.add(key)) reminders.add(reminder);
        }

        String rem = context.getString(R.string.notification_label);

        sbReminders.append("<div class=\"row\"></div>");
        sbReminders.append("<div style=\"height: 18px\">&nbsp;</div>");
        sbReminders.append("<div style=\"display: inline\">\n");
        sbReminders.append("<img src=\"images/reminder.png\" width=\"18px\" height=\"18px\" />\n");
        sbReminders.append("<span class=\"section1\" style=\"padding-left: 17px; " +
                "vertical-align: top\">" + rem + "</span>\n");
        sbReminders.append("</div>\n");
        sbReminders.append("<div style=\"height: 8px\"></div>");

        Iterator iterator2 = reminders.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            GtdNotification reminder = (GtdNotification) element;
            if (reminder.getType() == 1){
                sbReminders.append("<div class=\"section3\" style=\"padding-left: 40px\">" +
                        NotificationTextFormatter.getReminderText(context,
                                reminder.getOffset(), reminder.getType()) + "</div>\n");
            }

        }
        // A second pass over the same list, so type 2 lines follow all type 1 lines whatever their
        // order in the input.
        Iterator iterator3 = reminders.iterator();
        while (iterator3.hasNext()) {
            Object element = iterator3.next();
            GtdNotification reminder = (GtdNotification) element;
            if (reminder.getType() == 2){
                sbReminders.append("<div class=\"section3\" style=\"padding-left: 40px\">" +
                        NotificationTextFormatter.getReminderText(context,
                                reminder.getOffset(), reminder.getType()) + "</div>\n");
            }
        }
        // Closing spacer under the reminder lines.
        sbReminders.append("<div style=\"height: 18px\">&nbsp;</div>");

        return sbReminders.toString();
    }

    /**
     * Repeat detail block: label as the heading beside the repeat icon and nextOccurrence beneath
     * it, both inserted as given.
     */
    public String repeatBlock(String label, String nextOccurrence) {
        String section = "<span class=\"section1\" style=\"padding-left: 17px; " +
                "vertical-align: top\">" + label + "</span>\n";
        String nextDate = "<div class=\"section3\" style=\"padding-left: 40px\">" +
                nextOccurrence + "</div>\n";
        String element = "<div class=\"row\"></div><div style=\"height: 18px\">&nbsp;</div>" +
                "<div style=\"display: inline\">\n" +
                "<img src=\"images/repeat.png\" width=\"18px\" height=\"18px\" />\n" +
                section + "</div>\n<div style=\"height: 8px\"></div>" + nextDate +
                "<div style=\"height: 18px\">&nbsp;</div>";
        return element;
    }
}
