/*
 * Drives MainActivity through its drawer and list screens under Robolectric, then checks the rows
 * shown, the navigation destination and the repository. The helpers save tasks, projects and
 * contexts with timestamps that rise on each save, so creation order is known to the sort tests.
 * Every user action is followed by idle(), which keeps the main looper turning until the current
 * list's loader has been quiet for three rounds, because loaders do their work off the main
 * thread. rows() flattens the adapter into entry names and "# title" headers, and row() scrolls a
 * name into view so that a bound view holder exists before it is touched.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.common.UniversalFragment;
import com.cyvarix.gtd.ui.widgets.FloatingMenu;
import com.cyvarix.gtd.ui.widgets.swipeLayout.SwipeLayout;
import com.cyvarix.gtd.viewmodel.EntryItem;
import com.cyvarix.gtd.viewmodel.HeaderWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.TaskListAdapter;
import app.database.GtdRepository;
import app.dialog.SortTypeDialog;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.sorting.SortedListManager;
import app.touch.SwipeCallback;
import app.util.DateUtils;
import app.util.UiUtils;
import base.BaseEntryFragment;

/** The list screens' jobs, driven from MainActivity as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {
    /**
     * A static singleton: entities saved here are what the screens load.
     */
    private final GtdRepository repo = GtdRepository.INSTANCE;
    /**
     * Null until start() runs, so loading() treats an idle() with no activity as not loading.
     */
    private MainActivity activity;
    /**
     * Starts at 1000 and each saved entity takes the next value. In the sort test, everything made
     * for Bravo gets lower timestamps than Alpha's, and Alpha's lower than Charlie's.
     */
    private long clock = 1000;

    /**
     * Lets loads started by the last action finish before the test ends.
     */
    @After
    public void settle() {
        idle();
    }

    private UniversalFragment start(int drawerItem) {
        // The welcome-screen flag is set the same way before every launch, so each test starts
        // from the same drawer state.
        AppSettings.instance.setWelcomeScreenShown(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Selects the drawer entry by clicking its view; the list's first load is then drained.
        activity.findViewById(drawerItem).performClick();
        idle();
        return screen();
    }

    /** A drawer entry of the running activity. */
    private UniversalFragment open(int drawerItem) {
        activity.findViewById(drawerItem).performClick();
        idle();
        return screen();
    }

    private UniversalFragment screen() {
        // The cast fails when an editor or view screen is current, so callers use it only on list
        // screens.
        return (UniversalFragment) activity.getCurrentFragment();
    }

    private String destination() {
        // The resource entry name of the navigation graph's current destination, such as
        // "taskEditFragment".
        return activity.getResources().getResourceEntryName(activity.getNavController().getCurrentDestination().getId());
    }

    /** Runs the main looper until the shown list's loader has delivered (loaders load on a background thread). */
    private void idle() {
        // Ends after three quiet rounds in a row or after 60 seconds; any round that finds a load
        // in flight resets the count to 0.
        long end = System.currentTimeMillis() + 60_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            // Runs main-looper work due within the next 500 ms, then sleeps 10 ms of real time so
            // the loader's background thread can progress.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            quiet = loading() ? 0 : quiet + 1;
            SystemClock.sleep(10);
        }
    }

    private boolean loading() {
        // Screens that are not lists, such as editors, have no loader to wait for.
        if (activity == null || !(activity.getCurrentFragment() instanceof UniversalFragment)) return false;
        LoaderManager loaders = LoaderManager.getInstance(activity.getCurrentFragment());
        // Id 0 is the list's loader. A loader not yet created counts as loading, because the
        // screen has not started its load.
        Loader<?> loader = loaders.getLoader(0);
        if (loader == null || loaders.hasRunningLoaders()) return true;
        try {
            // Reads AsyncTaskLoader's private mTask and mCancellingTask. A load counts as running
            // while either is set, including one that is still being cancelled.
            Field task = AsyncTaskLoader.class.getDeclaredField("mTask");
            Field cancelling = AsyncTaskLoader.class.getDeclaredField("mCancellingTask");
            task.setAccessible(true);
            cancelling.setAccessible(true);
            return task.get(loader) != null || cancelling.get(loader) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Dates of 0 mean no start and no due date. The timestamp comes from the test clock, not the
     * wall clock.
     */
    private Task task(String name, String projectId, String contextId, boolean done) {
        Task task = new Task(name, 0, 0, done);
        task.projectId = projectId;
        task.contextId = contextId;
        task.timestamp = clock++;
        repo.saveTask(task);
        return task;
    }

    private GtdProject project(String name, String folderId, boolean isFolder) {
        GtdProject project = new GtdProject(name);
        project.parentFolder = folderId;
        project.isFolder = isFolder;
        project.timestamp = clock++;
        repo.saveProject(project);
        return project;
    }

    private GtdContext context(String name, String parentId) {
        GtdContext context = new GtdContext(name);
        context.parentId = parentId;
        context.timestamp = clock++;
        repo.saveContext(context);
        return context;
    }

    private String inbox() {
        return repo.getInboxProject().id;
    }

    /** The rows on screen: entry names, headers as "# title". */
    private static List<String> rows(UniversalFragment screen) {
        List<String> rows = new ArrayList<>();
        TaskListAdapter adapter = screen.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            EntryItem item = adapter.getItem(i);
            rows.add(item instanceof HeaderWrapper ? "# " + ((HeaderWrapper) item).getTitle() : item.getEntry().name);
        }
        return rows;
    }

    /** The rows among the given names, in screen order. */
    private static List<String> rows(UniversalFragment screen, String... names) {
        // retainAll keeps screen order and drops every row not named. For example, [# Active,
        // Bravo, X, Alpha] filtered by Alpha and Bravo gives [Bravo, Alpha].
        List<String> shown = rows(screen);
        shown.retainAll(Arrays.asList(names));
        return shown;
    }

    private View row(UniversalFragment screen, String name) {
        // A missing name gives position -1, so no holder is found and the assertion message lists
        // the rows actually shown.
        int position = rows(screen).indexOf(name);
        RecyclerView list = screen.getFragmentBinding().recyclerView;
        // RecyclerView binds only rows near the visible area, so the row is scrolled to and laid
        // out before its holder is looked up.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(name + " in " + rows(screen), holder);
        return holder.itemView;
    }

    private void tap(UniversalFragment screen, String name) {
        row(screen, name).performClick();
        idle();
    }

    /** Opens the row's left (done, favourite) or right (delete, edit) buttons and taps one. */
    private void swipeAction(UniversalFragment screen, String name, boolean left, int button) {
        SwipeLayout row = (SwipeLayout) row(screen, name);
        // State 1 opens the left side and 2 the right. Child 0 holds the left buttons and child 1
        // the right ones, and button indexes into that group.
        row.setItemState(left ? 1 : 2, false);
        ((ViewGroup) row.getChildAt(left ? 0 : 1)).getChildAt(button).performClick();
        idle();
    }

    private void menu(UniversalFragment screen, int itemId) {
        // Calls the fragment's handler with the toolbar's own menu item instead of clicking a
        // view.
        screen.onOptionsItemSelected(screen.getFragmentBinding().toolbar.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the add button; with an expanded menu, then the button at that index. */
    private void add(UniversalFragment screen, int button) {
        FloatingMenu menu = screen.getFragmentBinding().floatingMenu;
        // The last child is the main add button. With button -1 only that is tapped; otherwise the
        // expanded menu's child at that index is tapped next.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        idle();
        if (button >= 0) {
            menu.getChildAt(button).performClick();
            idle();
        }
    }

    private void saveEditor(int nameField, String name) {
        ((EditText) activity.findViewById(nameField)).setText(name);
        ((BaseEntryFragment) activity.getCurrentFragment()).confirm();
        idle();
    }

    private void sortBy(UniversalFragment screen, int row) {
        menu(screen, R.id.menu_sort);
        // The sort dialog is a child of the list fragment, found by its tag. row is the id of a
        // choice inside its layout.
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(SortTypeDialog.TAG);
        dialog.getDialog().findViewById(row).performClick();
        idle();
    }

    private String header(int id) {
        return "# " + activity.getString(id);
    }

    @Test
    public void inboxShowsOpenTasksApartFromCompletedOnes() {
        // Elsewhere belongs to the single-actions project, so the inbox must leave it out.
        task("Open", inbox(), null, false);
        task("Done", inbox(), null, true);
        task("Elsewhere", repo.getSingleActionsProject().id, null, false);
        UniversalFragment inbox = start(R.id.inbox_dashboard);
        assertEquals(Arrays.asList(header(R.string.lists_active), "Open", header(R.string.completed), "Done"), rows(inbox));
        // Tapping the Active header collapses its section and keeps the header; tapping again
        // brings the open task back.
        tap(inbox, header(R.string.lists_active));
        assertEquals(Arrays.asList(header(R.string.lists_active), header(R.string.completed), "Done"), rows(inbox));
        tap(inbox, header(R.string.lists_active));
        assertEquals(Arrays.asList(header(R.string.lists_active), "Open", header(R.string.completed), "Done"), rows(inbox));
    }

    @Test
    public void inboxAddButtonCreatesATaskInTheInbox() {
        // -1 taps only the add button, which goes straight to the task editor.
        add(start(R.id.inbox_dashboard), -1);
        assertEquals("taskEditFragment", destination());
        saveEditor(R.id.taskNameEditText, "Call Bob");
        assertEquals("inboxFragment", destination());
        assertTrue(rows(screen()).contains("Call Bob"));
        assertEquals("Call Bob", repo.getTasksInProjectById(inbox()).get(0).name);
    }

    @Test
    public void checkingATaskCompletesItAndUncheckingReopensIt() {
        Task task = task("Pay", inbox(), null, false);
        // Due one hour after the start of today and repeating with period "d;1".
        Task daily = new Task("Daily", 0, DateUtils.startOfToday() + 3600, false);
        daily.projectId = inbox();
        daily.period = "d;1";
        repo.saveTask(daily);
        UniversalFragment inbox = start(R.id.inbox_dashboard);

        row(inbox, "Pay").findViewById(R.id.task_checkbox).performClick();
        idle();
        assertTrue(repo.getTaskById(task.id).isCompleted);
        // The checked task moves under the Completed header, below the still-open daily task.
        assertEquals(Arrays.asList(header(R.string.lists_active), "Daily", header(R.string.completed), "Pay"), rows(inbox));
        row(inbox, "Pay").findViewById(R.id.task_checkbox).performClick();
        idle();
        assertFalse(repo.getTaskById(task.id).isCompleted);

        // Checking a repeating task keeps it open and moves it to its next date. For example, due
        // T + 3600 becomes T + 3600 + 86400 = T + 90000.
        row(inbox, "Daily").findViewById(R.id.task_checkbox).performClick();
        idle();
        Task next = repo.getTaskById(daily.id);
        assertFalse(next.isCompleted);
        assertEquals(daily.dueDate + 86400, next.dueDate);
    }

    @Test
    public void swipingARowUncoversDeleteWhichDeletesAfterConfirm() {
        Task task = task("Old idea", inbox(), null, false);
        UniversalFragment inbox = start(R.id.inbox_dashboard);
        SwipeLayout row = (SwipeLayout) row(inbox, "Old idea");
        RecyclerView list = inbox.getFragmentBinding().recyclerView;
        // The gesture starts 10 px inside the list's right edge at the row's vertical middle. Ten
        // moves of 20 px drag it 200 px left, which opens the row's right side.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 200, y, 0));
        idle();
        assertTrue(row.isRightExpanded());

        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog");
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();
        idle();
        assertTrue(repo.getTaskById(task.id).isDeleted);
        assertFalse(rows(screen()).contains("Old idea"));
    }

    @Test
    public void aDeleteConfirmedAfterTheListReloadedTakesTheSwipedRowOnly() {
        Task gone = task("Synced away", inbox(), null, false);
        Task drop = task("Drop", inbox(), null, false);
        Task keep = task("Keep", inbox(), null, false);
        keep.addFavorite();
        UniversalFragment inbox = start(R.id.inbox_dashboard);
        // Opens Drop's delete confirmation. Another entry is then removed from the repository and
        // the list reloads while the dialog is still up.
        swipeAction(inbox, "Drop", false, 0);
        repo.deleteEntry(gone);
        inbox.doRefresh(true);
        idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog");
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();
        // Checked straight after the confirm and before idling: the reloaded list has already lost
        // Drop but still holds Keep.
        assertEquals(Arrays.asList(header(R.string.lists_active), "Keep"), rows(inbox));
        idle();
        assertTrue(repo.getTaskById(drop.id).isDeleted);
        assertTrue(keep.isFavorite());
    }

    @Test
    public void deletingAProjectWithTasksNamesItAndDeletesItsTasks() {
        GtdProject trip = project("Trip", null, false);
        Task pack = task("Pack", trip.id, null, false);
        swipeAction(start(R.id.projects_dashboard), "Trip", false, 0);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog");
        // The dialog's "message" argument is delete_project_msg formatted with the project's name.
        assertEquals(activity.getString(R.string.delete_project_msg, "Trip"), confirm.requireArguments().getString("message"));
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();
        idle();
        assertTrue(repo.getProjectById(trip.id).isDeleted);
        assertTrue(repo.getTaskById(pack.id).isDeleted);
        assertFalse(rows(screen()).contains("Trip"));
    }

    @Test
    public void tapOpensTheTaskViewOrEditorAndTheEditButtonTheEditor() {
        task("Read", inbox(), null, false);
        tap(start(R.id.inbox_dashboard), "Read");
        assertEquals("taskViewFragment", destination());
        activity.onBackPressed();
        idle();

        // With the view dialog turned off, tapping a row opens the editor instead of the task
        // view.
        AppSettings.instance.setShowTaskViewDialog(false);
        tap(screen(), "Read");
        assertEquals("taskEditFragment", destination());
        activity.onBackPressed();
        idle();

        AppSettings.instance.setShowTaskViewDialog(true);
        // The second right-side button opens the editor whatever the tap setting is.
        swipeAction(screen(), "Read", false, 1);
        assertEquals("taskEditFragment", destination());
    }

    @Test
    public void projectsShowFoldersAndProjectsWithCountsAtTheRootAndInAFolder() {
        GtdProject folder = project("Home", null, true);
        project("Garden", folder.id, false);
        GtdProject trip = project("Trip", null, false);
        task("Book hotel", trip.id, null, false);
        task("Pack", trip.id, null, false);
        UniversalFragment projects = start(R.id.projects_dashboard);
        // Garden sits inside the Home folder, so the root shows only Home and Trip.
        assertEquals(Arrays.asList("Home", "Trip"), rows(projects, "Home", "Trip", "Garden"));
        TaskListAdapter adapter = projects.getAdapter();
        // A folder's description counts its projects, and a project's description counts its
        // tasks.
        assertEquals("1 project", adapter.getItem(rows(projects).indexOf("Home")).getDescription().toString());
        assertEquals("2 tasks", adapter.getItem(rows(projects).indexOf("Trip")).getDescription().toString());
        // the counts line once; the status line holds the project's dates, and Trip has none
        assertEquals(View.GONE, row(projects, "Trip").findViewById(R.id.status_text).getVisibility());

        tap(projects, "Home");
        assertEquals("folderFragment", destination());
        // The folder screen lists its projects under a Projects header.
        assertEquals(Arrays.asList(header(R.string.projects), "Garden"), rows(screen()));
    }

    @Test
    public void addMenuCreatesAProjectAndAFolder() {
        UniversalFragment projects = start(R.id.projects_dashboard);
        // In the expanded add menu, index 0 makes a project and index 1 a folder, as the isFolder
        // checks below confirm.
        add(projects, 0);
        assertEquals("projectEditFragment", destination());
        saveEditor(R.id.projectNameEditText, "Move out");
        add(screen(), 1);
        saveEditor(R.id.projectNameEditText, "Work");

        assertEquals(2, rows(screen(), "Move out", "Work").size());
        for (EntryItem item : screen().getAdapter().getAllItems()) {
            if (item.getEntry() != null && item.getEntry().name.equals("Work")) assertTrue(item.getEntry().isFolder());
            if (item.getEntry() != null && item.getEntry().name.equals("Move out")) assertFalse(item.getEntry().isFolder());
        }
    }

    @Test
    public void projectScreenShowsItsTasksAndItsMenuFavoritesSharesAndEdits() {
        GtdProject trip = project("Trip", null, false);
        task("Pack", trip.id, null, false);
        task("Visa", trip.id, null, true);
        tap(start(R.id.projects_dashboard), "Trip");
        UniversalFragment project = screen();
        assertEquals("projectFragment", destination());
        // The completed task Visa is listed after the Completed header.
        assertEquals(Arrays.asList(header(R.string.lists_active), "Pack", header(R.string.completed), "Visa"), rows(project));

        menu(project, R.id.menu_favorite);
        assertTrue(repo.getProjectById(trip.id).isFavorite());
        // Marking the project favourite shows a header image with a drawable set.
        assertEquals(View.VISIBLE, project.getFragmentBinding().headerImage.getVisibility());
        assertNotNull(project.getFragmentBinding().headerImage.getDrawable());

        menu(project, R.id.menu_share);
        // Share starts a chooser whose wrapped EXTRA_INTENT holds the text: the project name, a
        // blank line, then a "- name" line for each task, completed ones included.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Trip\n\n") && text.contains("- Pack\n") && text.contains("- Visa\n"));

        menu(project, R.id.menu_edit_project);
        assertEquals("projectEditFragment", destination());
    }

    @Test
    public void theDoneButtonCompletesAProjectAndItsTasks() {
        GtdProject trip = project("Trip", null, false);
        Task pack = task("Pack", trip.id, null, false);
        UniversalFragment projects = start(R.id.projects_dashboard);
        // The first left-side button is done; it completes the project and the task inside it.
        swipeAction(projects, "Trip", true, 0);
        assertTrue(repo.getProjectById(trip.id).isCompleted);
        assertTrue(repo.getTaskById(pack.id).isCompleted);
        List<String> rows = rows(screen());
        // The completed project is listed after the Completed header.
        assertTrue(rows.indexOf("Trip") > rows.indexOf(header(R.string.completed)));
    }

    @Test
    public void contextsShowTheTreeAndAContextItsChildrenAndTasks() {
        GtdContext errands = context("Errands", null);
        context("Mall", errands.id);
        task("Buy milk", inbox(), errands.id, false);
        UniversalFragment contexts = start(R.id.contexts_dashboard);
        assertTrue(rows(contexts).contains("Errands"));
        // Mall is a child of Errands, so the root list leaves it out; Errands' description counts
        // its child context and its task.
        assertFalse(rows(contexts).contains("Mall"));
        assertEquals("1 context, 1 task", contexts.getAdapter().getItem(rows(contexts).indexOf("Errands")).getDescription().toString());

        tap(contexts, "Errands");
        assertEquals("contextFragment", destination());
        // A context's screen lists its child contexts first, then its tasks.
        assertEquals(Arrays.asList(header(R.string.contexts), "Mall", header(R.string.tasks), "Buy milk"), rows(screen()));
    }

    @Test
    public void addButtonCreatesAContext() {
        add(start(R.id.contexts_dashboard), -1);
        assertEquals("contextEditFragment", destination());
        saveEditor(R.id.contextNameEditText, "Phone");
        assertEquals("contextsFragment", destination());
        assertTrue(rows(screen()).contains("Phone"));
    }

    @Test
    public void theNoContextRowListsTasksWithoutContextByProject() {
        GtdProject trip = project("Trip", null, false);
        task("Pack", trip.id, null, false);
        task("Sort mail", inbox(), null, false);
        task("Buy milk", inbox(), context("Errands", null).id, false);
        UniversalFragment contexts = start(R.id.contexts_dashboard);
        // The no-context row is found by its label string, the same way as a named entry.
        tap(contexts, activity.getString(R.string.no_context));
        assertEquals("noContextFragment", destination());
        // Only tasks without a context, grouped under their project's name; Buy milk has a context
        // and is left out.
        assertEquals(Arrays.asList("# " + repo.getInboxProject().name, "Sort mail", "# Trip", "Pack"), rows(screen()));
    }

    @Test
    public void favoritesListFavoriteTasksProjectsAndContextsAndTogglingRemovesThem() {
        GtdProject trip = project("Trip", null, false);
        task("Pack", trip.id, null, false);
        task("Call Bob", inbox(), null, false);
        context("Errands", null);
        // On the inbox, the second left-side button toggles favourite; on the contexts list below,
        // the first one does.
        swipeAction(start(R.id.inbox_dashboard), "Call Bob", true, 1);
        // Navigator.toContexts reaches the contexts list without the drawer.
        Navigator.toContexts(activity, null);
        idle();
        swipeAction(screen(), "Errands", true, 0);
        tap(open(R.id.projects_dashboard), "Trip");
        menu(screen(), R.id.menu_favorite);

        UniversalFragment favorites = open(R.id.favorites_dashboard);
        // Favourites are grouped as projects, then contexts, then tasks. Item 1 is Trip, described
        // by its task count.
        assertEquals(Arrays.asList(header(R.string.projects), "Trip", header(R.string.contexts), "Errands",
                header(R.string.tasks), "Call Bob"), rows(favorites));
        assertEquals("1 task", favorites.getAdapter().getItem(1).getDescription().toString());

        // Toggling favourite a second time removes the task from the list and from the stored
        // favourites.
        swipeAction(favorites, "Call Bob", true, 1);
        assertFalse(rows(screen()).contains("Call Bob"));
        assertFalse(repo.getTasksInProjectById(inbox()).get(0).isFavorite());
    }

    @Test
    public void sortDialogReordersEachList() {
        GtdProject trip = project("Trip", null, false);
        GtdContext errands = context("Errands", null);
        // Each name gets a favourite inbox task, a Trip task in Errands, a context and a project,
        // so every list checked below holds all three names.
        for (String name : new String[] {"Bravo", "Alpha", "Charlie"}) {
            task(name, inbox(), null, false).addFavorite();
            task(name, trip.id, errands.id, false);
            context(name, null);
            project(name, null, false);
        }
        assertSorting(start(R.id.inbox_dashboard));
        assertSorting(open(R.id.projects_dashboard));
        tap(screen(), "Trip");
        assertSorting(screen());
        assertSorting(open(R.id.contexts_dashboard));
        tap(screen(), "Errands");
        assertSorting(screen());
        Navigator.toNoContext(activity, null);
        idle();
        assertSorting(screen());
        assertSorting(open(R.id.favorites_dashboard));
    }

    /** Alpha, Bravo and Charlie were made in the order Bravo, Alpha, Charlie. */
    private void assertSorting(UniversalFragment list) {
        // The screen's class name labels any failing assertion.
        String name = list.getClass().getSimpleName();
        assertEquals(name, Arrays.asList("Bravo", "Alpha", "Charlie"), rows(list, "Alpha", "Bravo", "Charlie"));
        sortBy(list, R.id.sortAlphabetically);
        assertEquals(name, Arrays.asList("Alpha", "Bravo", "Charlie"), rows(list, "Alpha", "Bravo", "Charlie"));
        sortBy(list, R.id.sortByModifyDateNewestFirst);
        // Newest first by timestamp: Charlie's entities were saved last, then Alpha's, then
        // Bravo's.
        assertEquals(name, Arrays.asList("Charlie", "Alpha", "Bravo"), rows(list, "Alpha", "Bravo", "Charlie"));
        sortBy(list, R.id.sortByDefault);
        // The default order goes back to creation order.
        assertEquals(name, Arrays.asList("Bravo", "Alpha", "Charlie"), rows(list, "Alpha", "Bravo", "Charlie"));
    }

    @Test
    public void manualSortByDragKeepsTheNewOrderAfterReload() {
        for (String name : new String[] {"One", "Two", "Three"}) task(name, inbox(), null, false);
        UniversalFragment inbox = start(R.id.inbox_dashboard);
        sortBy(inbox, R.id.sortManually);
        // Manual sorting shows each row's drag handle.
        assertEquals(View.VISIBLE, row(inbox, "Three").findViewById(R.id.fl_drag_handler).getVisibility());

        RecyclerView list = inbox.getFragmentBinding().recyclerView;
        // Position 0 is the Active header, so One, Two and Three sit at 1, 2 and 3. Two moves take
        // Three from 3 to 2 and then to 1, and clearView ends the drag.
        RecyclerView.ViewHolder three = list.findViewHolderForAdapterPosition(3);
        SwipeCallback drag = new SwipeCallback(inbox.getAdapter());
        drag.onMove(list, three, list.findViewHolderForAdapterPosition(2));
        drag.onMove(list, three, list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, three);
        idle();
        assertEquals(Arrays.asList("Three", "One", "Two"), rows(inbox, "One", "Two", "Three"));

        // Leaving and reopening the inbox shows the order was stored, not just kept in the
        // adapter.
        open(R.id.projects_dashboard);
        assertEquals(Arrays.asList("Three", "One", "Two"), rows(open(R.id.inbox_dashboard), "One", "Two", "Three"));
        // The stored sort info for ("project", "chaosbox") now records "manual".
        assertEquals("manual", SortedListManager.INSTANCE.getSortedListInfo("project", "chaosbox").sorting_type);
    }

    /** The inbox is titled with its name; the manual-sort bar copies it, on the toolbars' colour under its white Done tick. */
    @Test
    public void inboxTitleAndTheManualSortBar() {
        task("One", inbox(), null, false);
        UniversalFragment inbox = start(R.id.inbox_dashboard);
        assertEquals(activity.getString(R.string.inbox_name), activity.getSupportActionBar().getTitle());
        sortBy(inbox, R.id.sortManually);
        // Manual sorting opens an action mode whose bar carries the inbox's title on the theme's
        // colorAccent.
        ActionBarContextView bar = activity.findViewById(R.id.action_mode_bar);
        assertEquals(activity.getString(R.string.inbox_name), bar.getTitle());
        assertEquals(UiUtils.resolveThemeAttribute(activity, R.attr.colorAccent), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void emptyListsShowTheirEmptyView() {
        // Trip has no tasks, so its screen and every list opened below is empty.
        project("Trip", null, false);
        assertEmpty(start(R.id.inbox_dashboard), R.string.empty_chaos_box);
        assertEmpty(open(R.id.favorites_dashboard), R.string.lists_empty_favorites);
        tap(open(R.id.projects_dashboard), "Trip");
        assertEmpty(screen(), R.string.no_tasks_in_project);
        Navigator.toNoContext(activity, null);
        idle();
        assertEmpty(screen(), R.string.empty_task);
    }

    private void assertEmpty(UniversalFragment list, int message) {
        // The screen's android.R.id.empty view must be visible and show the given message in its
        // emptyTextView.
        View empty = list.getFragmentBinding().getRoot().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(message), ((TextView) empty.findViewById(R.id.emptyTextView)).getText().toString());
    }
}
