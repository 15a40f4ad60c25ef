/*
 * Tests GtdRepository directly on the database of a Robolectric application. It covers the rows a
 * fresh install creates; saving, completing and soft-deleting a task; open and overdue counts over
 * a project and a context tree; name search; and the dates a completed repeating task moves to.
 * The task helper saves each task as it builds it. completeRepeating runs processRepeatableTask,
 * and the tests read its changes back from the same task object.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.data.model.filters.BaseFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class GtdRepositoryTest {
    private final GtdRepository repository = GtdRepository.INSTANCE;

    /**
     * A null context leaves contextId null; the project must not be null, since its id is read
     * without a check.
     */
    private Task task(String name, GtdProject project, GtdContext context, long dueDate) {
        Task task = new Task(name);
        task.projectId = project.id;
        task.contextId = context == null ? null : context.id;
        task.dueDate = dueDate;
        repository.saveTask(task);
        return task;
    }

    @Test
    public void freshInstallHasPredefinedRows() {
        assertEquals("Inbox", repository.getInboxProject().name);
        assertTrue(repository.getSingleActionsProject().isOneAction);
        ArrayList<GtdContext> contexts = repository.getRootContexts();
        // A fresh install brings six root contexts; only two names are checked, and the whole list
        // goes into the failure message.
        assertEquals(6, contexts.size());
        List<String> names = new ArrayList<>();
        for (GtdContext context : contexts) names.add(context.name);
        assertTrue(names.toString(), names.contains("Home") && names.contains("Online"));
    }

    @Test
    public void taskIsSavedCompletedAndSoftDeleted() {
        GtdProject project = new GtdProject("Garden");
        repository.saveProject(project);
        GtdContext context = repository.getRootContexts().get(0);
        Task task = task("Buy seeds", project, context, 0);

        Task read = repository.getTaskById(task.id);
        assertEquals("Buy seeds", read.name);
        assertEquals(context.id, read.contextId);
        assertEquals(1, repository.countOpenTasksInProject(project.id));

        read.isCompleted = true;
        repository.saveTask(read);
        assertTrue(repository.getTaskById(task.id).isCompleted);
        assertEquals(0, repository.countOpenTasksInProject(project.id));

        // Deleting keeps the row: getTaskById still returns it, flagged as deleted and not synced,
        // while the project's task list no longer includes it.
        repository.deleteTask(read);
        Task deleted = repository.getTaskById(task.id);
        assertTrue(deleted.isDeleted);
        assertFalse(deleted.isSynced);
        assertTrue(repository.getTasksInProject(project.id, BaseFilter.TYPE_ALL, true).isEmpty());
    }

    @Test
    public void countsCoverOverdueTasksAndTheContextTree() {
        GtdProject project = new GtdProject("Work");
        repository.saveProject(project);
        GtdContext parent = repository.getRootContexts().get(0);
        GtdContext child = new GtdContext("Desk");
        child.parentId = parent.id;
        repository.saveContext(child);
        // One hour before the start of today makes the first task overdue; the second is due ten
        // days later (10 * 86400 seconds), so it is open but not overdue.
        long yesterday = DateUtils.startOfToday() - 3600;
        task("Overdue report", project, child, yesterday);
        task("Later report", project, parent, DateUtils.startOfToday() + 10 * 86400);

        assertEquals(2, repository.countOpenTasksInProject(project.id));
        assertEquals(1, repository.countOverdueTasksInProject(project.id));
        // The parent's tree counts its own task plus the child's, giving 2; the child alone counts
        // 1, and the one overdue task sits in the child.
        assertEquals(2, repository.countOpenTasksInContextTree(parent));
        assertEquals(1, repository.countOpenTasksInContextTree(child));
        assertEquals(1, repository.countOverdueTasksInContextTree(parent));
        assertEquals(1, repository.countOverdueTasks());
    }

    @Test
    public void searchAllFindsEntriesByName() {
        GtdProject project = new GtdProject("Holiday plans");
        repository.saveProject(project);
        task("Book the holiday flat", project, null, 0);
        task("Pay rent", project, null, 0);

        List<String> found = new ArrayList<>();
        // The search term is lower case yet still finds "Holiday plans", so matching ignores case,
        // and projects and tasks come back in one list.
        for (BasicEntry entry : repository.searchAll(null, "holiday")) found.add(entry.name);
        assertTrue(found.toString(), found.contains("Holiday plans") && found.contains("Book the holiday flat"));
        assertFalse(found.contains("Pay rent"));
    }

    /**
     * Seconds since the epoch for a local day and hour; the month here is 1-based, so 3 is passed
     * to Calendar as 2, and clear() leaves the seconds and milliseconds at zero.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis() / 1000L;
    }

    private Task completeRepeating(String period, long start, long due) {
        Task task = new Task("Repeat " + period, start, due, true);
        task.period = period;
        repository.processRepeatableTask(task, RuntimeEnvironment.getApplication());
        return task;
    }

    @Test
    public void completedRepeatingTasksMoveToTheirNextDates() {
        // Monday 2 March 2026
        Task daily = completeRepeating("d;2", at(2026, 3, 2, 9), at(2026, 3, 2, 18));
        // Period "d;2" moves both dates two days on, each keeping its hour, and leaves the task
        // open again.
        assertFalse(daily.isCompleted);
        assertEquals(at(2026, 3, 4, 9), daily.startDate);
        assertEquals(at(2026, 3, 4, 18), daily.dueDate);

        // weekly on Monday (1) and Wednesday (3): Monday moves to Wednesday, Wednesday to Monday
        Task weekly = completeRepeating("w;1;1,3", at(2026, 3, 2, 9), at(2026, 3, 2, 18));
        assertEquals(at(2026, 3, 4, 9), weekly.startDate);
        assertEquals(at(2026, 3, 4, 18), weekly.dueDate);
        // From the Wednesday, the next listed day is the following Monday, five days later, at the
        // same hour.
        weekly = completeRepeating("w;1;1,3", at(2026, 3, 4, 9), at(2026, 3, 4, 18));
        assertEquals(at(2026, 3, 9, 18), weekly.dueDate);

        // Period "m;1" moves both dates to the same day of the next month, each keeping its hour.
        Task monthly = completeRepeating("m;1", at(2026, 1, 10, 9), at(2026, 1, 10, 18));
        assertEquals(at(2026, 2, 10, 18), monthly.dueDate);
        assertEquals(at(2026, 2, 10, 9), monthly.startDate);
    }
}
