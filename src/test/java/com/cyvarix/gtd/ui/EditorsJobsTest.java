/*
 * Drives the app's editing screens through a Robolectric-built MainActivity the way a user would:
 * tapping dashboard tiles, floating buttons, list rows, tabs and dialog controls, then reading the
 * results back from GtdRepository and MetaSync. Every tap or back press is followed by idle(),
 * which pumps the main looper so fragment transactions and dialogs settle before the next step
 * looks them up. Test data is seeded straight into the shared repository singleton, and saved
 * entries are found again by name or id. The last test calls ProjectService directly, with no
 * screen involved.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.common.UniversalFragment;
import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;
import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment;
import com.cyvarix.gtd.ui.widgets.TimePicker;
import com.cyvarix.gtd.viewmodel.EntryItem;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.GtdRepository;
import app.dialog.CoverPickerDialog;
import app.dialog.IconPickerDialog;
import app.navigation.Navigator;
import app.repository.ProjectService;
import app.repository.TaskRepository;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.util.DateUtils;

/** Project, folder and context editors and the icon and cover pickers, driven as the user does. */
@RunWith(RobolectricTestRunner.class)
public class EditorsJobsTest {
    /**
     * Shared singleton: the helpers seed data through it and the tests read saves back from it, so
     * writes from the UI and direct writes meet in one store.
     */
    private final GtdRepository db = GtdRepository.INSTANCE;
    private MainActivity activity;

    @Before
    public void start() {
        // Set before the activity is built, since this flag decides whether the welcome screen
        // opens first (LegacyJobsTest sets it to true to reach that screen).
        AppSettings.instance.setWelcomeScreenShown(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle up to resumed; the idle lets the first screen finish its
        // transactions before any test looks it up.
        idle();
    }

    /** Lets the main looper, its animations and the search's background task run. */
    private static void idle() {
        // Twelve rounds of a 15 ms real sleep plus 100 ms of looper time: the sleep gives work off
        // the main thread time to post its result, and the following idle delivers it.
        for (int i = 0; i < 12; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type; with text null
     * any such view matches, otherwise a TextView must show exactly that text or a
     * FloatingActionButton must carry it as its title. Returns null when nothing in the tree
     * matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView ? text.contentEquals(((TextView) root).getText())
                : root instanceof FloatingActionButton && text.equals(((FloatingActionButton) root).getTitle())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Fragment screen() {
        return activity.getCurrentFragment();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle follows here; the next click() or back() pumps the looper.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /**
     * The button is found by its title inside the current screen's view, so this works where the
     * floating menu holds several actions, as on the projects screen with create_project and
     * create_folder.
     */
    private void fab(int title) {
        find(screen().getView(), FloatingActionButton.class, activity.getString(title)).performClick();
        idle();
    }

    /** The floating button of a screen that offers one add action. */
    private void singleFab() {
        ((ViewGroup) activity.findViewById(R.id.floating_menu)).getChildAt(0).performClick();
        idle();
    }

    /** Taps the list row (screen list or search result) that shows the text. */
    private void row(String text) {
        // If the row is not laid out yet, as with search results that arrive later, up to ten more
        // idle rounds are tried.
        View view = find(screen().getView(), TextView.class, text);
        for (int i = 0; view == null && i < 10; i++) {
            idle();
            view = find(screen().getView(), TextView.class, text);
        }
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The click goes to the ancestor whose parent is the RecyclerView, that is, the row's item
        // view, not the inner TextView that matched.
        view.performClick();
        idle();
    }

    private void tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
    }

    /** Sets the time in the open date and time picker and confirms its (preset) day. */
    private void pickTime(int secondsOfDay) {
        // The picker is found by its fragment tag on the activity's manager; setTime takes seconds
        // since midnight, e.g. 37800 for 10:30, and btn_done accepts the day already preset.
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePickerDialog")).getView();
        ((TimePicker) picker.findViewById(R.id.time_picker)).setTime(secondsOfDay);
        picker.findViewById(R.id.btn_done).performClick();
        idle();
    }

    private void pickItem(Class<? extends DialogFragment> dialog, int position) {
        Fragment picker = childOf(screen(), dialog);
        // The dialog is searched among the current screen's child fragments; the holder at that
        // position must already be bound, since findViewHolderForAdapterPosition returns null
        // otherwise.
        find(picker.getView(), RecyclerView.class, null).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Walks nested child fragment managers depth-first and returns the first instance of the type,
     * or null.
     */
    private static Fragment childOf(Fragment parent, Class<?> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            Fragment found = type.isInstance(child) ? child : childOf(child, type);
            if (found != null) return found;
        }
        return null;
    }

    /** The delete confirmation's message; answers it with yes or no. */
    private String answerDelete(boolean yes) {
        // Found by the tag alert_dialog on the activity's manager; the message is read before the
        // button is clicked and the looper idled.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("alert_dialog").getView();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(yes ? R.id.btn_positive : R.id.btn_negative).performClick();
        idle();
        return message;
    }

    /**
     * Seeds a folder straight into the repository, bypassing the editor.
     */
    private GtdProject folder(String name) {
        GtdProject folder = new GtdProject(name);
        folder.isFolder = true;
        db.saveProject(folder);
        return folder;
    }

    private GtdContext context(String name, GtdContext parent) {
        GtdContext context = new GtdContext(name);
        // A null parent makes a top-level context.
        context.parentId = parent == null ? null : parent.id;
        db.saveContext(context);
        return context;
    }

    private GtdProject projectNamed(String name) {
        // Projects and folders come from separate queries, so both lists are scanned; the first
        // name match wins, and null is returned if none matches.
        List<GtdProject> all = new ArrayList<>(db.getUnsyncedProjects());
        all.addAll(db.getUnsyncedFolders());
        for (GtdProject project : all) if (name.equals(project.name)) return project;
        return null;
    }

    private GtdContext contextNamed(String name) {
        for (GtdContext context : db.getUnsyncedContexts()) if (name.equals(context.name)) return context;
        return null;
    }

    @Test
    public void projectIsCreatedWithItsFields() {
        // Seeds a folder and a context so the editor's parent and context searches have a row to
        // pick.
        GtdProject admin = folder("Admin");
        GtdContext attic = context("Attic", null);
        click(R.id.projects_dashboard);
        fab(R.string.create_project);
        type(R.id.projectNameEditText, "Tax return");
        click(R.id.projectParentButton);
        row("Admin");
        assertEquals("Admin", text(R.id.project_folder_text));
        click(R.id.addDueDate);
        // Due at 10:30 (37800 s) and start at 9:15 (33300 s), both checked with getTimeOfDay after
        // saving; the start must also fall before the due time.
        pickTime(10 * 3600 + 30 * 60);
        click(R.id.addStartDate);
        pickTime(9 * 3600 + 15 * 60);
        // The context and the favourite button sit on the second tab, the memo on the third.
        tab(1);
        click(R.id.contextLayout);
        row("Attic");
        assertEquals("Attic", text(R.id.contextText));
        click(R.id.favoriteButton);
        tab(2);
        type(R.id.memoEditText, "Receipts in the blue box");
        // Back saves the project and leaves the editor.
        back();

        assertFalse(screen() instanceof ProjectEditFragment);
        GtdProject saved = projectNamed("Tax return");
        assertFalse(saved.isFolder);
        assertEquals(admin.id, saved.parentFolder);
        assertEquals(attic.id, saved.defaultContextId);
        assertEquals("Receipts in the blue box", saved.memo);
        assertEquals(10 * 3600 + 30 * 60, DateUtils.getTimeOfDay(saved.dueDate));
        assertEquals(9 * 3600 + 15 * 60, DateUtils.getTimeOfDay(saved.startDate));
        assertTrue(saved.startDate < saved.dueDate);
        assertTrue(saved.isFavorite());
    }

    @Test
    public void projectIsRenamedCompletedAndReopened() {
        // A folder holding one project with one open task, so that completing the project can be
        // checked against its task.
        GtdProject house = folder("House");
        GtdProject fence = new GtdProject("Paint fence");
        fence.parentFolder = house.id;
        db.saveProject(fence);
        Task paint = new Task("Buy paint");
        paint.projectId = fence.id;
        db.saveTask(paint);
        click(R.id.projects_dashboard);
        // Opens the folder, then the project inside it; title_layout then opens the project's
        // editor.
        row("House");
        row("Paint fence");
        click(R.id.title_layout);
        assertEquals("Paint fence", text(R.id.projectNameEditText));
        assertEquals("House", text(R.id.project_folder_text));
        type(R.id.projectNameEditText, "Paint the fence");
        click(R.id.projectComplete);
        back();

        GtdProject saved = db.getProjectById(fence.id);
        assertEquals("Paint the fence", saved.name);
        assertTrue(saved.isCompleted);
        assertEquals(house.id, saved.parentFolder);
        assertTrue("its open task is completed too", db.getTaskById(paint.id).isCompleted);

        // A second tap on projectComplete toggles the flag back and reopens the project.
        click(R.id.title_layout);
        click(R.id.projectComplete);
        back();
        assertFalse(db.getProjectById(fence.id).isCompleted);
    }

    @Test
    public void anEmptyNameIsRefused() {
        click(R.id.projects_dashboard);
        fab(R.string.create_project);
        // With the name left empty, the first back is refused with a toast and the editor stays;
        // the second back discards the entry.
        back();
        assertTrue(screen() instanceof ProjectEditFragment);
        assertEquals(activity.getString(R.string.no_name_error_project), ShadowToast.getTextOfLatestToast());
        back();
        assertFalse(screen() instanceof ProjectEditFragment);

        click(R.id.contexts_dashboard);
        singleFab();
        back();
        assertTrue(screen() instanceof ContextEditFragment);
        assertEquals(activity.getString(R.string.no_name_error_context), ShadowToast.getTextOfLatestToast());
        back();
        assertFalse(screen() instanceof ContextEditFragment);
        // Neither discarded editor may have stored an entry without a name.
        for (GtdProject project : db.getUnsyncedProjects()) assertFalse(project.name.isEmpty());
        for (GtdContext context : db.getUnsyncedContexts()) assertFalse(context.name.isEmpty());
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedOnlyAfterConfirmation() {
        click(R.id.projects_dashboard);
        // Folders come from the create_folder action of the same floating menu.
        fab(R.string.create_folder);
        type(R.id.projectNameEditText, "Garden");
        back();
        GtdProject garden = projectNamed("Garden");
        assertTrue(garden.isFolder);
        // A child project is seeded so the delete can be checked to reach it too.
        GtdProject pond = new GtdProject("Dig a pond");
        pond.parentFolder = garden.id;
        db.saveProject(pond);

        row("Garden");
        click(R.id.title_layout);
        type(R.id.projectNameEditText, "Garden works");
        back();
        assertEquals("Garden works", db.getProjectById(garden.id).name);

        click(R.id.title_layout);
        click(R.id.delete_button);
        // Declining keeps the folder; the message already shows the new name.
        assertEquals("Delete the folder \"Garden works\"?", answerDelete(false));
        assertFalse(db.getProjectById(garden.id).isDeleted);
        click(R.id.delete_button);
        answerDelete(true);
        assertTrue(db.getProjectById(garden.id).isDeleted);
        // Confirming marks both the folder and its child project deleted.
        assertTrue(db.getProjectById(pond.id).isDeleted);
    }

    @Test
    public void contextIsCreatedWithParentAndDescription() {
        GtdContext attic = context("Attic", null);
        click(R.id.contexts_dashboard);
        singleFab();
        type(R.id.contextNameEditText, "Boxes");
        // contextRow opens the parent search, where the seeded Attic is chosen.
        click(R.id.contextRow);
        row("Attic");
        tab(1);
        type(R.id.contextMemoEditText, "Winter clothes");
        back();

        GtdContext saved = contextNamed("Boxes");
        assertEquals(attic.id, saved.parentId);
        assertEquals("Winter clothes", saved.memo);
    }

    @Test
    public void contextIsEditedAndDeletedWithItsChildren() {
        GtdContext bakery = context("Bakery", null);
        GtdContext shop = context("Shop", null);
        GtdContext aisle = context("Aisle", shop);
        Bundle args = new Bundle();
        args.putParcelable("obj", shop);
        // Opens the Shop context screen directly through Navigator, with the context passed under
        // the key obj.
        Navigator.toContext(activity, args);
        idle();
        click(R.id.title_layout);
        type(R.id.contextNameEditText, "Shops");
        click(R.id.contextRow);
        row("Bakery");
        // Picking a parent through the search must not reset the name typed before it.
        assertEquals("the name typed before the search stays", "Shops", text(R.id.contextNameEditText));
        back();
        GtdContext saved = db.getContextById(shop.id);
        assertEquals("Shops", saved.name);
        assertEquals(bakery.id, saved.parentId);

        click(R.id.title_layout);
        // Deleting Shops also marks its child Aisle deleted.
        click(R.id.deleteButton);
        assertEquals("Delete the context \"Shops\"?", answerDelete(true));
        assertTrue(db.getContextById(shop.id).isDeleted);
        assertTrue(db.getContextById(aisle.id).isDeleted);
    }

    @Test
    public void iconPickerStoresAndShowsTheIcon() {
        GtdProject garage = new GtdProject("Clean garage");
        db.saveProject(garage);
        click(R.id.projects_dashboard);
        row("Clean garage");
        click(R.id.title_layout);
        tab(1);
        click(R.id.iconLayout);
        // Position 3 of the icon list is the people icon, as the label check shows; MetaSync then
        // stores it for this project under the id people.
        pickItem(IconPickerDialog.class, 3);
        assertEquals(activity.getString(R.string.icon_people), text(R.id.iconText));
        back();

        assertEquals("people", MetaSync.INSTANCE.getIconItem("project", garage.id).getId());
        // A second back returns to the project list, whose adapter is scanned for this project's
        // item; its getPosition must hold the drawable shown.
        back();
        UniversalFragment projects = (UniversalFragment) screen();
        EntryItem shown = null;
        for (int i = 0; i < projects.getAdapter().getItemCount(); i++) {
            EntryItem item = projects.getAdapter().getItem(i);
            if (item.getEntry() != null && garage.id.equals(item.getEntry().id)) shown = item;
        }
        assertEquals(R.drawable.ic_people_white_24dp, shown.getPosition());
    }

    @Test
    public void coverPickerStoresTheTaskCover() {
        click(R.id.inbox_dashboard);
        singleFab();
        type(R.id.taskNameEditText, "Hang the picture");
        tab(1);
        click(R.id.select_task_cover);
        // Cover position 2 is stored for the new inbox task under the id "2".
        pickItem(CoverPickerDialog.class, 2);
        back();

        Task saved = null;
        for (Task task : db.getUnsyncedTasks()) if ("Hang the picture".equals(task.name)) saved = task;
        assertEquals("2", MetaSync.INSTANCE.getCoverItem("task", saved.id).getId());
    }

    @Test
    public void scheduledProjectsAreTheOpenOnes() {
        // Both projects share one due time and the window of 60 on each side of it holds both, so
        // only isCompleted separates the scheduled list from the completed one.
        long due = DateUtils.now() + 3600;
        GtdProject open = new GtdProject("Open");
        open.dueDate = due;
        GtdProject done = new GtdProject("Done");
        done.dueDate = due;
        done.isCompleted = true;
        db.saveProject(open);
        db.saveProject(done);
        // Built by hand around the same repository, with no screen involved.
        ProjectService projects = new ProjectService(activity, db, new TaskRepository(activity, db));
        assertEquals("Open", ((GtdProject) projects.getScheduledProjects(due - 60, due + 60).get(0)).name);
        assertEquals(1, projects.getScheduledProjects(due - 60, due + 60).size());
        assertEquals("Done", ((GtdProject) projects.getCompletedProjects(due - 60, due + 60).get(0)).name);
    }
}
