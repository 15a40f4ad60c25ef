/*
 * Builds the top-level context list from every root context, plus a no-context item with task
 * counts when there are open tasks for the filter. ContextComparator then sorts the whole list.
 * Saved manual positions for the root_contexts list are written onto the root contexts before they
 * become items. sortContexts then reads that sort info again to choose between manual and
 * EntrySorter ordering.
 */
package app.list;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.GtdRepository;
import app.sorting.SortedListManager;
import app.util.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ContextListLoader extends BaseListLoader {
    public ContextListLoader(Context context, GtdRepository dataBaseManager, String filter, int limit) {
        super(context, dataBaseManager, filter, limit);
    }

    // 根上下文列表，按排序信息排序
    @Override
    public List loadEntries(String searchText, int limit, boolean includeDone) {
        ArrayList rootContexts = getDataBaseManager().getRootContexts();
        if (rootContexts != null && !rootContexts.isEmpty()) {
            SortedListInfo info = SortedListManager.INSTANCE.getSortedListInfo("context", "root_contexts");

            // Each root context whose id matches an ordered item takes its order_value unless the
            // value is -1. Contexts with no match keep their index, and with repeated ids the last
            // valid value wins.
            List<OrderedListItem> list_items = info != null ? info.list_items : null;
            if (list_items != null) {
                Iterator iterator = rootContexts.iterator();
                while (iterator.hasNext()) {
                    BasicEntry item = (GtdContext)iterator.next();
                    BasicEntry basicEntry = item;

                    for (OrderedListItem orderItem: (List<OrderedListItem>)list_items) {
                        if (Intrinsics.areEqual(basicEntry.id, orderItem.object_id)) {
                            if (orderItem.order_value != -1) {
                                basicEntry.index = orderItem.order_value;
                            }
                        }
                    }
                }
            }
        }
        
        // A null result from the repository becomes an empty list, so the loop and the sort still
        // run. The no-context item may then be the only entry.
        if (rootContexts == null) {
            rootContexts = new ArrayList();
        }
        
        ArrayList contexts = rootContexts;
        List entries = new ArrayList();
        for (GtdContext ctx: (ArrayList<GtdContext>) contexts) {
            GtdContext gtdContext = ctx;
            entries.add(contextToItem(gtdContext));
        }

        // 有无上下文的任务时，追加“无上下文”项
        List tasks = getDataBaseManager().getOpenTasksInContext(getFilter());
        // The no-context item is added only when this query returns open tasks; otherwise the list
        // holds root contexts alone.
        if (tasks.isEmpty()) {

            return sortContexts(entries);
        }

        String str = getContext().getString(R.string.no_context);
        GtdContext noCtx = new GtdContext(str);
        // “无上下文”项的 id 为 null
        noCtx.id = null;
        entries.add(buildCountItem(noCtx));
        return sortContexts(entries);
    }

    private final List sortContexts(List contexts) {
        // Sorts a copy, leaving the caller's list in its original order.
        ArrayList entries = new ArrayList(contexts);
        // Fetched again instead of passed in, so the ordering mode comes from the stored info at
        // sort time.
        SortedListInfo sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context", "root_contexts");
        
        Function2 comparator = new ContextComparator(sortInfo);
        CollectionsKt.sortWith(entries, (o1, o2) -> {
            return compareRootContexts(comparator, o1, o2);
        });
        return entries;
    }


    /**
     * Unboxes the Integer result of the Function2 comparator to int for the Comparator lambda.
     */
    private static final int compareRootContexts(Function2 function, Object o1, Object o2) {
        return ((Number)function.invoke(o1, o2)).intValue();
    }
    
    /**
     * Builds the subtitle from two counts. The open-task count uses the tasks_format plural, or
     * the no_tasks string when zero. The overdue count uses the fired_tasks_format plural only
     * when positive, otherwise null. For example, 3 open and 0 overdue tasks pass the plural text
     * for 3 plus null to combineParts. The item gets the no-context icon and is marked not
     * visible.
     */
    private final EntryItem buildCountItem(GtdContext context) {
        int normalTasks = getDataBaseManager().countOpenTasksInContext(context);
        int firedTasks = getDataBaseManager().countOverdueTasksInContext(context);
        Logger.d("Getting counts for context [%s], normalTasks [%d] firedTasks [%d]", (String)context.name, (Integer)normalTasks, (Integer)firedTasks);

        String str = (normalTasks > 0 ? getQuantityString(R.plurals.tasks_format, normalTasks) : getString(R.string.no_tasks));
        String str2 = (firedTasks > 0 ? getQuantityString(R.plurals.fired_tasks_format, firedTasks) : null);
        
        EntryItem.ItemFormatter formatter = EntryItem.formatter;
        EntryItem noContextItem = formatter.createItem(context, false, R.drawable.ic_no_context_list_light, formatter.combineParts(str, str2));
        noContextItem.setVisible(false);
        return noContextItem;
    }
}
