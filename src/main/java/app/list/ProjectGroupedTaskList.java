/*
 * Builds one flat list of task items grouped by project. Tasks are put into buckets by project id,
 * the buckets are ordered by project name, and each bucket is sorted on its own by buildTaskItems
 * before being appended. The project records are cached in projectsById during the grouping loop,
 * and the group comparator reads that cache through getProjects, so the cache must be filled
 * before the sort runs.
 */
package app.list;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import app.database.GtdRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.sorting.SortedListManager;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProjectGroupedTaskList extends BaseListLoader {

    /**
     * The cache lives across loads; when an id is met again and its project no longer exists, that
     * id is removed from the cache.
     */
    private final HashMap projectsById;

    public ProjectGroupedTaskList(Context context, GtdRepository dataBaseManager, int requireNumberLists) {
        super(context, dataBaseManager, null, requireNumberLists);
        this.projectsById = new HashMap<>();
    }

    @Override
    public List loadEntries(String sortBy, int startIndex, boolean loadSpecial) {
        ArrayList listItems = new ArrayList<>();

        HashMap<String, ArrayList<Task>> tasksByProjectId = new HashMap<>();
        List<Task> tasks = getDataBaseManager().getTasksInContext(null, getListType(), false);
        for (Task task : tasks) {
            // Runs once per distinct project id in a load, creating the bucket and refreshing the
            // cached project; a null project id is a valid HashMap key and forms its own bucket.
            if (tasksByProjectId.get(task.projectId) == null) {
                tasksByProjectId.put(task.projectId, new ArrayList());
                GtdProject project = getDataBaseManager().getProjectById(task.projectId);
                if (project != null)
                    projectsById.put(task.projectId, project);
                else projectsById.remove(task.projectId);
            }
            ArrayList array = (ArrayList) tasksByProjectId.get(task.projectId);
            if (array != null)
                array.add(task);
        }
        ArrayList<Map.Entry> taskEntries = new ArrayList<>(tasksByProjectId.entrySet());
        // Groups are ordered by project name; groups without a known project go first.
        Function2<Map.Entry, Map.Entry, Integer> comparator = new Function2<Map.Entry, Map.Entry, Integer>() {
            @Override
            public Integer invoke(Map.Entry lhs, Map.Entry rhs) {
                Intrinsics.checkNotNullParameter(lhs, "lhs");
                Intrinsics.checkNotNullParameter(rhs, "rhs");
                // Two unknown projects compare equal, and a known left project sorts after an
                // unknown right one; for example, buckets for Work, no project and Home come out
                // as no project, Home, Work.
                BasicEntry leftProject = (GtdProject) ProjectGroupedTaskList.this.getProjects().get(lhs.getKey());
                if (leftProject == null)
                    return ProjectGroupedTaskList.this.getProjects().get(rhs.getKey()) == null ? 0 : -1;
                BasicEntry rightProject = (GtdProject) ProjectGroupedTaskList.this.getProjects().get(rhs.getKey());
                if (rightProject == null)
                    return 1;
                return leftProject.name.compareTo(rightProject.name);
            }
        };
        final Function2 function = comparator;
        // compareItems unboxes the Integer that the comparator returns, and sortWith keeps equal
        // buckets in their original order.
        CollectionsKt.sortWith(taskEntries, (o1, o2) -> compareItems(function, o1, o2));
        // Buckets are appended in sorted order, so all tasks of one project end up next to each
        // other.
        for (Map.Entry taskLists : taskEntries) {
            Intrinsics.checkNotNullExpressionValue(taskLists, "taskLists");
            ArrayList taskList = (ArrayList) taskLists.getValue();
            listItems.addAll(buildTaskItems(taskList));
        }
        return listItems;
    }

    /**
     * Creates items for one project's tasks, writes saved manual positions into the index field of
     * their entries in place, and then sorts them.
     */
    protected ArrayList<EntryItem> buildTaskItems(List<? extends Task> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        ArrayList contextItems = new ArrayList<>();

        for (Task task : tasks) {
            contextItems.add(createTaskItem(task));
        }
        SortedListManager sortedListsManager = SortedListManager.instance;
        SortedListInfo sortedListInfo = sortedListsManager.getSortedListInfo("context", "no_context");
        // Saved manual positions are copied onto the matching entries.
        for (EntryItem item : (ArrayList<EntryItem>) contextItems) {
            // Each item is matched against every saved position; an order_value of -1 leaves the
            // entry's index as loaded.
            List<OrderedListItem> list_items = sortedListInfo != null ? sortedListInfo.list_items : null;
            if (list_items != null) {
                for (OrderedListItem orderedListItem : list_items) {
                    BasicEntry entry = item.getEntry();
                    String entryId = entry != null ? entry.id : null;
                    if (!Intrinsics.areEqual(entryId, orderedListItem.object_id))
                        continue;
                    if (orderedListItem.order_value != -1) {
                        BasicEntry basicEntry = item.getEntry();
                        if (basicEntry != null)
                            basicEntry.index = orderedListItem.order_value;
                    }
                }
            }
        }
        Function2<EntryItem, EntryItem, Integer> comparator = (Function2) (new TaskItemComparator(sortedListInfo));
        final Function2 function1 = comparator;
        CollectionsKt.sortWith(contextItems, (o1, o2) -> compareItems(function1, o1, o2));
        return contextItems;
    }

    /**
     * Adapts a Function2 that returns a boxed number to the int that sortWith needs.
     */
    private static final int compareItems(Function2 function2, Object p0, Object p1) {
        Intrinsics.checkNotNullParameter((Object) function2, "$tmp0");
        return ((Number) function2.invoke(p0, p1)).intValue();
    }

    /**
     * Returns the live cache rather than a copy, and the group comparator in loadEntries reads
     * from it.
     */
    public final HashMap getProjects() {
        return this.projectsById;
    }


}
