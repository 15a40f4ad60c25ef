/*
 * Loads and orders the task items of the project named by the filter. Saved manual positions are
 * copied onto the entries, and the items are sorted with ProjectItemComparator. When loadSpecial
 * is set, a second query's tasks are appended after them without sorting. The single-actions
 * project is fetched once in the constructor and is used only to choose the key that the sort
 * settings are read under.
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
import java.util.List;

public final class ProjectTaskList extends BaseListLoader {

    private final GtdProject rootProject;

    public ProjectTaskList(Context context, GtdRepository dataBaseManager, String projectId, int requireNumberLists) {
        super(context, dataBaseManager, projectId, requireNumberLists);
        this.rootProject = getDataBaseManager().getSingleActionsProject();
    }

    @Override
    public List loadEntries(String sortBy, int startIndex, boolean loadSpecial) {
        ArrayList projectTasks = new ArrayList<>();
        ArrayList as = new ArrayList();
        // With a null filter nothing is queried, either here or in the special block below, so the
        // result is an empty list.
        if (getFilter() != null)
            projectTasks.addAll(getDataBaseManager().getTasksInProject(getFilter(), 0, false));
        as.addAll(toTaskItems(projectTasks, false));

        // The one-step actions project keeps its sort settings under its own key.
        BasicEntry basicEntry = this.rootProject;
        // A filter equal to the single-actions project's id reads its settings under
        // 1_step_actions, and any other id reads under itself; a null filter falls back to root
        // when that first test fails.
        String projectId;
        if (Intrinsics.areEqual(basicEntry != null ? basicEntry.id : null, getFilter()))
            projectId = "1_step_actions";
        else {
            projectId = getFilter();
            if (projectId == null)
                projectId = "root";
        }
        SortedListManager sortedListsManager = SortedListManager.instance;
        SortedListInfo sortedListInfo = sortedListsManager.getSortedListInfo("project", projectId);
        List<OrderedListItem> listItems = sortedListInfo != null ? sortedListInfo.list_items : null;
        // contextItems and as are the same list, so both the sort and the later append to as
        // change the list that is returned.
        List contextItems = as;
        if (listItems != null) {
            for (EntryItem item : (List<EntryItem>) contextItems) {
                for (OrderedListItem orderedListItem : listItems) {
                    BasicEntry entry = item.getEntry();
                    String entryId = entry != null ? entry.id : null;
                    if (!Intrinsics.areEqual(entryId, orderedListItem.object_id))
                        continue;
                    // A saved position of -1 leaves the entry's index as loaded.
                    if (orderedListItem.order_value != -1) {
                        BasicEntry basicEntry1 = item.getEntry();
                        if (basicEntry1 != null)
                            basicEntry1.index = orderedListItem.order_value;
                    }
                }
            }
        }
        Function2<EntryItem, EntryItem, Integer> comparator = (Function2) (new ProjectItemComparator(sortedListInfo));

        final Function2 function1 = comparator;
        // The sort runs before the special tasks are added, so those stay at the end in query
        // order.
        CollectionsKt.sortWith(contextItems, (o1, o2) -> compareItems(function1, o1, o2));

        if (loadSpecial) {
            ArrayList specialTaskItems = new ArrayList<>();
            if (getFilter() != null) {

                List<Task> specialTasks = getDataBaseManager().getTasksInProject(getFilter(), 4, true);

                for (Task task : specialTasks) {
                    EntryItem specialItem = EntryItem.formatter.createForTask(getContext(), task, getDataBaseManager());
                    specialTaskItems.add(specialItem);
                }
            }
            as.addAll(specialTaskItems);
        }
        return contextItems;
    }

    /**
     * Unboxes the comparator's Integer result for sortWith.
     */
    private static final int compareItems(Function2 function2, Object p0, Object p1) {
        Intrinsics.checkNotNullParameter((Object) function2, "$tmp0");
        return ((Number) function2.invoke(p0, p1)).intValue();
    }


}
