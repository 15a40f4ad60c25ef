package app.list;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.List;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.EntrySorter;

/**
 * Base of the list screens' loaders. The filter is the id of the list's parent (context, folder or
 * project, null at the root) and listType the task filter mode of the screen. loadInBackground
 * hands both to loadEntries, with whether completed entries are to be shown.
 */
public abstract class BaseListLoader extends AsyncTaskLoader<List<EntryItem>> {

    private final GtdRepository dataBaseManager;
    private final String filter;
    private final int listType;
    private volatile boolean loading;

    public BaseListLoader(Context context, GtdRepository dataBaseManager, String filter, int listType) {
        super(context);
        this.dataBaseManager = dataBaseManager;
        this.filter = filter;
        this.listType = listType;
    }

    /**
     * Builds the rows of the list.
     *
     * @param filter        the loader's filter
     * @param listType      the loader's task filter mode
     * @param showCompleted what isSortingEnabled answers: whether completed entries are appended
     */
    public abstract List<EntryItem> loadEntries(String filter, int listType, boolean showCompleted);

    /**
     * Whether the list shows its completed entries; the tasks setting unless a list overrides it.
     */
    protected boolean isSortingEnabled() {
        return AppSettings.instance.isShowCompletedTasks();
    }

    @Override
    public List<EntryItem> loadInBackground() {
        try {
            return loadEntries(filter, listType, isSortingEnabled());
        } finally {
            setLoading(false);
        }
    }

    // A load already running is not started a second time.
    @Override
    protected void onStartLoading() {
        if (!loading) {
            setLoading(true);
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
        setLoading(false);
    }

    protected final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final GtdRepository getDataBaseManager() {
        return dataBaseManager;
    }

    public final String getFilter() {
        return filter;
    }

    public final int getListType() {
        return listType;
    }

    protected final String getString(int resId) {
        return getContext().getString(resId);
    }

    protected final String getQuantityString(int resId, int count) {
        return getContext().getResources().getQuantityString(resId, count, count);
    }

    /**
     * A context row: the counts of its sub-contexts, its open projects and its open tasks (with the
     * tasks of the projects filed under it), and its overdue tasks in red.
     */
    protected EntryItem contextToItem(GtdContext context) {
        GtdRepository db = dataBaseManager;
        int contexts = db.countDescendantContexts(context);
        int projects = db.countOpenProjectsInContextTree(context);
        int tasks = db.countOpenTasksInContextTree(context);
        int fired = db.countOverdueTasksInContextTree(context);
        if (context.id != null) {
            for (GtdProject project : db.getProjectsByContext(context.id, false)) {
                tasks += db.countOpenTasksInProject(project.id);
                fired += db.countOverdueTasksInProject(project.id);
            }
        }
        List<String> parts = new ArrayList<>();
        if (contexts != 0) parts.add(getQuantityString(R.plurals.contexts_format, contexts));
        if (projects != 0) parts.add(getQuantityString(R.plurals.projects_format, projects));
        if (tasks != 0) parts.add(getQuantityString(R.plurals.tasks_format, tasks));
        String counts = parts.isEmpty() && fired == 0 ? getString(R.string.no_tasks) : String.join(", ", parts);
        String firedText = fired > 0 ? getQuantityString(R.plurals.fired_tasks_format, fired) : null;
        EntryItem.ItemFormatter formatter = EntryItem.formatter;
        return formatter.createContextItem(context, R.drawable.ic_context_white_24dp,
                formatter.combineParts(counts, firedText), db);
    }

    protected final EntryItem createTaskItem(Task task) {
        return EntryItem.formatter.createForTask(getContext(), task, dataBaseManager);
    }

    /**
     * Task rows in the order given, or, with sort, in EntrySorter's default task order.
     */
    protected final List<EntryItem> toTaskItems(List<? extends Task> tasks, boolean sort) {
        List<EntryItem> items = new ArrayList<>();
        for (Task task : tasks) {
            items.add(createTaskItem(task));
        }
        if (sort) {
            items.sort((a, b) -> EntrySorter.instance.compareTaskEntries(a.getEntry(), b.getEntry(), null, true));
        }
        return items;
    }
}
