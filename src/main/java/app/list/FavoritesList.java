/*
 * Builds the favorites screen. It reads every favorite from FavoritesManager and resolves each one
 * through the repository into a project, context or task, then turns each group into entry items.
 * For each group it looks up one saved order under ("favorites", filter or "root_favorites") and
 * copies the order values into the entries' index fields. It then sorts the group with the
 * matching comparator. The result lists all projects first, then contexts, then tasks, so sorting
 * never moves an item across groups.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;

import app.database.GtdRepository;
import app.sorting.FavoritesManager;
import app.sorting.MetaSync;
import app.sorting.SortedListManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.Favorite;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritesList extends BaseListLoader {
    public FavoritesList(Context context, GtdRepository dataBaseManager, String parentId, int i) {
        super(context, dataBaseManager, parentId, i);
    }

    /**
     * Builds the summary for one context. It counts descendant contexts and open projects, tasks
     * and overdue tasks across the context tree, then adds the open and overdue task counts of
     * each project attached directly to the context. The detailed flag chooses createContextItem,
     * which also gets the repository, over the plain createItem.
     */
    private final EntryItem describeContext(GtdContext gtdContext, boolean detailed) {
        int contextCount = getDataBaseManager().countDescendantContexts(gtdContext);
        int projectCount = getDataBaseManager().countOpenProjectsInContextTree(gtdContext);
        int taskCount = getDataBaseManager().countOpenTasksInContextTree(gtdContext);
        int firedCount = getDataBaseManager().countOverdueTasksInContextTree(gtdContext);
        String contextId = gtdContext.id;
        // A context with no id skips the per-project additions and keeps only the tree counts.
        if (contextId != null) {
            List<GtdProject> projects = getDataBaseManager().getProjectsByContext(contextId, false);
            for (GtdProject gtdProject : projects) {
                taskCount += getDataBaseManager().countOpenTasksInProject(gtdProject.id);
                firedCount += getDataBaseManager().countOverdueTasksInProject(gtdProject.id);
            }
        }
        String buildFiredText = null;
        String buildTaskCountText;
        // The overdue count is part of this zero test, so no_tasks appears only when all four
        // counts are zero.
        if (contextCount + projectCount + taskCount + firedCount == 0) {
            buildTaskCountText = getString(R.string.no_tasks);
        } else {
            // Comma-separated list of the non-zero counts
            StringBuilder stringBuilder = new StringBuilder();
            if (contextCount != 0) {
                stringBuilder.append(getQuantityString(R.plurals.contexts_format, contextCount));
            }
            if (projectCount != 0) {
                // A separator goes in only when earlier text exists. With contexts 0, projects 2
                // and tasks 5, the text is the projects plural string, then ", ", then the tasks
                // plural string.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(getQuantityString(R.plurals.projects_format, projectCount));
            }
            if (taskCount != 0) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(getQuantityString(R.plurals.tasks_format, taskCount));
            }
            buildTaskCountText = stringBuilder.toString();
            // The overdue text stays null unless the overdue count is positive, so combineParts
            // then receives only the count text.
            if (firedCount > 0) {
                buildFiredText = getQuantityString(R.plurals.fired_tasks_format, firedCount);
            }
        }

        EntryItem.ItemFormatter itemFormatter = EntryItem.formatter;
        String formatCount = itemFormatter.combineParts(buildTaskCountText, buildFiredText);
        return detailed ? itemFormatter.createContextItem(gtdContext, R.drawable.ic_context_white_24dp, formatCount, getDataBaseManager())
                 : itemFormatter.createItem(gtdContext, false, R.drawable.ic_context_white_24dp, formatCount);
    }

    /**
     * Turns projects into entry items. It picks an icon, hides one-action and inbox projects,
     * applies the saved manual order to the entry indexes and sorts the items with
     * ProjectComparator.
     */
    protected List buildProjectItems(List gtdProjects) {
        ArrayList projectItems = new ArrayList();

        for (GtdProject gtdProject : (Iterable<GtdProject>) gtdProjects) {
            int itemIcon;
            // Folder and completed icons take precedence. Only an open, non-folder project with an
            // id gets an icon looked up by type key "project", or MetaSync's default icon when
            // none is stored.
            if (gtdProject.isFolder)
                itemIcon = R.drawable.ic_folder_list_light;
             else if (gtdProject.isCompleted)
                itemIcon = R.drawable.ic_project_list_done_light;
             else {
                String id = gtdProject.id;
                if (id != null) {
                    String deviceGuid = "project";
                    IconItem iconItem = MetaSync.instance.getIconItem(deviceGuid, id);

                    if (iconItem == null)
                        iconItem = MetaSync.instance.defaultIconItem();

                    itemIcon = iconItem.getResourceId();
                } else {
                    itemIcon = R.drawable.ic_project_white_24dp;
                }
            }

            EntryItem.ItemFormatter itemFormatter = EntryItem.formatter;
            Context context = getContext();
            EntryItem projectItem = itemFormatter.createForProject(context, gtdProject, itemIcon, getDataBaseManager());
            // Hidden items stay in the returned list and are still sorted with the others.
            projectItem.setVisible(!gtdProject.isOneAction && !gtdProject.isInbox);
            projectItems.add(projectItem);
        }

        String folder = getFilter();
        // A null filter means the top-level favorites list, whose saved order is stored under
        // "root_favorites".
        String folderId = folder == null ? "root_favorites" : folder;
        String listType = "favorites";

        SortedListInfo info = SortedListManager.instance.getSortedListInfo(listType, folderId);
        List<OrderedListItem> list_items = null;

        if (info != null) {
            list_items = info.list_items;
        }

        // Checks every item against every saved order row. An order_value of -1 leaves the entry's
        // current index unchanged. If several rows share an object_id, the last one that is not -1
        // wins.
        if (list_items != null) {
            for (EntryItem projectItem : (Iterable<EntryItem>) projectItems) {
                for (OrderedListItem order : list_items) {
                    BasicEntry entry = projectItem.getEntry();

                    String entryId = entry != null ? entry.id : null;
                    if (Intrinsics.areEqual(entryId, order.object_id)) {
                        int orderValue = order.order_value;
                        if (orderValue != -1) {
                            BasicEntry entry2 = projectItem.getEntry();
                            if (entry2 != null) {
                                entry2.index = orderValue;
                            }
                        }
                    }
                }
            }
        }

        // info may be null, in which case the comparator falls back to EntrySorter with grouping
        // by date.
        Function2 compare = new ProjectComparator(info);

        CollectionsKt.sortWith(projectItems, (a, b) -> FavoritesList.compareProjects(compare, a, b));

        return projectItems;
    }

    /**
     * Turns the boxed Integer that the Kotlin comparator function returns into an int for
     * sortWith's comparison.
     */
    private static final int compareProjects(Function2 tmp0, Object p0, Object p1) {
        return ((Number)tmp0.invoke(p0, p1)).intValue();
    }

    @Override
    public List loadEntries(String parentHash, int projectId, boolean isRoot) {
        // Copies the favorites, so the loop works on a snapshot of the favorites collection.
        List favorites = new ArrayList(FavoritesManager.instance.getFavorites());

        ArrayList projects = new ArrayList();
        ArrayList contexts = new ArrayList();
        ArrayList tasks = new ArrayList();

        for (Favorite favorite : (Iterable<Favorite>) favorites) {
            String objectType = favorite.object_type;
            if (objectType != null) {
                // A switch on the string's hash code. Each case calls equals again, so another
                // type with a matching hash falls through without being added. Unknown types are
                // skipped.
                switch (objectType.hashCode()) {
                    case -309310695:
                        if (objectType.equals("project")) {
                            // Loads the project with its counts. Missing and completed projects
                            // are left out of favorites.
                            GtdProject project = getDataBaseManager().loadProjectWithCounts(favorite.object_id, true);
                            if (project != null && !project.isCompleted)
                                projects.add(project);

                            break;
                        } else {
                            break;
                        }

                        case 3552645:
                            if (!objectType.equals("task")) {
                                break;
                            }

                            Task task = getDataBaseManager().getTaskById(favorite.object_id);
                        // Missing and completed tasks are dropped in the same way.
                        if (task != null && !task.isCompleted)
                            tasks.add(task);

                        break;
                        case 951530927:
                            if (!objectType.equals("context")) {
                                break;
                            }

                            GtdContext context = getDataBaseManager().getContextById(favorite.object_id);

                        // A context is added only if it loads and has a non-null id.
                        if ((context != null ? context.id : null) != null)
                            contexts.add(context);

                        break;

                }
            }
        }


        // The groups are concatenated after each is sorted on its own, which fixes the order as
        // projects, then contexts, then tasks.
        List projectItems = buildProjectItems(projects);

        ArrayList result = new ArrayList(projectItems);
        result.addAll(buildContextItems(contexts));

        result.addAll(buildTaskItems(tasks));

        return result;

    }

    /**
     * Context counterpart of buildProjectItems. It builds each item with detailed counts through
     * describeContext, then applies the same saved order and sorts with FavoriteContextComparator.
     */
    protected ArrayList buildContextItems(List gtdContexts) {

        ArrayList contextItems = new ArrayList<>();

        for (Object generatedContext : gtdContexts) {
            GtdContext gtdContext = (GtdContext) generatedContext;
            EntryItem contextItem = describeContext(gtdContext, true);
            contextItems.add(contextItem);
        }

        // Uses the same list key as the other two builders, so all three groups read their
        // positions from one saved order.
        String list_id = getFilter();
        String list_type = "favorites";
        if (list_id == null)
            list_id = "root_favorites";

        SortedListInfo info = SortedListManager.instance.getSortedListInfo(list_type, list_id);

        List<OrderedListItem> list_items = null;
        if (info != null)
            list_items = info.list_items;

        // Uses the same matching rule as for projects: each item is checked against each saved
        // row, and -1 values are ignored.
        if (list_items != null) {
            for (Object bItem : contextItems) {
                EntryItem contextItem = (EntryItem) bItem;
                for (OrderedListItem objectItem : list_items) {
                    BasicEntry entry = contextItem.getEntry();

                    String id = entry != null ? entry.id : null;
                    if (Intrinsics.areEqual(id, objectItem.object_id)) {
                        int order = objectItem.order_value;
                        if (order != -1) {
                            BasicEntry entry2 = contextItem.getEntry();
                            if (entry2 != null)
                                entry2.index = order;
                        }
                    }
                }
            }
        }

        Function2 contextComparator = new FavoriteContextComparator(info);
        CollectionsKt.sortWith(contextItems, (a, b) -> compareContexts(contextComparator, a, b));

        return contextItems;
    }

    private static final int compareContexts(Function2 tmp0, Object p0, Object p1) {
        return ((Number)tmp0.invoke(p0, p1)).intValue();
    }

    /**
     * Task counterpart. Each item comes from createTaskItem, then gets the shared saved order and
     * is sorted with TaskComparator.
     */
    protected ArrayList buildTaskItems(List tasks) {
        ArrayList taskItems = new ArrayList<>();

        for (Object generatedTask : tasks) {
            Task task = (Task) generatedTask;
            taskItems.add(createTaskItem(task));
        }

        String folder = getFilter();
        String folderId = folder == null ? "root_favorites" : folder;
        // Despite the variable name, this holds the list type "favorites" used as the first lookup
        // key.
        String deviceGuid = "favorites";

        SortedListInfo info = SortedListManager.instance.getSortedListInfo(deviceGuid, folderId);
        List<OrderedListItem> list_items = null;

        if (info != null)
            list_items = info.list_items;

        if (list_items != null) {
            // Writes each matching non -1 order_value into the task entry's index, which
            // TaskComparator reads under manual sorting.
            for (EntryItem taskItem : (ArrayList<EntryItem>) taskItems) {
                for (OrderedListItem currentItem : list_items) {
                    BasicEntry entry = taskItem.getEntry();

                    String entryId = entry != null ? entry.id : null;
                    if (Intrinsics.areEqual(entryId, currentItem.object_id)) {
                        int orderValue = currentItem.order_value;
                        if (orderValue != -1) {
                            BasicEntry entry2 = taskItem.getEntry();
                            if (entry2 != null)
                                entry2.index = orderValue;
                        }
                    }
                }
            }
        }

        Function2 taskComparator = new TaskComparator(info);
        CollectionsKt.sortWith(taskItems, (a, b) -> compareTasks(taskComparator, a, b));

        return taskItems;
    }

    private static final int compareTasks(Function2 tmp0, Object p0, Object p1) {
        return ((Number)tmp0.invoke(p0, p1)).intValue();
    }

}
