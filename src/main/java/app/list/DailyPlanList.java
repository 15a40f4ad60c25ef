/*
 * Builds the entry list shown for one day's plan, bounded above by dayStart, which is in epoch
 * seconds. Open tasks due up to dayStart come first, then this day's occurrences of repeatable
 * tasks, then, if the setting allows, open projects. After these come active items scheduled on
 * the day, and completed items when withRange is set. A saved per-day ordering, looked up under
 * "dailyplan" plus the day formatted as ddMMyyyy, copies its order values into each entry's index.
 * The comparators then sort by that index for manual lists, or hand off to EntrySorter for other
 * sorting types.
 */
package app.list;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.NextRepeatTask;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.sorting.SortedListManager;
import app.util.DateUtils;
import app.util.EntrySorter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import repository.RepeatTaskRepository;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DailyPlanList extends BaseListLoader {
    public static final DailyPlanCompanion Companion = new DailyPlanCompanion();
    private final AppSettings appStorage;
    /**
     * Sorts task items for this day; bound in the constructor to compareEntriesForDay, so it sees
     * this instance's dayStart.
     */
    private final Comparator<EntryItem> comparator;
    /**
     * Upper bound, in seconds, for every due-date query; DateUtils.startOfDay of it gives the
     * lower bound for a single day.
     */
    private final long dayStart;
    private final RepeatTaskRepository repeatTaskRepository;

    public static final class DailyPlanCompanion {
        private DailyPlanCompanion() {
        }
    }

    /**
     * Fetches the saved list info on every comparison, so a sort uses whatever sorting type is
     * stored at that moment. In manual mode, entries with no index (-1, or a null entry) sort
     * after indexed ones; for example, indices 3, -1, 1 end up ordered 1, 3, -1. Otherwise it
     * delegates to compareTaskEntries, and grouping by date defaults to true when no info is
     * saved.
     */
    private int compareEntriesForDay(EntryItem first, EntryItem second) {
        // The start of the day is multiplied by 1000 because Date expects milliseconds, and it is
        // formatted in the default locale to build the per-day key.
        String formatted = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(DateUtils.startOfDay(this.dayStart) * 1000L));
        SortedListInfo listData = SortedListManager.instance.getSortedListInfo("dailyplan", formatted);
        if (StringsKt.equals("manual", listData != null ? listData.sorting_type : null, true)) {
            BasicEntry entry = first.getEntry();
            int firstIndex = entry != null ? entry.index : -1;
            BasicEntry entry2 = second.getEntry();
            int secondIndex = entry2 != null ? entry2.index : -1;
            if (firstIndex == -1 && secondIndex != -1) {
                return 1;
            }
            if (firstIndex != -1 && secondIndex == -1) {
                return -1;
            }
            if (firstIndex == secondIndex) {
                return 0;
            }
            return firstIndex < secondIndex ? -1 : 1;
        }
        return EntrySorter.instance.compareTaskEntries(first.getEntry(), second.getEntry(),
                listData != null ? listData.sorting_type : null,
                listData != null ? listData.group_by_date : true);
    }

    /**
     * Applies the same manual rule as compareEntriesForDay but uses the info passed in, which is
     * fetched once per sort. Non-manual or missing info goes to compareProjectEntries, with a null
     * sorting type and grouping on when no info exists.
     */
    private static int compareEntriesWithInfo(SortedListInfo sortedListInfo, EntryItem first, EntryItem second) {
        if (sortedListInfo != null) {
            if (StringsKt.equals("manual", sortedListInfo.sorting_type, true)) {
                BasicEntry entry = first.getEntry();
                int firstIndex = entry != null ? entry.index : -1;
                BasicEntry entry2 = second.getEntry();
                int secondIndex = entry2 != null ? entry2.index : -1;
                if (firstIndex == -1 && secondIndex != -1) {
                    return 1;
                }
                if (firstIndex != -1 && secondIndex == -1) {
                    return -1;
                }
                if (firstIndex == secondIndex) {
                    return 0;
                }
                return firstIndex < secondIndex ? -1 : 1;
            }
            return EntrySorter.instance.compareProjectEntries(first.getEntry(), second.getEntry(), sortedListInfo.sorting_type, sortedListInfo.group_by_date);
        }
        return EntrySorter.instance.compareProjectEntries(first.getEntry(), second.getEntry(), null, true);
    }

    @Override // app.list.BaseListLoader
    public ArrayList<EntryItem> loadEntries(String text, int value, boolean withRange) {
        setLoading(true);
        // Today means dayStart lies after today's start and no later than today's end.
        boolean isToday = this.dayStart > DateUtils.instance.getTodayStart() && this.dayStart <= DateUtils.getTodayEnd();
        // For today the lower bound is 0, so earlier dates are included. Other days only get their
        // own day, from its start to dayStart.
        List tasks = CollectionsKt.toMutableList(isToday ? getDataBaseManager().getOpenTasksDueBetween(0L, this.dayStart) : getDataBaseManager().getOpenTasksDueBetween(DateUtils.startOfDay(this.dayStart), this.dayStart));
        RepeatTaskRepository repeatTaskRepository = this.repeatTaskRepository;
        long day = this.dayStart;
        // Only occurrences between the start of the day and dayStart are fetched.
        Iterable<NextRepeatTask> repeatTasks = repeatTaskRepository.getRepeatTasks(new Pair(DateUtils.startOfDay(day), day));
        // Keys the occurrences by id in a mutable map; with duplicate ids, the later pair
        // overwrites the earlier one.
        Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(repeatTasks, 10));
        for (NextRepeatTask nextRepeatTask : repeatTasks) {
            pairs.add(TuplesKt.to(nextRepeatTask.id, nextRepeatTask));
        }
        Map repeatTasksById = MapsKt.toMutableMap(MapsKt.toMap(pairs));
        ArrayList<EntryItem> items = new ArrayList<>(toTaskItems(tasks, false));
        SortedListManager sortedListManager = SortedListManager.instance;
        String formatted = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(DateUtils.startOfDay(this.dayStart) * 1000L));
        SortedListInfo sortedListInfo = sortedListManager.getSortedListInfo("dailyplan", formatted);
        // Apply the manual order saved for this day
        if (sortedListInfo != null) {
            for (EntryItem entryItem : items) {
                List<OrderedListItem> list = sortedListInfo.list_items;
                if (list != null) {
                    for (OrderedListItem orderedListItem : list) {
                        BasicEntry entry = entryItem.getEntry();
                        if (Intrinsics.areEqual(entry != null ? entry.id : null, orderedListItem.object_id) && orderedListItem.order_value != -1) {
                            BasicEntry entry2 = entryItem.getEntry();
                            if (entry2 != null) {
                                entry2.index = orderedListItem.order_value;
                            }
                        }
                    }
                }
            }
        }
        // The sort runs before the swap below; the swap replaces entries in place and copies the
        // task's index, so a later re-sort keeps the occurrence at the task's manual position.
        CollectionsKt.sortWith(items, this.comparator);
        // Replace repeatable tasks by their next occurrence on this day
        for (EntryItem entryItem2 : items) {
            BasicEntry entry3 = entryItem2.getEntry();
            if (entry3 instanceof Task) {
                Task task = (Task) entry3;
                if (task.isRepeatable()) {
                    // Removing the matched occurrence means each one is used once, and the map
                    // then holds only occurrences that have no listed task.
                    NextRepeatTask nextRepeatTask2 = (NextRepeatTask) repeatTasksById.remove(task.id);
                    if (nextRepeatTask2 != null) {
                        nextRepeatTask2.index = task.index;
                        entryItem2.setEntry(nextRepeatTask2);
                    }
                }
            }
        }
        // Leftover occurrences are added and the whole task list is sorted again so they fall into
        // place.
        if (!repeatTasksById.values().isEmpty()) {
            CollectionsKt.addAll(items, toTaskItems(new ArrayList(CollectionsKt.toList(repeatTasksById.values())), false));
            CollectionsKt.sortWith(items, this.comparator);
        }
        // Projects are appended after the task sort; toProjectItems sorts them only among
        // themselves, so they always follow the tasks.
        if (this.appStorage.isShowProjectsInDailyPlan()) {
            List projects = CollectionsKt.toMutableList(isToday ? getDataBaseManager().getOpenProjectsDueBetween(0L, this.dayStart) : getDataBaseManager().getOpenProjectsDueBetween(DateUtils.startOfDay(this.dayStart), this.dayStart));
            if (!projects.isEmpty()) {
                CollectionsKt.addAll(items, toProjectItems(projects));
            }
        }
        // Only days after today's start get the active tasks and projects scheduled on that day,
        // less those already listed (due at the day's last second).
        if (this.dayStart > DateUtils.instance.getTodayStart()) {
            // The id check runs against everything gathered so far, so a task already listed,
            // whether open or as an occurrence, is not added twice.
            CollectionsKt.addAll(items, toTaskItems(notListed(getDataBaseManager().getActiveTasksOn(this.dayStart), items), false));
        }
        if (this.appStorage.isShowProjectsInDailyPlan() && this.dayStart > DateUtils.instance.getTodayStart()) {
            CollectionsKt.addAll(items, toProjectItems(notListed(getDataBaseManager().getActiveProjectsScheduledOn(this.dayStart), items)));
        }
        // Completed tasks and projects are appended unsorted at the end and are not checked
        // against existing ids.
        if (withRange) {
            CollectionsKt.addAll(items, toTaskItems(getDataBaseManager().getCompletedTasksDueBetween(DateUtils.startOfDay(this.dayStart), this.dayStart), false));
        }
        if (this.appStorage.isShowProjectsInDailyPlan() && withRange) {
            CollectionsKt.addAll(items, toProjectItems(getDataBaseManager().getCompletedProjectsDueBetween(DateUtils.startOfDay(this.dayStart), this.dayStart)));
        }
        return items;
    }

    /**
     * Keeps the entries whose id matches no listed item, by a full scan of items for each entry.
     * Items with a null entry never match; an entry with a null id matches an item whose entry id
     * is also null.
     */
    private static <T extends BasicEntry> List<T> notListed(List<T> entries, List<EntryItem> items) {
        List<T> result = new ArrayList<>();
        for (T entry : entries) {
            boolean listed = false;
            for (EntryItem item : items) {
                listed |= item.getEntry() != null && Intrinsics.areEqual(item.getEntry().id, entry.id);
            }
            if (!listed) {
                result.add(entry);
            }
        }
        return result;
    }

    protected List<EntryItem> toProjectItems(List<? extends GtdProject> gtdProjects) {
        List<EntryItem> items = new ArrayList<>();
        for (GtdProject gtdProject : gtdProjects) {
            // Folders get the folder icon whether completed or not. Completed non-folders get the
            // done icon. Open projects with an id use their MetaSync icon or the default one, and
            // those without an id use the white project icon.
            int iconResId = R.drawable.ic_folder_list_light;
            if (!gtdProject.isFolder) {
                if (gtdProject.isCompleted) {
                    iconResId = R.drawable.ic_project_list_done_light;
                } else {
                    String id = gtdProject.id;
                    if (id != null) {
                        MetaSync metaSync = MetaSync.instance;
                        IconItem iconItem = metaSync.getIconItem("project", id);
                        if (iconItem == null) {
                            iconItem = metaSync.defaultIconItem();
                        }
                        iconResId = iconItem.getResourceId();
                    } else {
                        iconResId = R.drawable.ic_project_white_24dp;
                    }
                }
            }
            EntryItem.ItemFormatter itemFormatter = EntryItem.formatter;
            Context context = getContext();
            EntryItem createForProject = itemFormatter.createForProject(context, gtdProject, iconResId, getDataBaseManager());
            // One-action and inbox projects are still added to the list but marked invisible.
            createForProject.setVisible(!gtdProject.isOneAction && !gtdProject.isInbox);
            items.add(createForProject);
        }
        // Repeats the per-day index assignment on the project entries, then sorts them with the
        // info fetched here rather than per comparison.
        SortedListManager sortedListManager = SortedListManager.instance;
        String formatted = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(DateUtils.startOfDay(this.dayStart) * 1000L));
        SortedListInfo sortedListInfo = sortedListManager.getSortedListInfo("dailyplan", formatted);
        // Apply the manual order saved for this day
        if (sortedListInfo != null) {
            for (EntryItem entryItem : items) {
                List<OrderedListItem> list = sortedListInfo.list_items;
                if (list != null) {
                    for (OrderedListItem orderedListItem : list) {
                        BasicEntry entry = entryItem.getEntry();
                        if (Intrinsics.areEqual(entry != null ? entry.id : null, orderedListItem.object_id) && orderedListItem.order_value != -1) {
                            BasicEntry entry2 = entryItem.getEntry();
                            if (entry2 != null) {
                                entry2.index = orderedListItem.order_value;
                            }
                        }
                    }
                }
            }
        }
        CollectionsKt.sortWith(items, (first, second) -> compareEntriesWithInfo(sortedListInfo, first, second));
        return items;
    }

    public DailyPlanList(Context context, GtdRepository dataBaseManager, String listType, long dayStart, AppSettings appStorage) {
        // The repository is built on the same database manager the loader uses, so task and
        // occurrence queries read one source.
        super(context, dataBaseManager, listType, -1);
        this.dayStart = dayStart;
        this.appStorage = appStorage;
        this.repeatTaskRepository = new RepeatTaskRepository(getDataBaseManager());
        this.comparator = (first, second) -> compareEntriesForDay(first, second);
    }
}
