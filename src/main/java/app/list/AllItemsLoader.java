/*
 * Builds the item list for one context's screen: its child contexts first, then its open projects,
 * then its open tasks, each group sorted on its own. When completed items are requested, it adds a
 * final group of completed projects and tasks sorted together. loadEntries stores the context's
 * SortedListInfo in the sortInfo field before any group is built. Each toXItems method copies
 * saved manual positions from that info onto its entries, then sorts with an inner comparator that
 * reads the same field. In manual mode the saved positions decide the order; otherwise EntrySorter
 * does, with a separate compare method for contexts, projects and tasks.
 */
package app.list;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.List;

import app.database.GtdRepository;
import app.sorting.MetaSync;
import app.sorting.SortedListManager;
import app.util.EntrySorter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class AllItemsLoader extends BaseListLoader {

    /**
     * Sort settings keyed by getFilter(), reloaded at the start of every loadEntries call. When
     * null, no saved positions are applied, and the comparators fall back to EntrySorter with a
     * null sorting type and date grouping turned on.
     */
    private SortedListInfo sortInfo;

    public AllItemsLoader(Context context, GtdRepository dataBaseManager, String filter, int limit) {
        super(context, dataBaseManager, filter, limit);
    }

    /**
     * @param contexts list of GtdContext objects
     * @return list of EntryItems with index changed by sorted list info, sorted
     */
    protected ArrayList toContextItems(List contexts) {
        // Items are built in the order the repository returned the contexts; the sort at the end
        // reorders them.
        ArrayList entries = new ArrayList();
        for (GtdContext ctx: (List<GtdContext>) contexts) {
            entries.add(contextToItem(ctx));
        }
        // Saved positions are matched by id. An entry whose id equals an ordered item's object_id
        // takes that item's order_value as its index, written into the BasicEntry returned by
        // getEntry. An order_value of -1 is skipped and leaves the entry's current index as it
        // was. If an id appears twice, the last value that is not -1 wins. Entries with no match
        // keep whatever index they already had.
        List<OrderedListItem> orderList = sortInfo != null ? sortInfo.list_items : null;
        if (orderList != null) {
            for (EntryItem item: (ArrayList<EntryItem>) entries) {
                for (OrderedListItem orderItem: (List<OrderedListItem>) orderList) {
                    BasicEntry entry = item.getEntry();
                    // Intrinsics.areEqual counts two nulls as equal, so an entry with a null id
                    // can match an ordered item whose object_id is null.
                    if (!Intrinsics.areEqual(entry != null ? entry.id : null, orderItem.object_id)) {
                        continue;
                    }
                    if (orderItem.order_value == -1) {
                        continue;
                    }
                    BasicEntry entry1 = item.getEntry();
                    if (entry1 == null) {
                        continue;
                    }
                    entry1.index = orderItem.order_value;
                }
            }
        }
        // The comparator is built here but reads sortInfo each time it compares. That means this
        // method gives the intended order only after loadEntries has set the field. Kotlin's
        // sortWith on a mutable list uses the JDK's stable sort, so items that compare equal keep
        // their database order.
        Function2 comparator = new ContextItemComparator();
        CollectionsKt.sortWith(entries, (o1, o2) -> {
            return compareContexts(comparator, o1, o2);
        });
        return entries;
    }
    
    /**
     * In manual mode, orders by saved index ascending and puts index -1 last; -1 means no saved
     * position or no entry. For example, indexes 3, -1 and 1 sort as 1, 3, -1, and two -1 items
     * compare as equal. In any other mode, defers to EntrySorter.compareEntries with the stored
     * sorting type and group_by_date, which defaults to true when sortInfo is null.
     */
    final class ContextItemComparator extends Lambda implements Function2 {
        ContextItemComparator() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            EntryItem it1 = (EntryItem) obj;
            EntryItem it2 = (EntryItem) obj2;
            // Kotlin's equals with ignoreCase true returns false for a null second argument, so a
            // missing sortInfo or sorting_type falls through to EntrySorter instead of manual
            // ordering.
            if (StringsKt.equals("manual", sortInfo != null ? sortInfo.sorting_type : null, true)) {
                BasicEntry entry = it1.getEntry();
                int index1 = entry != null ? entry.index : -1;
                BasicEntry entry2 = it2.getEntry();
                // i starts at 1 (first item after second) and becomes -1 only when index1 <
                // index2. The -1 cases and equal indexes have already returned by then.
                int i = 1;
                int index2 = entry2 != null ? entry2.index : -1;

                if (index1 == -1 && index2 != -1) {
                    return Integer.valueOf(i);
                }
                if (index1 != -1 && index2 == -1) {
                    return Integer.valueOf(-1);
                }
                if (index1 == index2) {
                    return Integer.valueOf(0);
                }
                if (index1 < index2) {
                    i = -1;
                }
                return Integer.valueOf(i);
            }
            EntrySorter entrySorter = EntrySorter.INSTANCE;
            BasicEntry entry1 = it1.getEntry();
            BasicEntry entry2 = it2.getEntry();
            String str2 = null;
            if (sortInfo != null) {
                str2 = sortInfo.sorting_type;
            }
            return Integer.valueOf(entrySorter.compareEntries(entry1, entry2, str2, sortInfo != null ? sortInfo.group_by_date : true));
        }
    }

    protected List toProjectItems(List gtdProjects) {
        List contexts = new ArrayList();
        for (GtdProject project :(List<GtdProject>) gtdProjects) {
            // The icon is chosen in priority order. A folder gets the folder icon, whether or not
            // it is completed. Otherwise a completed project gets the done icon. Otherwise the
            // project gets the icon MetaSync holds for its id, or MetaSync's default when none is
            // stored. The fixed project icon is used only when the project has no id.
            int index;
            if (project.isFolder) {
                index = R.drawable.ic_folder_list_light;
            } else if (project.isCompleted) {
                index = R.drawable.ic_project_list_done_light;
            } else {
                String id = project.id;
                if (id != null) {
                    IconItem item = MetaSync.INSTANCE.getIconItem("project", id);
                    if (item == null) {
                        item = MetaSync.INSTANCE.defaultIconItem();
                    }
                    index = item.getResourceId();
                } else {
                    index = R.drawable.ic_project_white_24dp;
                }
            }
            
            EntryItem.ItemFormatter formatter = EntryItem.formatter;
            Context context2 = getContext();
            // 第三个参数是图标的id
            EntryItem projectItem = formatter.createForProject(context2, project, index, getDataBaseManager());
            // 隐藏单独行动项目和收件箱
            projectItem.setVisible(!(project.isOneAction || project.isInbox));
            // Hidden projects are still added and still take part in the sort; only their visible
            // flag differs.
            contexts.add(projectItem);
        }
        // Same saved-position merge as in toContextItems: match by id, skip -1, and the last valid
        // value wins on duplicate ids.
        List<OrderedListItem> orderList = sortInfo != null ? sortInfo.list_items : null;
        if (orderList != null) {
            for (EntryItem item: (List<EntryItem>) contexts) {
                for (OrderedListItem orderItem: (List<OrderedListItem>) orderList) {
                    BasicEntry entry = item.getEntry();
                    if (!Intrinsics.areEqual(entry != null ? entry.id : null, orderItem.object_id)) {
                        continue;
                    }
                    if (orderItem.order_value == -1) {
                        continue;
                    }
                    BasicEntry entry1 = item.getEntry();
                    if (entry1 == null) {
                        continue;
                    }
                    entry1.index = orderItem.order_value;
                }
            }
        }
        // Reads sortInfo lazily, like the context comparator, so it depends on loadEntries having
        // set the field first.
        Function2 comparator = new ProjectItemComparator();
        CollectionsKt.sortWith(contexts, (o1, o2) -> {
            return compareProjects(comparator, o1, o2);
        });
        return contexts;
    }

    /**
     * Same manual index ordering as ContextItemComparator, with -1 last. Outside manual mode it
     * uses EntrySorter.compareProjectEntries instead of compareEntries.
     */
    final class ProjectItemComparator extends Lambda implements Function2 {
        ProjectItemComparator() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            EntryItem it1 = (EntryItem) obj;
            EntryItem it2 = (EntryItem) obj2;
            if (StringsKt.equals("manual", sortInfo != null ? sortInfo.sorting_type : null, true)) {
                BasicEntry entry = it1.getEntry();
                int index1 = entry != null ? entry.index : -1;
                BasicEntry entry2 = it2.getEntry();
                int i = 1;
                int index2 = entry2 != null ? entry2.index : -1;

                if (index1 == -1 && index2 != -1) {
                    return Integer.valueOf(i);
                }
                if (index1 != -1 && index2 == -1) {
                    return Integer.valueOf(-1);
                }
                if (index1 == index2) {
                    return Integer.valueOf(0);
                }
                if (index1 < index2) {
                    i = -1;
                }
                return Integer.valueOf(i);
            }
            EntrySorter entrySorter = EntrySorter.INSTANCE;
            BasicEntry entry1 = it1.getEntry();
            BasicEntry entry2 = it2.getEntry();
            String str2 = null;
            if (sortInfo != null) {
                str2 = sortInfo.sorting_type;
            }
            return Integer.valueOf(entrySorter.compareProjectEntries(entry1, entry2, str2, sortInfo != null ? sortInfo.group_by_date : true));
        }
    }

    protected ArrayList toTaskItems(List tasks) {
        ArrayList taskItems = new ArrayList();
        for (Task task :(List<Task>) tasks) {
            // Each task becomes an item through the base loader's createTaskItem, in repository
            // order, before positions are merged and the list is sorted.
            EntryItem item = createTaskItem(task);
            taskItems.add(item);
        }
        // Same saved-position merge as for contexts and projects, applied to the open task items.
        List<OrderedListItem> orderList = sortInfo != null ? sortInfo.list_items : null;
        if (orderList != null) {
            for (EntryItem item: (ArrayList<EntryItem>) taskItems) {
                for (OrderedListItem orderItem: (List<OrderedListItem>) orderList) {
                    BasicEntry entry = item.getEntry();
                    if (!Intrinsics.areEqual(entry != null ? entry.id : null, orderItem.object_id)) {
                        continue;
                    }
                    if (orderItem.order_value == -1) {
                        continue;
                    }
                    BasicEntry entry1 = item.getEntry();
                    if (entry1 == null) {
                        continue;
                    }
                    entry1.index = orderItem.order_value;
                }
            }
        }
        Function2 comparator = new TaskItemComparator();
        CollectionsKt.sortWith(taskItems, (o1, o2) -> {
            return compareTasks(comparator, o1, o2);
        });
        return taskItems;
    }

    /**
     * Same manual index ordering as the other comparators, with -1 last. Outside manual mode it
     * uses EntrySorter.compareTaskEntries.
     */
    final class TaskItemComparator extends Lambda implements Function2 {
        TaskItemComparator() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            EntryItem it1 = (EntryItem) obj;
            EntryItem it2 = (EntryItem) obj2;
            if (StringsKt.equals("manual", sortInfo != null ? sortInfo.sorting_type : null, true)) {
                BasicEntry entry = it1.getEntry();
                int index1 = entry != null ? entry.index : -1;
                BasicEntry entry2 = it2.getEntry();
                int i = 1;
                int index2 = entry2 != null ? entry2.index : -1;

                if (index1 == -1 && index2 != -1) {
                    return Integer.valueOf(i);
                }
                if (index1 != -1 && index2 == -1) {
                    return Integer.valueOf(-1);
                }
                if (index1 == index2) {
                    return Integer.valueOf(0);
                }
                if (index1 < index2) {
                    i = -1;
                }
                return Integer.valueOf(i);
            }
            EntrySorter entrySorter = EntrySorter.INSTANCE;
            BasicEntry entry1 = it1.getEntry();
            BasicEntry entry2 = it2.getEntry();
            String str2 = null;
            if (sortInfo != null) {
                str2 = sortInfo.sorting_type;
            }
            return Integer.valueOf(entrySorter.compareTaskEntries(entry1, entry2, str2, sortInfo != null ? sortInfo.group_by_date : true));
        }
    }

    @Override
    public List loadEntries(String searchText, int limit, boolean includeDone) {
        // Must run before any toXItems call, because those methods and their comparators all read
        // sortInfo. The same filter value keys the sort list and is passed as the parent context
        // to every repository query below.
        sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context", getFilter());

        // Groups are appended in a fixed order: child contexts, projects, then open tasks. Each
        // group is sorted only within itself, so no sort can move an item into another group.
        List contexts = new ArrayList(getDataBaseManager().getChildContextsById(getFilter()));
        List entries = new ArrayList(toContextItems((ArrayList) contexts));
        // entries 现在只有子上下文列表，下面又加入子项目
        List projects = new ArrayList(getDataBaseManager().getProjectsByContext(getFilter(), false));
        List projectItems = new ArrayList(toProjectItems(projects));
        entries.addAll(projectItems);

        // 拿到父Context下的任务
        List tasks = new ArrayList(getDataBaseManager().getTasksInContext(getFilter(), 0, false));
        List taskItems = new ArrayList(toTaskItems(tasks));
        entries.addAll(taskItems);

        // Completed items form one last group. Projects and tasks share a single buffer and are
        // sorted together, not kept apart as in the open groups.
        if (includeDone) {
            ArrayList buff = new ArrayList();
            ArrayList completedProjects = new ArrayList(getDataBaseManager().getCompletedProjectsByContext(getFilter()));
            for (GtdProject project :(ArrayList<GtdProject>) completedProjects) {
                EntryItem.ItemFormatter formatter = EntryItem.formatter;
                Context context2 = getContext();
                // Completed projects always get the done icon, even folders. setVisible is not
                // called on them, unlike open projects, where one-action and inbox projects are
                // hidden.
                EntryItem projectItem = formatter.createForProject(context2, project, R.drawable.ic_project_list_done_light, getDataBaseManager());
                buff.add(projectItem);
            }
            ArrayList completedTasks = new ArrayList(getDataBaseManager().getTasksInContext(getFilter(), 4, true));
            for (Task task :(ArrayList<Task>) completedTasks) {
                EntryItem.ItemFormatter formatter = EntryItem.formatter;
                Context context1 = getContext();
                buff.add(formatter.createForTask(context1, task, getDataBaseManager()));
            }

            // Same id-based position merge as the toXItems methods, here applied to the mixed
            // completed buffer.
            if (sortInfo != null) {
                for (EntryItem entry: (List<EntryItem>) buff) {
                    List<OrderedListItem> list_items = sortInfo != null ? sortInfo.list_items : null;
                    if (list_items != null) {
                        for (OrderedListItem orderItem: list_items) {
                            BasicEntry entry2 = entry.getEntry();
                            if (Intrinsics.areEqual(entry2 != null ? entry2.id : null, orderItem.object_id)) {
                                int i=orderItem.order_value;
                                if (i==-1) {
                                    continue;
                                }
                                BasicEntry entry3 = entry.getEntry();
                                if (entry3 == null) {
                                    continue;
                                }
                                entry3.index=i;
                            }
                        }
                    }
                }
            }
            // The generic compareEntries is used in non-manual mode because the buffer mixes
            // projects and tasks.
            Function2<EntryItem, EntryItem, Integer> comparator = new AllItemsComparator();
            CollectionsKt.sortWith(buff, (o1, o2) -> {
                return compareAllItems(comparator, o1, o2);
            });
            entries.addAll(buff);
        }
        return entries;
    }

    /**
     * Same rules as the other comparators, with the checks reordered. A missing sortInfo or a
     * non-manual type goes to EntrySorter.compareEntries, with group_by_date defaulting to true.
     * Manual mode orders by index ascending, with -1 last.
     */
    final class AllItemsComparator extends Lambda implements Function2 {
        AllItemsComparator() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            EntryItem it1 = (EntryItem) obj;
            EntryItem it2 = (EntryItem) obj2;
            if (sortInfo == null || !StringsKt.equals("manual", sortInfo.sorting_type, true)) {
                EntrySorter entrySorter = EntrySorter.INSTANCE;
                BasicEntry entry1 = it1.getEntry();
                BasicEntry entry2 = it2.getEntry();
                return Integer.valueOf(entrySorter.compareEntries(entry1, entry2, sortInfo != null ? sortInfo.sorting_type : null, sortInfo == null || sortInfo.group_by_date));
            }
            BasicEntry entry = it1.getEntry();
            int index1 = entry != null ? entry.index : -1;
            BasicEntry entry2 = it2.getEntry();
            int index2 = entry2 != null ? entry2.index : -1;
            int i = 1;
            if (index1 == -1 && index2 != -1) {
                return Integer.valueOf(i);
            }
            if (index1 != -1 && index2 == -1) {
                return Integer.valueOf(-1);
            }
            if (index1 == index2) {
                return Integer.valueOf(0);
            }
            if (index1 < index2) {
                i = -1;
            }
            return Integer.valueOf(i);
        }
    }

    /**
     * Each helper calls a Function2 comparator and unboxes its Integer result to int, so a plain
     * Comparator lambda can use it. The four helpers differ only in name.
     */
    private static final int compareContexts(Function2 function, Object o1, Object o2) {
        return ((Number)function.invoke(o1, o2)).intValue();
    }
    
    private static final int compareProjects(Function2 function, Object o1, Object o2) {
        return ((Number)function.invoke(o1, o2)).intValue();
    }
    
    private static final int compareTasks(Function2 function, Object o1, Object o2) {
        return ((Number)function.invoke(o1, o2)).intValue();
    }
    
    private static final int compareAllItems(Function2 function, Object o1, Object o2){
        return ((Number)function.invoke(o1, o2)).intValue();
    }
}
