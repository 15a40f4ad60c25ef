package app.list;

import android.content.Context;

import app.database.GtdRepository;
import app.sorting.SortedListManager;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the inbox (the chaos box project): its open tasks ordered by the sort settings the inbox
 * screen stores under "chaosbox", followed by its completed tasks when those are shown.
 */
public final class ChaosBoxLoader extends BaseListLoader {

    public ChaosBoxLoader(Context context, GtdRepository dataBaseManager, String projectId, int listType) {
        super(context, dataBaseManager, projectId, listType);
    }

    @Override
    public List<EntryItem> loadEntries(String projectId, int listType, boolean showCompleted) {
        List<EntryItem> items = new ArrayList<>();
        // Without the inbox project the list stays empty.
        if (projectId == null) {
            return items;
        }
        for (Task task : getDataBaseManager().getTasksInProject(projectId, 0, false)) {
            items.add(EntryItem.formatter.createForTask(getContext(), task, getDataBaseManager()));
        }

        SortedListInfo sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("project", "chaosbox");
        List<OrderedListItem> orders = sortedListInfo != null ? sortedListInfo.list_items : null;
        if (orders != null) {
            // Saved manual positions are copied onto the matching tasks; -1 means none saved.
            for (EntryItem item : items) {
                BasicEntry entry = item.getEntry();
                for (OrderedListItem order : orders) {
                    if (entry != null && entry.id != null && entry.id.equals(order.object_id) && order.order_value != -1) {
                        entry.index = order.order_value;
                    }
                }
            }
        }
        final ProjectItemComparator comparator = new ProjectItemComparator(sortedListInfo);
        Collections.sort(items, (first, second) -> comparator.invoke(first, second));

        if (showCompleted) {
            for (Task task : getDataBaseManager().getTasksInProject(projectId, 4, true)) {
                items.add(EntryItem.formatter.createForTask(getContext(), task, getDataBaseManager()));
            }
        }
        return items;
    }
}
