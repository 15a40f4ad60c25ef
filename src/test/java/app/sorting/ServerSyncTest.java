/*
 * Takes four managers, FavoritesManager, ReminderManager, SortedListManager and MetaSync, through
 * a round trip with the server that BackendStandIn provides. In each test a local change is
 * uploaded, an entry written with secondClient is downloaded, and a local removal is uploaded.
 * Every manager's listener increments one shared counter, which is passed to syncAndWait together
 * with that manager's sync. The listeners are added after signUp in register and removed in
 * unregister, because the managers are shared INSTANCE objects that outlive a single test.
 */
package app.sorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvarix.gtd.data.model.Favorite;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.Reminder;
import com.cyvarix.gtd.data.model.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.BackendStandIn;
import app.util.IsoDates;

/** Favourites, reminders, list sorting and icons/covers sync through their endpoints, both ways. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest extends BackendStandIn {
    /**
     * Shared by all four listeners below.
     */
    private final AtomicInteger changes = new AtomicInteger();
    private final FavoritesManager.FavoritesCallback favoritesListener = changes::incrementAndGet;
    private final ReminderManager.Listener remindersListener = changes::incrementAndGet;
    private final SortedListManager.Listener sortingListener = changes::incrementAndGet;
    private final MetaSync.Callback metaListener = changes::incrementAndGet;
    /**
     * Current time in IsoDates' format for the local zone, used as last_changed in entries written
     * with secondClient and as the reminders' date.
     */
    private final String now = IsoDates.INSTANCE.format(new Date(), TimeZone.getDefault());

    @Before
    public void register() {
        signUp();
        FavoritesManager.INSTANCE.addCallback(favoritesListener);
        ReminderManager.INSTANCE.addListener(remindersListener);
        SortedListManager.INSTANCE.addCallback(sortingListener);
        MetaSync.instance.addCallback(metaListener);
    }

    @After
    public void unregister() {
        FavoritesManager.INSTANCE.removeCallback(favoritesListener);
        ReminderManager.INSTANCE.removeListener(remindersListener);
        SortedListManager.INSTANCE.removeCallback(sortingListener);
        MetaSync.instance.removeCallback(metaListener);
    }

    private Task task(String name) {
        Task task = new Task(name);
        task.projectId = repository.getInboxProject().id;
        // Due one day from now, in seconds.
        task.dueDate = System.currentTimeMillis() / 1000 + 86400;
        repository.saveTask(task);
        return task;
    }

    private String onServer(String list) throws IOException {
        // A null body reads the list, and the test searches the returned text for ids.
        return secondClient("/api/" + list + "/v1/", null).toString();
    }

    @Test
    public void favouritesTravelBothWays() throws IOException {
        Task mine = task("Call the bank");
        Task theirs = task("Water the plants");
        mine.addFavorite();
        // The favourite exists only locally until this sync uploads it.
        syncAndWait(changes, FavoritesManager.INSTANCE::sync);
        assertTrue(onServer("favorites").contains(mine.id));

        // Written the way another client would write it, with last_changed set to now, so the next
        // sync pulls it in.
        secondClient("/api/favorites/v1/", "[{\"object_id\":\"" + theirs.id + "\",\"object_type\":\"task\",\"last_changed\":\"" + now + "\"}]");
        syncAndWait(changes, FavoritesManager.INSTANCE::sync);
        assertTrue(theirs.isFavorite());

        mine.removeFavorite();
        syncAndWait(changes, FavoritesManager.INSTANCE::sync);
        assertFalse(onServer("favorites").contains(mine.id));
        assertFalse(mine.isFavorite());
        // Removing mine must leave theirs in place.
        assertTrue(theirs.isFavorite());
    }

    @Test
    public void remindersTravelBothWays() throws IOException {
        Task mine = task("Pay rent");
        Task theirs = task("Dentist");
        // 3600 seconds before, which the server lists as predefined_type 1hour.
        Reminder hourBefore = new Reminder(mine.id, "predefined", 3600, 2, now);
        ReminderManager.INSTANCE.addReminder(hourBefore);
        syncAndWait(changes, ReminderManager.INSTANCE::sync);
        assertTrue(onServer("reminders").contains("\"object_id\":\"" + mine.id + "\",\"reminder_type\":\"predefined\",\"predefined_type\":\"1hour\""));

        secondClient("/api/reminders/v1/", "[{\"object_id\":\"" + theirs.id + "\",\"reminder_type\":\"predefined\",\"predefined_type\":\"15min\",\"applied_date\":\"end\",\"last_changed\":\"" + now + "\"}]");
        syncAndWait(changes, ReminderManager.INSTANCE::sync);
        // The downloaded 15min entry equals a Reminder built with 900 seconds, so the server's
        // type is turned back into seconds.
        assertTrue(ReminderManager.INSTANCE.getReminders().contains(new Reminder(theirs.id, "predefined", 900, 2, now)));
        // Each of the two reminders has a stored notification.
        assertEquals(2, repository.getAllNotifications().size());

        ReminderManager.INSTANCE.deleteReminder(hourBefore);
        syncAndWait(changes, ReminderManager.INSTANCE::sync);
        assertFalse(onServer("reminders").contains(mine.id));
        // Only the downloaded reminder is left.
        assertEquals(1, ReminderManager.INSTANCE.getReminders().size());
    }

    @Test
    public void listSortingTravelsBothWays() throws IOException {
        GtdProject project = new GtdProject("Move house");
        repository.saveProject(project);
        // b goes at position 0 and a at 1; the ids do not have to be real tasks.
        SortedListManager.INSTANCE.setManualOrder("project", project.id, List.of(new OrderedListItem("b", 0), new OrderedListItem("a", 1)));
        syncAndWait(changes, SortedListManager.INSTANCE::sync);
        assertTrue(onServer("sorting").contains("\"list_id\":\"" + project.id + "\""));

        secondClient("/api/sorting/v1/", "[{\"list_id\":\"ctx-1\",\"list_type\":\"context\",\"last_changed\":\"" + now
                + "\",\"sorting_type\":\"alphabetical\",\"group_by_date\":false,\"list_items\":[]}]");
        syncAndWait(changes, SortedListManager.INSTANCE::sync);
        assertEquals("alphabetical", SortedListManager.INSTANCE.getSortedListInfo("context", "ctx-1").sorting_type);
        // Downloading ctx-1 leaves the project's own order in place, with b still first.
        assertEquals("b", SortedListManager.INSTANCE.getSortedListInfo("project", project.id).list_items.get(0).object_id);

        SortedListManager.INSTANCE.removeSortedList("project", project.id);
        syncAndWait(changes, SortedListManager.INSTANCE::sync);
        assertFalse(onServer("sorting").contains(project.id));
        assertNull(SortedListManager.INSTANCE.getSortedListInfo("project", project.id));
    }

    @Test
    public void iconsAndCoversTravelBothWays() throws IOException {
        Task task = task("Run 5 km");
        MetaSync.instance.setIcon("task", task.id, "fitness");
        syncAndWait(changes, MetaSync.instance::sync);
        assertTrue(onServer("meta").contains("\"icon_id\":\"fitness\""));

        // image_id sets a cover for a project that does not exist locally.
        secondClient("/api/meta/v1/", "[{\"object_id\":\"p-9\",\"object_type\":\"project\",\"last_changed\":\"" + now + "\",\"image_id\":\"3\"}]");
        syncAndWait(changes, MetaSync.instance::sync);
        assertEquals("3", MetaSync.instance.getCoverItem("project", "p-9").getId());
        // The download must not drop the task's icon set earlier.
        assertEquals("fitness", MetaSync.instance.getIconItem("task", task.id).getId());

        MetaSync.instance.removeItem("task", task.id);
        syncAndWait(changes, MetaSync.instance::sync);
        assertFalse(onServer("meta").contains(task.id));
        // removeItem clears the icon locally as well as on the server.
        assertNull(MetaSync.instance.getIconItem("task", task.id));
    }
}
