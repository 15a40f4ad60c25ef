/*
 * Saves tasks, projects and contexts through the shared GtdRepository, then runs each list
 * screen's loader synchronously through loadInBackground or loadEntries and checks the order of
 * row names and the text of row descriptions. The helpers task, project and context save one entry
 * each and stamp it from a counter that rises by one per call, so entries saved later carry higher
 * timestamps. names reduces rows to entry names and can skip rows whose isVisible is false. The
 * last two tests call ContextComparator and EntrySorter directly on entries that are never saved.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.NextRepeatTask;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.viewmodel.EntryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sorting.SortedListManager;
import app.util.DateUtils;
import app.util.EntrySorter;

/** Each list screen's loader, run synchronously on rows saved through GtdRepository. */
@RunWith(RobolectricTestRunner.class)
public class ListLoadersTest {
    /**
     * One day in seconds, the unit the due dates here are built in, as noon is startOfToday plus
     * 12 * 3600.
     */
    private static final long DAY = 86400;
    private final GtdRepository repo = GtdRepository.INSTANCE;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Starts at 1000 and is bumped by every helper call, so the first saved entry gets 1000, the
     * next 1001, and so on.
     */
    private long clock = 1000;

    private Task task(String name, String projectId, String contextId, long due, boolean done) {
        Task t = new Task(name, 0, due, done);
        t.projectId = projectId;
        t.contextId = contextId;
        t.timestamp = clock++;
        repo.saveTask(t);
        return t;
    }

    private GtdProject project(String name, String folderId, String contextId, boolean isFolder, boolean done) {
        GtdProject p = new GtdProject(name);
        p.parentFolder = folderId;
        p.defaultContextId = contextId;
        p.isFolder = isFolder;
        p.isCompleted = done;
        p.timestamp = clock++;
        repo.saveProject(p);
        return p;
    }

    private GtdContext context(String name, String parentId) {
        GtdContext c = new GtdContext(name);
        c.parentId = parentId;
        c.timestamp = clock++;
        repo.saveContext(c);
        return c;
    }

    private static List<String> names(List<EntryItem> items, boolean visibleOnly) {
        List<String> names = new ArrayList<>();
        for (EntryItem item : items) {
            // With visibleOnly false every row counts, hidden ones included; the projects test
            // passes true to skip a row that is listed but hidden.
            if (!visibleOnly || item.isVisible()) names.add(item.getEntry().name);
        }
        return names;
    }

    @Test
    public void projectScreenPutsDatedTasksFirstAndCompletedLast() {
        String inbox = repo.getInboxProject().id;
        task("Undated old", inbox, null, 0, false);
        task("Done", inbox, null, 0, true);
        task("Undated new", inbox, null, 0, false);
        // Due one hour into tomorrow, so it has a date that is still ahead.
        task("Dated", inbox, null, DateUtils.startOfTomorrow() + 3600, false);
        // Saved in a different project, so the inbox loader must leave it out.
        task("Elsewhere", repo.getSingleActionsProject().id, null, 0, false);

        List<EntryItem> rows = new ProjectTaskList(app, repo, inbox, 0).loadInBackground();
        // Dated comes first, the two undated tasks follow in the order they were saved, and Done
        // goes last even though it was saved second.
        assertEquals(Arrays.asList("Dated", "Undated old", "Undated new", "Done"), names(rows, false));
    }

    @Test
    public void projectScreenFollowsTheSavedManualOrder() {
        String inbox = repo.getInboxProject().id;
        Task a = task("A", inbox, null, 0, false);
        Task b = task("B", inbox, null, 0, false);
        task("Unplaced", inbox, null, DateUtils.startOfTomorrow(), false);
        // Only B and A get places, at 0 and 1; Unplaced has none and, though dated, has to come
        // after them.
        SortedListManager.INSTANCE.setManualOrder("project", inbox,
                Arrays.asList(new OrderedListItem(b.id, 0), new OrderedListItem(a.id, 1)));

        List<EntryItem> rows = new ProjectTaskList(app, repo, inbox, 0).loadEntries(inbox, 0, false);
        assertEquals(Arrays.asList("B", "A", "Unplaced"), names(rows, false));
    }

    @Test
    public void projectsScreenListsFoldersFirstThenProjectsThenCompleted() {
        GtdProject folder = project("Folder", null, null, true, false);
        project("Inner", folder.id, null, false, false);
        project("P1", null, null, false, false);
        project("Old", null, null, false, true);
        project("P2", null, null, false, false);

        // A null folder id asks for the top level, so Inner, which sits inside Folder, does not
        // get a row of its own.
        List<EntryItem> rows = new FolderList(app, repo, null, 0).loadInBackground();
        assertEquals(Arrays.asList("Folder", "P1", "P2", "Old"), names(rows, true));
        // the single-actions project is listed but not offered for editing
        assertEquals(5, rows.size());
        // Folder's description counts its one child, Inner.
        assertTrue(rows.get(0).getDescription().toString().contains("1 project"));
    }

    @Test
    public void contextsScreenAddsTheNoContextRowLastWhileTasksLackAContext() {
        // A fresh database already yields 6 rows, and no task lacks a context yet, so the
        // no-context row is not there.
        assertEquals(6, new ContextListLoader(app, repo, null, 0).loadInBackground().size());
        GtdContext home = repo.getRootContexts().get(0);
        task("At home", null, home.id, 0, false);
        task("Anywhere", null, null, 0, false);

        List<EntryItem> rows = new ContextListLoader(app, repo, null, 0).loadInBackground();
        // One task without a context is enough to add a seventh row.
        assertEquals(7, rows.size());
        EntryItem last = rows.get(6);
        // The no-context row is an entry with a null id, named with the no_context string.
        assertNull(last.getEntry().id);
        assertEquals(app.getString(R.string.no_context), last.getEntry().name);
        assertTrue(last.getDescription().toString().contains("1 task"));
        // The home row is found by name, since its position depends on the sort.
        EntryItem homeRow = rows.get(names(rows, false).indexOf(home.name));
        assertTrue(homeRow.getDescription().toString().contains("1 task"));
    }

    @Test
    public void contextScreenListsSubContextsProjectsTasksThenCompleted() {
        GtdContext work = context("Work", null);
        context("Sub", work.id);
        project("Proj", null, work.id, false, false);
        project("Closed first", null, work.id, false, true);
        task("Done task", null, work.id, 0, true);
        task("Open task", null, work.id, 0, false);
        project("Closed second", null, work.id, false, true);

        List<EntryItem> rows = new AllItemsLoader(app, repo, work.id, 0).loadEntries(work.id, 0, true);
        // Sub-contexts, then open projects, then open tasks, then completed projects in the order
        // they were saved, and the completed task last even though it was saved before Closed
        // second.
        assertEquals(Arrays.asList("Sub", "Proj", "Open task", "Closed first", "Closed second", "Done task"),
                names(rows, false));
    }

    @Test
    public void noContextScreenGroupsTasksByProjectName() {
        GtdProject zeta = project("Zeta", null, null, false, false);
        GtdProject alpha = project("Alpha", null, null, false, false);
        task("z1", zeta.id, null, 0, false);
        task("a1", alpha.id, null, 0, false);
        task("z2", zeta.id, null, 0, false);
        // This task has a context, so it stays off the no-context screen, while Alpha still counts
        // through a1.
        task("with context", alpha.id, repo.getRootContexts().get(0).id, 0, false);

        ProjectGroupedTaskList loader = new ProjectGroupedTaskList(app, repo, 0);
        // Alpha's group comes before Zeta's by name even though Zeta was saved first, and z1 stays
        // ahead of z2 inside its group.
        assertEquals(Arrays.asList("a1", "z1", "z2"), names(loader.loadInBackground(), false));
        assertEquals(2, loader.getProjects().size());
    }

    @Test
    public void favoritesScreenListsProjectsThenContextsThenOpenTasks() {
        GtdContext ctx = context("Errands", null);
        Task open = task("Call", null, ctx.id, 0, false);
        Task done = task("Called", null, null, 0, true);
        GtdProject proj = project("Garden", null, null, false, false);
        // All four become favourites, yet the completed task Called gets no row.
        for (BasicEntry entry : Arrays.asList(open, ctx, done, proj)) entry.addFavorite();

        List<EntryItem> rows = new FavoritesList(app, repo, null, 0).loadInBackground();
        assertEquals(Arrays.asList("Garden", "Errands", "Call"), names(rows, false));
        // Errands' row counts its one open task, Call.
        assertTrue(rows.get(1).getDescription().toString().contains("1 task"));
    }

    @Test
    public void dailyPlanShowsDueTasksWithTodaysRepeatOccurrence() {
        // Basing every date on noon keeps a date shifted by whole days inside its own day,
        // whatever the time the test runs.
        long noon = DateUtils.startOfToday() + 12 * 3600;
        task("Today", null, null, noon, false);
        task("Late", null, null, noon - 2 * DAY, false);
        // Due yesterday and repeating with period d;1, so the plan is expected to show its
        // occurrence for today.
        Task daily = new Task("Daily", 0, noon - DAY, false);
        daily.period = "d;1";
        repo.saveTask(daily);
        Task later = task("Later", null, null, noon + DAY, false);
        // Due and starting tomorrow, so it stays out of today's plan.
        later.startDate = noon + DAY;
        repo.saveTask(later);

        List<EntryItem> rows = new DailyPlanList(app, repo, null, DateUtils.endOfToday(), AppSettings.instance)
                .loadEntries(null, -1, false);
        // Late, two days overdue, leads, and the repeat occurrence sorts between it and Today.
        assertEquals(Arrays.asList("Late", "Daily", "Today"), names(rows, false));
        BasicEntry occurrence = rows.get(1).getEntry();
        assertTrue(occurrence instanceof NextRepeatTask);
        // The row holds a NextRepeatTask whose due date falls on today, one day after the saved
        // task's.
        assertTrue(DateUtils.isSameDay(noon, ((Task) occurrence).dueDate));
    }

    @Test
    public void manualContextOrderKeepsTheNoContextRowLast() {
        GtdContext placed = new GtdContext("Placed");
        placed.index = 5;
        GtdContext none = new GtdContext("No context");
        // A null id marks the no-context entry, as in the loader's row; with index 0 a plain
        // manual order would put it first.
        none.id = null;
        none.index = 0;
        EntryItem.ItemFormatter f = EntryItem.formatter;
        SortedListInfo manual = new SortedListInfo("context", new ArrayList<>(), new Date(), "manual", false);
        ContextComparator comparator = new ContextComparator(manual);
        // -1 means placed sorts before none, so the no-context entry stays last despite its lower
        // index.
        assertEquals(-1, comparator.invoke(f.createItem(placed, false, 0, null), f.createItem(none, false, 0, null)));
    }

    @Test
    public void alphabeticalTaskOrderIgnoresCaseAndKeepsCompletedLast() {
        Task b = new Task("banana", 0, 0, false);
        Task a = new Task("Apple", 0, 0, false);
        Task done = new Task("Aardvark", 0, 0, true);
        List<Task> tasks = new ArrayList<>(Arrays.asList(b, done, a));
        tasks.sort((l, r) -> EntrySorter.instance.compareTaskEntries(l, r, "alphabetical", true));
        // Aardvark leads by name but is completed, so it ends up last, after Apple and banana.
        assertEquals(Arrays.asList(a, b, done), tasks);
    }
}
