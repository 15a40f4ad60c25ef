/*
 * Drives the daily plan, the search screen, the context and project picker and the PDF print
 * previews through real clicks on MainActivity. Tasks, projects and contexts go into the shared
 * GtdRepository before launch() builds the activity. Each test then acts on the view tree and
 * polls with await or assertRows, because lists and PDFs are filled off the main thread. rows,
 * tap, weekCell and screen all read the activity field that the last launch() stored. Two shadows
 * stand in for PdfRenderer and its pages, so the PDF viewer can count and lay out pages without
 * native code.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditViewModel;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import com.cyvarix.gtd.ui.widgets.pdfviewer.RecyclerPDFViewer;
import androidx.appcompat.widget.Toolbar;
import com.cyvarix.gtd.viewmodel.EntryItem;
import com.cyvarix.gtd.viewmodel.HeaderWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.adapter.TaskListAdapter;
import app.database.GtdRepository;
import app.databinding.RowsBaseBinding;
import app.dialog.SortTypeDialog;
import app.settings.AppSettings;
import app.sorting.SortedListManager;
import app.util.DateUtils;

/**
 * The daily plan, search and print preview, reached from MainActivity as the user reaches them.
 * The device zone is set far from UTC, so a day taken in the wrong zone shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * The repository is a process-wide singleton. Data saved by the task helper is what every
     * activity launched afterwards reads.
     */
    private final GtdRepository repo = GtdRepository.INSTANCE;
    /**
     * Holds the JVM's default zone from before the test, so restoreZone can put it back and later
     * tests are not left in the Los Angeles zone.
     */
    private TimeZone zone;
    private MainActivity activity;

    @Before
    public void farFromUtc() throws ReflectiveOperationException {
        // FileProvider caches its roots per process; each Robolectric test has new data folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible before it can be read
        // and cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // Skips the welcome screen, so each launch opens on the daily plan.
        AppSettings.instance.setWelcomeScreenShown(false);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Polls the condition for up to 10 seconds. Each round idles the main looper and then sleeps
     * 10 ms, so background threads and main-thread callbacks can both move forward. A condition
     * still false after the limit fails the test with "timed out".
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted by the work that just made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** The given hour of the day `days` from today, in the device's zone, in seconds. */
    static long at(int days, int hour) {
        // For example, at(1, 1) is the start of tomorrow plus 3600 seconds, which is 1 AM
        // tomorrow, and at(-1, 9) is 9 AM yesterday. The long literals keep days times 86400 from
        // overflowing an int.
        return DateUtils.startOfDay(DateUtils.now() + days * 86400L) + hour * 3600L;
    }

    /**
     * Saves a task with the given start, due date in seconds and period string. The task is
     * returned so tests can use its id or change and save it again.
     */
    private Task task(String name, long start, long due, String period) {
        Task t = new Task(name, start, due, false);
        t.period = period;
        repo.saveTask(t);
        return t;
    }

    /**
     * Replaces the activity field, so helpers called after this read the new activity.
     */
    private MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The rows of the list on screen: "# title" for a header, else the entry's name. */
    private List<String> rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        TaskListAdapter adapter = (TaskListAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A list without an adapter yields no rows, so assertRows with no names passes for an
        // empty or unbound list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            EntryItem item = adapter.getItem(i);
            rows.add(item instanceof HeaderWrapper ? "# " + ((HeaderWrapper) item).getTitle() : item.getEntry().name);
        }
        return rows;
    }

    /** Waits for the list to show the rows, and fails with the rows shown when it does not. */
    private void assertRows(int listId, String... expected) {
        // Retries for up to 5 seconds. await with a true condition skips its wait loop and only
        // idles the looper once per round, so the list can refresh between checks.
        long end = System.currentTimeMillis() + 5_000;
        while (!rows(listId).equals(Arrays.asList(expected)) && System.currentTimeMillis() < end) {
            await(() -> true);
        }
        assertEquals(Arrays.asList(expected), rows(listId));
    }

    /** The week strip's cell of the day `days` from today, on whichever week page holds it. */
    private View weekCell(int days, boolean click) {
        // Days are matched by their day of year in the device zone.
        Calendar wanted = Calendar.getInstance();
        wanted.add(Calendar.DAY_OF_MONTH, days);
        List<View> grids = new ArrayList<>();
        // Every week grid in the window is collected, because the pager can hold several week
        // pages and the wanted day may sit on any of them.
        collect(activity.getWindow().getDecorView(), R.id.plan_week_grid, grids);
        for (View view : grids) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                Calendar day = (Calendar) grid.getAdapter().getItem(i);
                if (day.get(Calendar.DAY_OF_YEAR) == wanted.get(Calendar.DAY_OF_YEAR)) {
                    // The item id passed is the position itself.
                    if (click) grid.performItemClick(grid.getChildAt(i), i, i);
                    return grid.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no cell for " + wanted.getTime());
    }

    /**
     * Walks the tree depth-first and gathers every view with the id, the root included.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    @Test
    public void dailyPlanShowsTodayThenTheDayPickedInTheWeekStripOrThePicker() {
        // Today's list below shows the repeating "d;1" task that was due yesterday together with
        // today's task. Tomorrow's and the tenth day's tasks appear under "Also available".
        task("Evening call", 0, at(0, 18), null);
        task("Early train", 0, at(1, 1), null);
        task("Water plants", 0, at(-1, 9), "d;1");
        task("Dentist", 0, at(10, 11), null);
        launch();
        assertRows(R.id.rv_list, "# 2 tasks", "Water plants", "Evening call", "# Also available: 2 tasks", "Early train", "Dentist");
        // Tomorrow holds "Early train", so its cell shows the indicator; two days ago holds
        // nothing, so its indicator is invisible.
        assertEquals(View.VISIBLE, weekCell(1, false).findViewById(R.id.plan_day_indicator).getVisibility());
        assertEquals(View.INVISIBLE, weekCell(-2, false).findViewById(R.id.plan_day_indicator).getVisibility());

        weekCell(1, true);
        // Picking tomorrow lists its own task and the repeating task, and leaves only "Dentist" as
        // available later.
        assertRows(R.id.rv_list, "# 2 tasks", "Early train", "Water plants", "# Also available: 1 task", "Dentist");

        activity.findViewById(R.id.calendar_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePickerDialog");
        Calendar dentist = Calendar.getInstance();
        dentist.add(Calendar.DAY_OF_MONTH, 10);
        // When the day ten days on falls in another month, the picker's calendar must be moved
        // forward before that day's number can be tapped.
        boolean nextMonth = dentist.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH);
        // For example, on the 25th of a 30-day month the target is the 5th. The loop then first
        // taps the non-digit cell and then the cell reading "5"; within a month it taps only the
        // number.
        for (String text : nextMonth ? new String[] {"\u203A", "" + dentist.get(Calendar.DAY_OF_MONTH)} : new String[] {"" + dentist.get(Calendar.DAY_OF_MONTH)}) {
            for (View cell : textViews(picker.getView().findViewById(R.id.calendar), new ArrayList<>())) {
                // Only clickable text views count, and the first match is tapped, so labels with
                // the same text are skipped.
                if (cell.hasOnClickListeners() && ((TextView) cell).getText().toString().equals(text)) {
                    cell.performClick();
                    break;
                }
            }
        }
        picker.getView().findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        // Only the repeating task and "Dentist" are listed on the tenth day, and nothing appears
        // as available later.
        assertRows(R.id.rv_list, "# 2 tasks", "Water plants", "Dentist");
    }

    @Test
    public void taskAddedOnTheShownDayIsListedOnceThatDay() {
        launch();
        // The add below starts from the day two days on, not from today.
        weekCell(2, true);
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.add_task);
        ShadowLooper.idleMainLooper();
        EditText name = activity.findViewById(R.id.taskNameEditText);
        name.setText("Buy stamps");
        shadowOf(activity).clickMenuItem(R.id.menu_confirm);
        ShadowLooper.idleMainLooper();
        assertRows(R.id.rv_list, "# 1 task", "Buy stamps");
        Task saved = repo.getTaskById(repo.searchAll(null, "Buy stamps").get(0).id);
        // The new task gets the shown day as its due date, checked only by day and not by time.
        assertTrue(DateUtils.isSameDay(at(2, 12), saved.dueDate));
        weekCell(3, true);
        // With no names given, this asserts that the next day's list is empty.
        assertRows(R.id.rv_list);
    }

    @Test
    public void sortChosenForADayOrdersThatDayOnly() {
        // Beta is due earlier, so the default order puts it before Alpha.
        task("Beta", 0, at(0, 9), null);
        task("Alpha", 0, at(0, 10), null);
        launch();
        assertRows(R.id.rv_list, "# 2 tasks", "Beta", "Alpha");
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getCurrentFragment().getChildFragmentManager().findFragmentByTag(SortTypeDialog.TAG);
        ((RowsBaseBinding) DataBindingUtil.getBinding(dialog.getView())).secondRow.performClick();
        assertRows(R.id.rv_list, "# 2 tasks", "Alpha", "Beta");
        // Sort choices are stored per list under "dailyplan" and a ddMMyyyy key for the day.
        // Today's key gets the choice, and tomorrow's key stays without one.
        String today = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
        assertEquals("alphabetical", SortedListManager.INSTANCE.getSortedListInfo("dailyplan", today).sorting_type);
        // at returns seconds, so it is multiplied by 1000 to get the milliseconds Date expects.
        String tomorrow = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(at(1, 12) * 1000));
        assertNull(SortedListManager.INSTANCE.getSortedListInfo("dailyplan", tomorrow));
    }

    private void type(String query) {
        ((SearchView) views(activity.getWindow().getDecorView(), SearchView.class).get(0)).setQuery(query, false);
    }

    /** Taps the row (or its checkbox) of the entry with the name in the list on screen. */
    private void tap(int listId, String name, boolean checkbox) {
        RecyclerView list = activity.findViewById(listId);
        // Finds the row's position by its shown name, then scrolls and waits until a view holder
        // is bound there before clicking.
        int position = rows(listId).indexOf(name);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View target = checkbox ? row.findViewById(R.id.task_checkbox) : row.findViewById(R.id.swipe_layout);
        (target != null ? target : row.findViewById(R.id.root_item)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String screen() {
        // The entry name of the current navigation destination, such as "projectFragment".
        return activity.getResources().getResourceEntryName(activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void searchFindsByNameOpensAResultAndCompletesATask() {
        // The query "call" below matches the project, the context and one task regardless of case,
        // while "Buy milk" stays out of the results.
        repo.saveContext(new GtdContext("Calls"));
        repo.saveProject(new GtdProject("Call centre"));
        Task plumber = task("Call plumber", 0, 0, null);
        task("Buy milk", 0, 0, null);
        launch();
        activity.findViewById(R.id.search_dashboard).performClick();
        ShadowLooper.idleMainLooper();
        type("call");
        assertRows(R.id.search_result_list, "Call centre", "Calls", "Call plumber");
        tap(R.id.search_result_list, "Call plumber", true);
        // Ticking the checkbox completes the task in the repository in the background, so the test
        // polls for it.
        await(() -> repo.getTaskById(plumber.id).isCompleted);
        tap(R.id.search_result_list, "Call centre", false);
        assertEquals("projectFragment", screen());
    }

    @Test
    public void pickerReturnsTheChosenContextNoneANewOneOrAProjectToTheTaskEditor() {
        repo.saveContext(new GtdContext("Calls"));
        GtdProject folder = new GtdProject("Home");
        folder.isFolder = true;
        repo.saveProject(folder);
        GtdProject garden = new GtdProject("Garden");
        // Garden goes inside the Home folder, so the picker lists it with the folder path as "Home
        // : Garden".
        garden.parentFolder = folder.id;
        repo.saveProject(garden);
        launch();
        Bundle newTask = new Bundle();
        newTask.putInt("extra:viewMode", 2);
        app.navigation.Navigator.toTaskEdit(activity, newTask);
        ShadowLooper.idleMainLooper();
        TaskEditFragment editor = (TaskEditFragment) activity.getCurrentFragment();
        // The view model is read from the editor, and each pick from the search screen is checked
        // on it.
        TaskEditViewModel model = new ViewModelProvider(editor).get(TaskEditViewModel.class);

        editor.openSearch(501);
        ShadowLooper.idleMainLooper();
        type("cal");
        // The context search lists a create row for the typed text, a "No context" row and then
        // the matching contexts.
        assertRows(R.id.search_result_list, "Create cal", "No context", "Calls");
        tap(R.id.search_result_list, "Calls", false);
        assertEquals("taskEditFragment", screen());
        assertEquals("Calls", model.getContext().name);

        editor.openSearch(501);
        ShadowLooper.idleMainLooper();
        type("Errands");
        assertRows(R.id.search_result_list, "Create Errands", "No context");
        tap(R.id.search_result_list, "Create Errands", false);
        // Choosing the create row opens the context editor instead of going straight back to the
        // task editor.
        assertEquals("contextEditFragment", screen());
        ((EditText) activity.findViewById(R.id.contextNameEditText)).setText("Errands");
        shadowOf(activity).clickMenuItem(R.id.menu_confirm);
        ShadowLooper.idleMainLooper();
        // Saving the new context returns to the search screen, where it must show up before it can
        // be picked.
        assertEquals("searchFragment", screen());
        await(() -> rows(R.id.search_result_list).contains("Errands"));
        tap(R.id.search_result_list, "Errands", false);
        assertEquals("Errands", model.getContext().name);

        editor.openSearch(501);
        ShadowLooper.idleMainLooper();
        tap(R.id.search_result_list, "No context", false);
        assertEquals("taskEditFragment", screen());
        // Choosing "No context" clears the editor's context to null.
        assertNull(model.getContext());

        editor.openSearch(302);
        ShadowLooper.idleMainLooper();
        type("gar");
        await(() -> rows(R.id.search_result_list).equals(Arrays.asList("Create gar", "Home : Garden")));
        tap(R.id.search_result_list, "Home : Garden", false);
        assertEquals(garden.id, model.getProject().id);
    }

    @Test
    public void dailyPlanPrintPreviewMakesAPdfShowsItsPagesAndSharesIt() throws Exception {
        // Sixty-one tasks for tonight make the daily plan's PDF run to more than one page.
        for (int i = 1; i <= 60; i++) task("Errand " + i, 0, at(0, 20), null);
        // The parentheses test escaping: in a PDF string literal they are written as \( and \),
        // which the Java literal below spells with doubled backslashes.
        task("Evening (late) call", 0, at(0, 21), null);
        launch();
        await(() -> rows(R.id.rv_list).size() > 60);
        shadowOf(activity).clickMenuItem(R.id.make_pdf);
        await(() -> views(activity.getWindow().getDecorView(), RecyclerPDFViewer.class).size() > 0);
        RecyclerPDFViewer viewer = (RecyclerPDFViewer) views(activity.getWindow().getDecorView(), RecyclerPDFViewer.class).get(0);
        await(() -> viewer.getAdapter() != null);

        // The preview writes DailyPlan_ followed by today's date as dd_MM_yyyy and .pdf into the
        // files folder.
        File pdf = new File(activity.getFilesDir(), "DailyPlan_" + new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(new Date()) + ".pdf");
        // ISO-8859-1 maps each byte to one character, so the PDF's operators and strings can be
        // searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("(61 tasks) Tj") && text.contains("(Errand 60) Tj") && text.contains("(Evening \\(late\\) call) Tj"));
        // The trailing space keeps "/Type /Pages" from matching. For example, two page objects
        // split the text into three pieces, which gives 2 pages.
        int pages = text.split("/Type /Page ").length - 1;
        assertTrue(pages > 1);
        assertEquals(pages, viewer.getAdapter().getItemCount());

        Toolbar toolbar = null;
        // The last toolbar in the tree that has a share item is the one used.
        for (View view : views(activity.getWindow().getDecorView(), Toolbar.class)) {
            if (((Toolbar) view).getMenu().findItem(R.id.menu_share) != null) toolbar = (Toolbar) view;
        }
        assertTrue(toolbar.getMenu().findItem(R.id.menu_share).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser; the actual send intent is its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The PDF is shared as a content URI from the fileprovider authority under the "previews"
        // path.
        assertEquals(Uri.parse("content://com.cyvarix.gtd.fileprovider/previews/" + pdf.getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Going back leaves the preview and returns to the daily plan.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("dailyPlanFragment", screen());
    }

    /** The text of the PDF the print preview writes under the name, once it is written. */
    private String pdfText(String name) throws IOException {
        File pdf = new File(activity.getFilesDir(), name + ".pdf");
        // The file may not exist yet, or may still be empty, so this waits until it has bytes.
        await(() -> pdf.length() > 0);
        return new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void printPreviewOfTheInboxAProjectAContextAndATask() throws Exception {
        Task inbox = task("Sort mail", 0, 0, null);
        // The task is moved to the inbox project and saved again, so it is listed in the inbox.
        inbox.projectId = repo.getInboxProject().id;
        repo.saveTask(inbox);
        GtdProject garden = new GtdProject("Garden");
        repo.saveProject(garden);
        Task rake = task("Rake leaves", 0, 0, null);
        rake.projectId = garden.id;
        repo.saveTask(rake);
        GtdContext calls = new GtdContext("Calls");
        repo.saveContext(calls);
        Task ring = task("Ring Bob", 0, 0, null);
        ring.contextId = calls.id;
        repo.saveTask(ring);

        launch().findViewById(R.id.inbox_dashboard).performClick();
        await(() -> rows(R.id.rv_list).contains("Sort mail"));
        shadowOf(activity).clickMenuItem(R.id.make_pdf);
        assertTrue(pdfText("ChaosBox").contains("(Sort mail) Tj"));

        Bundle project = new Bundle();
        project.putParcelable("obj", garden);
        // Each screen opens in a new activity from launch(), so the activity field and the current
        // list belong to that screen.
        app.navigation.Navigator.toProject(launch(), project);
        await(() -> rows(R.id.rv_list).contains("Rake leaves"));
        shadowOf(activity).clickMenuItem(R.id.make_pdf);
        // Project and task-detail PDFs are named with the first four characters of the object's
        // id.
        assertTrue(pdfText("Project_" + garden.id.substring(0, 4)).contains("(Rake leaves) Tj"));

        Bundle context = new Bundle();
        context.putParcelable("obj", calls);
        app.navigation.Navigator.toContext(launch(), context);
        await(() -> rows(R.id.rv_list).contains("Ring Bob"));
        shadowOf(activity).clickMenuItem(R.id.make_pdf);
        assertTrue(pdfText("Context").contains("(Ring Bob) Tj"));

        launch().findViewById(R.id.search_dashboard).performClick();
        ShadowLooper.idleMainLooper();
        type("Ring");
        await(() -> rows(R.id.search_result_list).contains("Ring Bob"));
        tap(R.id.search_result_list, "Ring Bob", false);
        assertEquals("taskViewFragment", screen());
        ((app.databinding.TaskDetailBinding) DataBindingUtil.getBinding(activity.getCurrentFragment().getView())).shareButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pdfText("TaskDetails_" + ring.id.substring(0, 4)).contains("Ring Bob"));
    }

    /**
     * Returns every view of the type in the tree, the root included, in depth-first order.
     */
    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** Robolectric has no PDF renderer (pdfium is native): this one counts the file's pages and draws nothing. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Robolectric injects the renderer being shadowed, so openPage can build pages bound to
         * it.
         */
        @RealObject private PdfRenderer real;
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // The whole file is read into memory and its pages are counted the same way the test
            // counts them.
            byte[] bytes = new byte[(int) input.getStatSize()];
            new FileInputStream(input.getFileDescriptor()).read(bytes);
            pages = new String(bytes, StandardCharsets.ISO_8859_1).split("/Type /Page ").length - 1;
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calls the real Page constructor through reflection; ShadowPdfPage replaces its body,
            // so no native page is opened.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // A fixed page size lets the viewer size each page without reading the file.
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /**
     * Adds every TextView in the tree to the given list, which is shared across the recursion, and
     * returns that list. Buttons and other TextView subclasses are included.
     */
    private static List<View> textViews(View view, List<View> found) {
        if (view instanceof TextView) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
