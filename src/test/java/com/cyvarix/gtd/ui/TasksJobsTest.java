/*
 * Runs the main activity under Robolectric against the repository singleton and checks the task
 * jobs from end to end: creating and editing tasks in the editor, repeat rules, reminders and
 * their alarms, and each action of the task view. inbox() starts the activity with the chosen row
 * behaviour and opens the inbox, and seed() and project() store data beforehand. Lists are filled
 * off the main thread, so row() polls with short sleeps and looper idles until the row appears,
 * and every click helper idles afterwards. All task times are epoch seconds; some tests move the
 * default time zone, which restoreZone puts back after each test.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.common.ContextFragment;
import com.cyvarix.gtd.ui.common.ProjectFragment;
import com.cyvarix.gtd.ui.main.chaosbox.ChaosBoxFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;
import com.cyvarix.gtd.ui.task.view.TaskViewFragment;
import com.cyvarix.gtd.ui.widgets.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.database.GtdRepository;
import app.dialog.AlertDialogFragment;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.util.DateUtils;

/** The task jobs as the user reaches them: the editor from a list, its tabs and pickers, and the task view. */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {
    /**
     * Seconds in a day; task dates here are epoch seconds, as at() and assertDayTime show by
     * multiplying by 1000.
     */
    private static final long DAY = 86400;
    /**
     * The same singleton the screens read, so data saved here appears in their lists.
     */
    private final GtdRepository repo = GtdRepository.INSTANCE;
    /**
     * Captured when JUnit creates the instance for each test, before any test changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Kept so that a test can recreate the activity; a is then re-read from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would leak into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The inbox, with task rows opening the task view (true) or the editor (false). */
    private void inbox(boolean taskView) {
        // False takes the activity straight to the main screens instead of the tutorial.
        AppSettings.instance.setWelcomeScreenShown(false);
        // Decides whether a task row opens the task view or the editor; it is read when a row is
        // clicked, so a test can switch it midway, as repeatEveryTwoDaysThenComplete does.
        AppSettings.instance.setShowTaskViewDialog(taskView);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        idle();
        a.findViewById(R.id.inbox_dashboard).performClick();
        idle();
    }

    private Task seed(String name, long due) {
        // Each call saves a new Errands context, so repeated seeding creates duplicate contexts
        // with the same name.
        GtdContext errands = new GtdContext("Errands");
        repo.saveContext(errands);
        Task t = new Task(name, 0, due, false);
        t.projectId = repo.getInboxProject().id;
        t.contextId = errands.id;
        t.memo = "about the car";
        repo.saveTask(t);
        return t;
    }

    private GtdProject project(String name) {
        GtdProject p = new GtdProject(name);
        repo.saveProject(p);
        return p;
    }

    private static long tomorrowAt(int hour) {
        // Seconds from the start of tomorrow; tomorrowAt(24 + 17) is 17:00 on the day after
        // tomorrow, provided no clock change falls between.
        return DateUtils.startOfTomorrow() + hour * 3600L;
    }

    private Fragment screen() {
        return a.getCurrentFragment();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first shown TextView whose text starts with the prefix; because
     * it matches by prefix, 2 would also match 20 if that view came first.
     */
    private static View byText(View v, String prefix) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first RecyclerView in a view tree, or null.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the current screen's list that shows the name, once the list (loaded off the main thread) has it. */
    private View row(String name) throws InterruptedException {
        // Up to 100 tries, 20 ms apart (about two seconds); the list is looked up again on each
        // try because the screen may have been rebuilt.
        for (int i = 0; i < 100; i++) {
            RecyclerView rv = list(screen().getView());
            View v = rv == null ? null : byText(rv, name);
            if (v != null) {
                while (v.getParent() != rv) v = (View) v.getParent();
                // Returns the list's direct child, the whole row, climbing up from the matching
                // text so that the click reaches the row's own listener.
                return v;
            }
            Thread.sleep(20);
            idle();
        }
        // The caller's click then fails with NullPointerException, which fails the test.
        return null;
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /** A radio or toggle as a finger presses it: pressed while it is clicked. */
    private void tap(int id) {
        View v = a.findViewById(id);
        // The view is marked pressed only while performClick runs, so code that checks isPressed
        // during the click sees a user press.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        idle();
    }

    private void confirm() {
        // Selects the confirm item through the activity shadow's options menu.
        shadowOf(a).clickMenuItem(R.id.menu_confirm);
        idle();
    }

    private void back() {
        // Going through the dispatcher runs registered back callbacks; the editor tests rely on
        // this to save on leave.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /**
     * Sets the editor's pager page without animation; the tests use page 1 for context, favourite
     * and cover, page 2 for reminders and page 3 for the memo.
     */
    private void tab(int index) {
        ((ViewPager2) a.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        idle();
    }

    /** In the open date-time picker: taps a day of the shown month, sets the time and submits. */
    private void pickDate(int day, int hour, int minute) {
        // The picker is a dialog fragment under the tag DateTimePickerDialog on the activity's
        // manager.
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DateTimePickerDialog")).getView();
        // The day is found by text prefix among the calendar's shown cells.
        click(byText(picker.findViewById(R.id.calendar), String.valueOf(day)));
        ((TimePicker) picker.findViewById(R.id.time_picker)).setTime(hour * 3600 + minute * 60);
        // setTime took seconds since midnight, for example 34200 for 9:30; done then submits the
        // date and time.
        click(picker.findViewById(R.id.btn_done));
    }

    private void answerYes() {
        // Only the first AlertDialogFragment is answered, by finding the Yes text in its window.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                click(byText(((AlertDialogFragment) f).getDialog().getWindow().getDecorView(), "Yes"));
                return;
            }
        }
        // Fails the test when no confirmation dialog is showing.
        throw new AssertionError("no confirmation dialog");
    }

    private static Calendar at(long seconds) {
        // Uses the current default zone, so the day and hour read back depend on any zone the test
        // has set.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    private static void assertDayTime(long seconds, int day, int hour, int minute) {
        Calendar c = at(seconds);
        assertEquals(day, c.get(Calendar.DAY_OF_MONTH));
        // Compares the time as minutes of the day, for example 9:30 as 570.
        assertEquals(hour * 60 + minute, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }

    // The editor

    /** West of Greenwich, so that a picked calendar day must not slip to the day before. */
    @Test
    public void createTaskWithEveryField() throws Exception {
        // restoreZone puts the previous zone back after the test.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        GtdProject home = project("Home");
        GtdContext errands = new GtdContext("Errands");
        repo.saveContext(errands);
        inbox(true);
        // The first child of the inbox's floating menu opens the editor in create mode.
        click(((ViewGroup) screen().getView().findViewById(R.id.floating_menu)).getChildAt(0));
        assertTrue(screen() instanceof TaskEditFragment);
        assertEquals(a.getString(R.string.create_task), ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle());

        // Confirming without a name shows a toast and keeps the editor open.
        confirm();
        assertEquals(a.getString(R.string.no_name_error_task), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof TaskEditFragment);

        ((EditText) a.findViewById(R.id.taskNameEditText)).setText("Buy milk");
        click(R.id.projectLayout);
        click(row("Home"));
        assertEquals("Home", text(R.id.parentProjectText));
        click(R.id.addStartDate);
        pickDate(20, 9, 30);
        click(R.id.addDueDate);
        pickDate(22, 18, 0);
        tab(1);
        click(R.id.contextLayout);
        click(row("Errands"));
        click(R.id.favoriteButton);
        click(R.id.select_task_cover);
        // Fragment 1 among the editor's children owns the cover picker, so the dialog is found
        // through that fragment's child manager rather than the activity's.
        Fragment meta = ((TaskEditFragment) screen()).getChildFragmentManager().getFragments().get(1);
        DialogFragment covers = (DialogFragment) meta.getChildFragmentManager().findFragmentByTag(app.dialog.CoverPickerDialog.tag);
        // The third cover row is chosen, and its id is read back as 2 below.
        click(list(covers.getDialog().getWindow().getDecorView()).getChildAt(2));
        tab(3);
        ((EditText) a.findViewById(R.id.taskMemoEditText)).setText("two litres");
        confirm();

        assertTrue(screen() instanceof ChaosBoxFragment);
        Task saved = null;
        // Keeps the last task returned, which the test takes to be the one just saved.
        for (Task t : repo.getUnsyncedTasks()) saved = t;
        assertEquals("Buy milk", saved.name);
        assertEquals(home.id, saved.projectId);
        assertEquals(errands.id, saved.contextId);
        assertEquals("two litres", saved.memo);
        assertTrue(saved.isFavorite());
        // The cover is looked up in MetaSync under the kind task and the task id, not on the task
        // itself.
        assertEquals("2", MetaSync.instance.getCoverItem("task", saved.id).getId());
        // Read back in Los Angeles time, the days must still be the 20th and the 22nd.
        assertDayTime(saved.startDate, 20, 9, 30);
        assertDayTime(saved.dueDate, 22, 18, 0);
        // Because the task is a favourite, it must also be listed on the favourites screen.
        click(R.id.favorites_dashboard);
        assertNotNull(row("Buy milk"));
    }

    @Test
    public void editTaskAndLeaveWithBack() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(false);
        click(row("Call Bob"));
        assertEquals(a.getString(R.string.edit_task), ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        ((EditText) a.findViewById(R.id.taskNameEditText)).setText("Call Bob back");
        // Back, with no confirm, saves the new name and leaves the due date and context as they
        // were.
        back();
        assertTrue(screen() instanceof ChaosBoxFragment);
        Task saved = repo.getTaskById(t.id);
        assertEquals("Call Bob back", saved.name);
        assertEquals(t.dueDate, saved.dueDate);
        assertEquals(t.contextId, saved.contextId);
        assertNotNull(row("Call Bob back"));
    }

    @Test
    public void deleteFromTheEditor() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(false);
        click(row("Call Bob"));
        click(R.id.delete_button);
        // Deleting marks the task deleted rather than removing it, since it can still be loaded.
        answerYes();
        assertTrue(repo.getTaskById(t.id).isDeleted);
        assertTrue(screen() instanceof ChaosBoxFragment);
    }

    /** Choosing a repeat keeps the task's own due day; the view names the next one; completing moves to it. */
    @Test
    public void repeatEveryTwoDaysThenComplete() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(false);
        click(row("Call Bob"));
        // Opens the repeat section, chooses days, and raises the count once, giving every two
        // days.
        tap(R.id.task_repeat_text_label);
        tap(R.id.period_days);
        tap(R.id.period_increase_button);
        // The end-date label reads the due date plus 2 × 86400 seconds.
        assertEquals(DateUtils.formatDate(t.dueDate + 2 * DAY, a), text(R.id.period_end_date));
        back();
        Task saved = repo.getTaskById(t.id);
        assertEquals("d;2", saved.period);
        assertEquals(t.dueDate, saved.dueDate);

        // Row clicks now open the task view, without restarting the activity.
        AppSettings.instance.setShowTaskViewDialog(true);
        click(row("Call Bob"));
        // The next occurrence shown is based on the start of the due day, plus two days.
        assertTrue(text(R.id.next_occurrence).contains(DateUtils.formatDate(DateUtils.startOfDay(t.dueDate) + 2 * DAY, a)));
        click(R.id.btn_complete_task);
        saved = repo.getTaskById(t.id);
        // Completing a repeating task leaves it open and moves the due time forward by exactly
        // 172800 seconds.
        assertFalse(saved.isCompleted);
        assertEquals(t.dueDate + 2 * DAY, saved.dueDate);
    }

    @Test
    public void repeatWeeklyOnChosenDays() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(false);
        click(row("Call Bob"));
        tap(R.id.task_repeat_text_label);
        tap(R.id.period_weeks);
        tap(R.id.period_day_1);
        tap(R.id.period_day_3);
        back();
        Task saved = repo.getTaskById(t.id);
        assertEquals("w;1;1,3", saved.period);
        // The expected due time is the first Monday on or after the old due day, still at 18:00.
        Calendar monday = at(t.dueDate);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monday.getTimeInMillis() / 1000, saved.dueDate);
    }

    @Test
    public void repeatMonthlyThenNone() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(false);
        click(row("Call Bob"));
        tap(R.id.task_repeat_text_label);
        tap(R.id.period_months);
        back();
        assertEquals("m;1", repo.getTaskById(t.id).period);
        assertEquals(t.dueDate, repo.getTaskById(t.id).dueDate);

        click(row("Call Bob"));
        // Reopening the task shows months checked, so the saved rule is read back into the editor.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.period_months)).isChecked());
        tap(R.id.period_none);
        back();
        // Choosing none clears the period to null.
        assertNull(repo.getTaskById(t.id).period);
    }

    @Test
    public void remindersAreStoredAndScheduled() throws Exception {
        Task t = seed("Call Bob", tomorrowAt(18));
        // Start at 9:00 and due at 18:00 tomorrow, so both reminder kinds have a time to count
        // back from.
        t.startDate = tomorrowAt(9);
        repo.saveTask(t);
        inbox(false);
        click(row("Call Bob"));
        tab(2);
        // Fifteen minutes before the due time and one hour before the start.
        click(R.id.dueInFifteenMin);
        click(R.id.startInOneHour);
        confirm();
        List<String> stored = new ArrayList<>();
        for (GtdNotification n : repo.getNotifications(t)) {
            stored.add(n.getType() + ":" + n.getOffset() + ":" + n.getTriggerTimestamp());
        }
        // Sorted, so the order in which reminders were stored does not matter.
        stored.sort(null);
        // The 3600 s entry fires at 8:00, an hour before the 9:00 start, and the 900 s entry at
        // 17:45, 15 minutes before 18:00.
        assertEquals(List.of("1:3600:" + tomorrowAt(8), "2:900:" + (tomorrowAt(18) - 900)), stored);
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is the earlier of the two, 8:00, in milliseconds.
        assertEquals(tomorrowAt(8) * 1000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    // The task view

    private Task openView() throws Exception {
        // Seeds the task, opens the inbox with rows leading to the task view, and opens that task.
        Task t = seed("Call Bob", tomorrowAt(18));
        inbox(true);
        click(row("Call Bob"));
        assertTrue(screen() instanceof TaskViewFragment);
        return t;
    }

    @Test
    public void viewShowsTheTask() throws Exception {
        openView();
        assertEquals("Call Bob", text(R.id.task_name));
        assertEquals("about the car", text(R.id.task_memo));
        // A due time of tomorrow at 18:00 is worded relative to tomorrow, with the formatted time.
        assertEquals(a.getString(R.string.finish_tomorrow_before_time, DateUtils.formatTimeOfDay(18 * 3600)), text(R.id.due_date));
        assertEquals(repo.getInboxProject().name, text(R.id.tv_project_path));
        assertEquals("Errands", text(R.id.tv_context_path));
    }

    @Test
    public void completeFromTheView() throws Exception {
        Task t = openView();
        click(R.id.btn_complete_task);
        assertTrue(repo.getTaskById(t.id).isCompleted);
        // Completing from the view also closes it and returns to the inbox.
        assertTrue(screen() instanceof ChaosBoxFragment);
    }

    @Test
    public void favouriteFromTheView() throws Exception {
        Task t = openView();
        click(R.id.btn_favorite_task);
        assertTrue(repo.getTaskById(t.id).isFavorite());
    }

    /** The edit button (the view model calls it duplicate) opens the editor on the same task. */
    @Test
    public void editFromTheView() throws Exception {
        Task t = openView();
        click(R.id.btn_edit_task);
        assertTrue(screen() instanceof TaskEditFragment);
        ((EditText) a.findViewById(R.id.taskNameEditText)).setText("Call Bob back");
        confirm();
        assertEquals("Call Bob back", repo.getTaskById(t.id).name);
        // After confirming, the editor returns to the task view rather than the list.
        assertTrue(screen() instanceof TaskViewFragment);
    }

    @Test
    public void deleteFromTheView() throws Exception {
        Task t = openView();
        click(R.id.btn_delete_task);
        answerYes();
        assertTrue(repo.getTaskById(t.id).isDeleted);
        assertTrue(screen() instanceof ChaosBoxFragment);
    }

    /** The view model outlives a recreation of the activity; its dialogs must go to the new one. */
    @Test
    public void deleteFromTheViewAfterRecreation() throws Exception {
        Task t = openView();
        controller.recreate();
        // recreate builds a new activity instance, so a is re-read before anything is clicked.
        a = controller.get();
        idle();
        click(R.id.btn_delete_task);
        answerYes();
        assertTrue(repo.getTaskById(t.id).isDeleted);
    }

    @Test
    public void moveToAnotherProject() throws Exception {
        GtdProject home = project("Home");
        Task t = openView();
        click(R.id.btn_move_to_other_project);
        // The chooser lists projects as rows; picking Home returns to the task view showing the
        // new path.
        click(row("Home"));
        assertTrue(screen() instanceof TaskViewFragment);
        assertEquals(home.id, repo.getTaskById(t.id).projectId);
        assertEquals("Home", text(R.id.tv_project_path));
    }

    /** The task's own times, not the default ones, come over. */
    @Test
    public void convertToProject() throws Exception {
        // Due at 17:45 and starting at 8:15 on the day after tomorrow.
        Task t = seed("Call Bob", tomorrowAt(24 + 17) + 45 * 60);
        t.startDate = tomorrowAt(24 + 8) + 15 * 60;
        repo.saveTask(t);
        inbox(true);
        click(row("Call Bob"));
        click(R.id.btn_convert_to_project);
        confirm();
        // The task is marked deleted and the project screen opens in its place.
        assertTrue(repo.getTaskById(t.id).isDeleted);
        assertTrue(screen() instanceof ProjectFragment);
        // The project is reloaded from the repository by the id in the screen's obj argument, so
        // stored values are checked rather than the argument's copy.
        GtdProject made = repo.getProjectById(((GtdProject) screen().getArguments().getParcelable("obj")).id);
        assertEquals("Call Bob", made.name);
        assertEquals("about the car", made.memo);
        assertEquals(t.startDate, made.startDate);
        assertEquals(t.dueDate, made.dueDate);
    }

    /** Back from the project made from the task leaves it, rather than opening it again. */
    @Test
    public void backLeavesTheConvertedProject() throws Exception {
        openView();
        click(R.id.btn_convert_to_project);
        confirm();
        back();
        assertFalse(screen() instanceof ProjectFragment);
    }

    /** East of Greenwich, so that a picked calendar day must not slip to the day before. */
    @Test
    public void changeDatesThroughThePicker() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Task t = openView();
        click(R.id.dates_item);
        // Day 25 at 10:00, read back in Kolkata time; restoreZone resets the zone afterwards.
        pickDate(25, 10, 0);
        long due = repo.getTaskById(t.id).dueDate;
        assertDayTime(due, 25, 10, 0);
        assertTrue(text(R.id.due_date).contains(DateUtils.formatTimeOfDay(10 * 3600)));
    }

    @Test
    public void openItsProjectAndContext() throws Exception {
        Task t = openView();
        click(R.id.project_item);
        assertTrue(screen() instanceof ProjectFragment);
        // The project and context screens receive the object as a parcelable under obj.
        assertEquals(t.projectId, ((GtdProject) screen().getArguments().getParcelable("obj")).id);
        back();
        click(R.id.context_item);
        assertTrue(screen() instanceof ContextFragment);
        assertEquals(t.contextId, ((GtdContext) screen().getArguments().getParcelable("obj")).id);
    }

    @Test
    public void shareOpensThePrintPreview() throws Exception {
        openView();
        click(R.id.btn_export_as_pdf);
        // Compares the destination by resource entry name, so a failure shows readable names.
        assertEquals(a.getResources().getResourceEntryName(R.id.printPreviewFragment),
                a.getResources().getResourceEntryName(a.getNavController().getCurrentDestination().getId()));
        // The preview receives the page as a string argument containing the name, memo and
        // context.
        String page = screen().getArguments().getString("extra:list_extra");
        assertTrue(page.contains("Call Bob") && page.contains("about the car") && page.contains("Errands"));
    }

    @Test
    public void addToTheCalendar() throws Exception {
        Task t = openView();
        click(R.id.btn_export_to_calendar);
        // Robolectric records the intent instead of starting another activity.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, sent.getAction());
        assertEquals("Call Bob", sent.getStringExtra("title"));
        assertEquals("Errands", sent.getStringExtra("eventLocation"));
        // Begin and end are both the due time, converted from seconds to milliseconds.
        assertEquals(t.dueDate * 1000, sent.getLongExtra("beginTime", 0));
        assertEquals(t.dueDate * 1000, sent.getLongExtra("endTime", 0));
    }
}
