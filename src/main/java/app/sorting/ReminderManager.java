/*
 * Keeps the reminder list and two queues of local changes, one for uploads and one for deletions,
 * in static fields, and writes each list back to AppSettings right after it changes. initialize
 * must run first: it sets the collaborators and loads all three lists, and each use of a
 * collaborator that is still unset throws UninitializedPropertyAccessException. addReminder and
 * deleteReminder move a reminder between the queues. sync then sends one request at a time,
 * deletions before uploads before a plain fetch, and the callbacks chain the next step.
 * onRemindersReceived merges the server list, rebuilds notifications from each reminder's task,
 * prunes the list and tells listeners on an executor.
 */
package app.sorting;

import androidx.annotation.Nullable;

import app.api.ApiClient;
import app.database.GtdRepository;
import com.cyvarix.gtd.app.AppExecutors;
import app.settings.AppSettings;
import app.util.DateUtils;
import app.util.IsoDates;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Reminder;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ReminderManager {
    /**
     * These collaborators stay null until initialize sets them; each use checks for null and
     * throws the Kotlin uninitialized-property exception.
     */
    private static ApiClient apiService;

    private static AppExecutors appExecutors;

    private static AppSettings appStorage;

    private static GtdRepository databaseManager;

    private static NotificationHelper notificationManager;

    public static final ReminderManager INSTANCE = new ReminderManager();
    /**
     * Registered listeners, kept unique by equals in addListener and called in insertion order by
     * notifyCallbacks.
     */
    private static final ArrayList callbacks = new ArrayList();
    /**
     * Current reminders, persisted under RemindersList. initialize replaces this object with the
     * stored list, so references taken before that call go stale.
     */
    private static List reminders = new ArrayList();
    /**
     * Reminders waiting for upload, persisted under RemindersToSend. pruneReminders keeps any
     * reminder found here even when the server omits it.
     */
    private static List remindersToSend = new ArrayList();
    /**
     * Reminders waiting for server deletion, persisted under RemindersToDelete. A newer entry here
     * stops a server copy from being added again.
     */
    private static List remindersToDelete = new ArrayList();
    /**
     * True from the start of a sync until a callback clears it; sync returns early while it is
     * set.
     */
    private static boolean syncing;

    /**
     * Maps applied_date to the notification type: 1 for "start", 2 for "end", and 0 for anything
     * else, null included. It maps predefined_type to an offset taken from the GtdNotification
     * constants. "go", null and unknown values keep offset 0. onRemindersReceived fills in the
     * trigger time later.
     */
    private final GtdNotification buildNotification(Reminder reminder) {
        int type;
        if (Intrinsics.areEqual(reminder.applied_date, "start")) {
            type = 1;
        } else if (Intrinsics.areEqual(reminder.applied_date, "end")) {
            type = 2;
        } else {
            type = 0;
        }

        long seconds = 0L;
        // Checked first because a switch on a null String throws NullPointerException.
        if (reminder.predefined_type != null) {
            switch (reminder.predefined_type) {
                case "go":
                    break;
                case "1day":
                    seconds = GtdNotification.ONE_DAY;
                    break;
                case "2days":
                    seconds = GtdNotification.TWO_DAY;
                    break;
                case "1hour":
                    seconds = GtdNotification.ONE_HOUR;
                    break;
                case "2hours":
                    seconds = GtdNotification.TWO_HOUR;
                    break;
                case "3hours":
                    seconds = GtdNotification.THREE_HOUR;
                    break;
                case "30min":
                    seconds = GtdNotification.THIRTY_MIN;
                    break;
                case "15min":
                    seconds = GtdNotification.FIFTEEN_MIN;
                    break;
                case "5min":
                    seconds = GtdNotification.FIVE_MIN;
                    break;
            }
        }

        GtdNotification note = new GtdNotification();
        note.setTaskId(reminder.object_id);
        note.setType(type);
        note.setOffset(seconds);

        return note;
    }

    /**
     * Removes in place each reminder that the server response lacks, unless an equal one is still
     * waiting in the upload queue.
     */
    private static final void pruneReminders(List remindersReceived, List reminders) {
        if (reminders.size() == 0) {
            return;
        }

        // Walks from the last index down, so removing index i leaves the unvisited lower indices
        // in place. Example: list [A, B, C], received [A], upload queue [C]: C is kept, B is
        // removed, A is kept, giving [A, C].
        int i = reminders.size() - 1;
        if (i < 0) {
            return;
        }

        while (true) {
            Reminder reminder = (Reminder)reminders.get(i);
            if (!remindersReceived.contains(reminder)) {
                Reminder pending = null;
                for (Object element : remindersToSend) {
                    if (Intrinsics.areEqual((Reminder)element, reminder)) {
                        pending = (Reminder)element;
                        break;
                    }
                }

                // Reminders still waiting to be uploaded are kept
                if (pending == null) {
                    reminders.remove(i);
                }
            }

            if (i == 0) {
                break;
            }

            --i;
        }

    }

    // Deletes the stored notifications whose reminder is no longer known
    private static final void saveNotifications(List notes) {
        // The notes list is only read, not changed. A note matches when a Reminder built from it
        // equals an entry in the current list.
        if (!notes.isEmpty()) {
            int i = notes.size() - 1;
            if (i >= 0) {
                do {
                    GtdNotification note = (GtdNotification)notes.get(i);
                    if (!reminders.contains(new Reminder(note))) {
                        GtdRepository repository = databaseManager;
                        if (repository == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("databaseManager");
                            repository = null;
                        }

                        repository.deleteNotification(note);
                    }

                    --i;
                } while(i >= 0);
            }

        }
    }

    /**
     * Calls onChanged on each listener in insertion order. onRemindersReceived runs this on the
     * executor from appExecutors, not directly.
     */
    private static final void notifyCallbacks() {
        ListIterator iterator = callbacks.listIterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "callbacks.listIterator()");

        while(iterator.hasNext()) {
            ((ReminderManager.Listener)iterator.next()).onChanged();
        }

    }

    /**
     * Starts exactly one request per call, chosen in priority order: queued deletions, else queued
     * uploads, else a fetch. DeleteCallback calls back in here on success, so a sync with both
     * queues filled runs the delete, then the upload. The upload's response is merged and ends the
     * sync without a separate fetch.
     */
    private final void sendPendingChanges() {
        ApiClient api;
        if (!remindersToDelete.isEmpty()) {
            // Entries without an object_id are removed from the queue itself, not only left out of
            // the request.
            CollectionsKt.removeAll(remindersToDelete, DeletePendingFilter.INSTANCE);
            api = apiService;
            if (api == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                api = null;
            }

            // A copy is sent so the callback removes exactly these entries, even if the queue
            // changes while the request is in flight.
            List sent = new ArrayList(remindersToDelete);
            api.deleteReminders(sent, new DeleteCallback(sent));
        } else if (!remindersToSend.isEmpty()) {
            CollectionsKt.removeAll(remindersToSend, SendPendingFilter.INSTANCE);
            api = apiService;
            if (api == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                api = null;
            }

            List sent = new ArrayList(remindersToSend);
            api.uploadReminders(sent, new SendCallback(sent));
        } else {
            api = apiService;
            if (api == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                api = null;
            }

            api.fetchReminders(new SyncCallback());
        }

    }

    /**
     * Returns true only when a queued deletion equal to the reminder has a last_changed strictly
     * later than the server's. Example: a deletion stamped 10:05 against a server copy stamped
     * 10:00 gives true, so the server copy is not added again. Equal stamps, or no queued
     * deletion, give false.
     */
    private final boolean isChangedAfter(Reminder reminder, Date receivedLastChanged) {
        Iterator iterator = remindersToDelete.iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!Intrinsics.areEqual((Reminder)element, reminder)) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        Reminder deleted = (Reminder)found;
        if (deleted == null) {
            return false;
        } else {
            Date deletedLastChanged = IsoDates.INSTANCE.parse(deleted.last_changed);
            return deletedLastChanged.compareTo(receivedLastChanged) > 0;
        }
    }

    /**
     * Duplicates by equals are ignored, so a listener registered twice is called once.
     */
    public final void addListener(ReminderManager.Listener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

    }

    /**
     * Appends the reminder without a duplicate check. It then cancels any queued deletion equal to
     * the reminder, so the next sync does not delete it on the server, and queues it for upload.
     * Each list is persisted right after it changes.
     */
    public final void addReminder(Reminder reminder) {
        Intrinsics.checkNotNullParameter(reminder, "reminder");
        reminders.add(reminder);
        AppSettings storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersList", reminders);
        CollectionsKt.removeAll(remindersToDelete, new ReminderMatcher(reminder));
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToDelete", remindersToDelete);
        remindersToSend.add(reminder);
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToSend", remindersToSend);
    }

    public final void onRemindersReceived(List objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
        ArrayList remindersReceived = new ArrayList();

        // Each server reminder is recorded for pruning. It joins the list only when it is not
        // already present and no newer local deletion exists for it.
        for (Object element : objects) {
            Reminder reminder = (Reminder)element;
            remindersReceived.add(reminder);
            Date lastChanged = IsoDates.INSTANCE.parse(reminder.last_changed);
            if (!this.isChangedAfter(reminder, lastChanged) && !reminders.contains(reminder)) {
                reminders.add(reminder);
            }
        }

        // Iterates over a copy because the loop removes reminders from the live list.
        ArrayList remindersCurrent = new ArrayList(reminders);
        ArrayList notifications = new ArrayList();

        for (Object element : remindersCurrent) {
            Reminder reminder = (Reminder)element;
            GtdRepository repository = databaseManager;
            if (repository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("databaseManager");
                repository = null;
            }

            // A reminder whose task is missing, deleted or completed is dropped and the list
            // persisted. Otherwise the task's existing notifications are cancelled and one is
            // rebuilt.
            Task task = repository.getTaskById(reminder.object_id);
            if (task != null && !task.isDeleted && !task.isCompleted) {
                NotificationHelper helper = notificationManager;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                    helper = null;
                }

                helper.cancelForTask(task);
                Intrinsics.checkNotNullExpressionValue(reminder, "reminder");
                GtdNotification note = this.buildNotification(reminder);
                // Type 1 (start) counts back from startDate; types 0 and 2 both use dueDate.
                long dateTimeField = note.getType() == 1 ? task.startDate : task.dueDate;
                // The trigger is the task date minus the offset: a dueDate of 100000 with an
                // offset of 3600 gives 96400.
                note.setTriggerTimestamp(dateTimeField - note.getOffset());
                // A trigger already in the past is marked as shown.
                if (DateUtils.currentTimestamp() - note.getTriggerTimestamp() > 0L) {
                    note.setShown(true);
                }

                // Only positive triggers are kept. Example: a task date of 1000 with an offset of
                // 3600 gives -2600, and no notification is added.
                if (note.getTriggerTimestamp() > 0L) {
                    notifications.add(note);
                }
            } else {
                reminders.remove(reminder);
                AppSettings storage = appStorage;
                if (storage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appStorage");
                    storage = null;
                }

                storage.setList("RemindersList", reminders);
            }
        }

        NotificationHelper helper = notificationManager;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
            helper = null;
        }

        // Shows the collected notifications and then commits them, both before the list is pruned.
        helper.showNotifications(notifications);
        helper = notificationManager;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
            helper = null;
        }

        helper.commit();
        // Pruning follows the notification pass, which also covered reminders the server omitted.
        // saveNotifications then deletes stored notifications whose reminder is no longer in the
        // list.
        pruneReminders(remindersReceived, reminders);
        AppSettings storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersList", reminders);
        GtdRepository dbm = databaseManager;
        if (dbm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseManager");
            dbm = null;
        }

        saveNotifications(dbm.getAllNotifications());
        AppExecutors executors = appExecutors;
        if (executors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
            executors = null;
        }

        // Listeners are notified on the executor only after the lists, notifications and storage
        // are all updated.
        executors.executor().execute(() -> {
            notifyCallbacks();
        });
    }

    /**
     * Must run before any other method here that uses a collaborator. It replaces the three lists
     * with the ones held by storage; listeners and the syncing flag are left as they were.
     */
    public final void initialize(ApiClient api, AppExecutors appExecutors, AppSettings appStorage, GtdRepository databaseManager, NotificationHelper notificationManager) {
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(appStorage, "appStorage");
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        apiService = api;
        ReminderManager.appExecutors = appExecutors;
        ReminderManager.appStorage = appStorage;
        ReminderManager.databaseManager = databaseManager;
        ReminderManager.notificationManager = notificationManager;
        reminders = appStorage.getRemindersList();
        remindersToSend = appStorage.getRemindersToSend();
        remindersToDelete = appStorage.getRemindersToDelete();
    }

    /**
     * Empties all three lists and persists each one. No request is made, so queued deletions are
     * discarded rather than sent.
     */
    public final void clearAll() {
        reminders.clear();
        AppSettings storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersList", reminders);
        remindersToSend.clear();
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToSend", remindersToSend);
        remindersToDelete.clear();
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToDelete", remindersToDelete);
    }

    public final void removeListener(ReminderManager.Listener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Removal goes by equals; a listener that was never registered is ignored.
        callbacks.remove(callback);
    }

    /**
     * Mirror of addReminder: removes every equal reminder from the list and the upload queue, then
     * queues a deletion. The deletion queue is not checked for duplicates, so deleting twice
     * queues two entries.
     */
    public final void deleteReminder(Reminder reminder) {
        Intrinsics.checkNotNullParameter(reminder, "reminder");
        CollectionsKt.removeAll(reminders, new DeleteMatcher(reminder));
        AppSettings storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersList", reminders);
        CollectionsKt.removeAll(remindersToSend, new SendMatcher(reminder));
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToSend", remindersToSend);
        remindersToDelete.add(reminder);
        storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToDelete", remindersToDelete);
    }

    /**
     * A new call returns when a sync is already marked as running or the user is logged out;
     * otherwise it starts a request. Every callback clears syncing, on both success and
     * error.
     */
    public final void sync() {
        if (syncing) {
            return;
        }

        AppSettings storage = appStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        if (!storage.isLoggedIn()) {
            return;
        }

        // Set before the request goes out; after this, only the callbacks reset it through
        // setSyncing.
        syncing = true;
        sendPendingChanges();
    }

    private ReminderManager() {
    }

    /**
     * These static accessors let the callbacks in this package reach the storage and the queues,
     * and they return the live objects.
     */
    public static final AppSettings getAppStorage() {
        return appStorage;
    }

    public static final List getRemindersToDelete() {
        return remindersToDelete;
    }

    public static final List getRemindersToSend() {
        return remindersToSend;
    }

    /**
     * Gives DeleteCallback access to the private sendPendingChanges, so it can chain the next
     * request.
     */
    public static final void sendPending(ReminderManager manager) {
        manager.sendPendingChanges();
    }

    /**
     * Called by the callbacks to end a sync.
     */
    public static final void setSyncing(boolean value) {
        syncing = value;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<Reminder> getReminders() {
        return reminders;
    }

    /**
     * onChanged fires after each merge of server data in onRemindersReceived.
     */
    public interface Listener {
        void onChanged();
    }
}
