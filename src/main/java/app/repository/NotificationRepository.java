/*
 * Rebuilds the list of notifications to schedule. It loads every stored notification and filters
 * them lazily through NotificationFilter. The filter dismisses those whose task is missing,
 * deleted or completed, and fills a per-call task cache and a task-to-notifications map as it
 * goes. predictNotifications then uses that map to project future copies for open repeating tasks,
 * and only those not yet stored are saved and appended. The filter must be fully evaluated before
 * prediction reads the map, which toMutableList guarantees.
 */
package app.repository;

import android.util.Log;

import app.database.GtdRepository;
import app.util.BuildConfig;
import app.util.LogFormatter;

import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

public final class NotificationRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * Only markAsDeleted logs under this tag; the other log calls use NotificationHelper's tag.
     */
    private static final String TAG = NotificationRepository.class.getSimpleName();
    private final GtdRepository databaseManager;

    public NotificationRepository(GtdRepository databaseManager) {
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        this.databaseManager = databaseManager;
    }

    /**
     * Looks up the task through the notification's task id; a missing task comes back as whatever
     * getTaskById returns.
     */
    public final Task getTaskForNotification(GtdNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        return databaseManager.getTaskById(notification.getTaskId());
    }

    /**
     * The timestamp is the reference time: predictions are generated until they pass it, and those
     * at or before it are flagged as shown.
     */
    public final List getPredictedNotifications(long timestamp) {
        List<GtdNotification> emptyList;
        List notifications = databaseManager.getAllNotifications();
        // A null or empty result returns an immutable empty list and skips all filtering,
        // dismissing and prediction.
        if (notifications == null || notifications.isEmpty()) {
            emptyList = CollectionsKt.emptyList();
            return emptyList;
        }
        // Both maps live only for this call. predictions maps each open task to its notifications,
        // and taskCache maps a task id to its Task so notifications sharing a task cost one
        // database read.
        HashMap predictions = new HashMap();
        HashMap taskCache = new HashMap();
        List save = SequencesKt.toMutableList(SequencesKt.filter(CollectionsKt.asSequence(notifications), new NotificationFilter(this, taskCache, predictions)));

        // The loop variable shadows the empty-list name; from here emptyList holds the predicted
        // copies.
        emptyList = predictNotifications(timestamp, predictions);
        for (GtdNotification newNotification : emptyList) {
            // Only predictions for which hasNotification is false are saved and returned; the
            // others are logged and dropped from the result.
            if (isNewNotification(newNotification)) {
                saveNotification(newNotification);
                save.add(newNotification);
                String tag = NotificationHelper.INSTANCE.getTAG();
                Intrinsics.checkNotNullExpressionValue(tag, "NotificationManager.TAG");
                if (BuildConfig.DEBUG) {
                    Log.d(tag, LogFormatter.format("saving and adding predicted notification " + newNotification));
                }
            } else {
                String tag = NotificationHelper.INSTANCE.getTAG();
                Intrinsics.checkNotNullExpressionValue(tag, "NotificationManager.TAG");
                if (BuildConfig.DEBUG) {
                    Log.d(tag, LogFormatter.format("already exists predicted notification of same type " + newNotification));
                }
            }
        }

        // Order of the result: the stored notifications that passed the filter, in database order,
        // then the newly saved predictions in the order they were generated.
        return save;
    }

    /**
     * Keeps notifications whose task is still open and collects them per task;
     * notifications of deleted or completed tasks are marked as deleted.
     */
    private static final class NotificationFilter extends Lambda implements Function1 {
        final NotificationRepository repository;

        final HashMap predictions;

        /**
         * Same map instance as the caller's taskCache, so lookups made during filtering are shared
         * across all notifications.
         */
        final HashMap taskCache;

        NotificationFilter(NotificationRepository notificationRepository, HashMap taskCache, HashMap predictions) {
            super(1);
            this.repository = notificationRepository;
            this.taskCache = taskCache;
            this.predictions = predictions;
        }

        /**
         * Returns false for a null or empty task id without touching the database. Otherwise the
         * task is fetched through the cache. The dismissal and map insertion are side effects that
         * run while the sequence is consumed.
         */
        public final Boolean accept(GtdNotification it) {
            boolean save;
            Intrinsics.checkNotNullParameter(it, "it");
            CharSequence taskId = it.getTaskId();
            if (taskId == null || taskId.length() == 0) {
                save = false;
            } else {
                String id = it.getTaskId();
                if (id != null) {
                    Task cachedTaskById = NotificationRepository.getCachedTaskById(this.repository, this.taskCache, id);

                    if (cachedTaskById == null || cachedTaskById.isDeleted || cachedTaskById.isCompleted) {
                        NotificationRepository.getDatabaseManager(this.repository).dismissNotification(it);
                        save = false;
                    } else {
                        NotificationRepository.addPrediction(this.repository, this.predictions, cachedTaskById, it);
                        save = true;
                    }
                } else {
                    save = false;
                }
            }
            return Boolean.valueOf(save);
        }

        /**
         * Function1 entry point used by the sequence filter; the cast means the list may contain
         * only GtdNotification objects.
         */
        @Override
        public Object invoke(Object o) {
            return accept((GtdNotification) o);
        }
    }

    /**
     * The first notification for a task creates a one-element mutable list, and later ones are
     * appended. For example, notifications A then B for task T give T → [A, B].
     */
    private final void addNotificationToMap(HashMap hashMap, Task task, GtdNotification save) {
        if (hashMap.get(task) == null) {
            hashMap.put(task, CollectionsKt.mutableListOf(new GtdNotification[]{save}));
        } else {
            List list = (List) hashMap.get(task);
            if (list != null) {
                list.add(save);
            }
        }
    }

    /**
     * Returns the predicted copies only; it saves nothing and does not read the database.
     */
    private final List predictNotifications(long futureTimestamp, HashMap predictions) {
        Map repeatingTasks = new LinkedHashMap();
        Iterator it = predictions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            boolean keep = true;
            // Skips tasks that are completed, deleted or not repeatable, and any entry with an
            // empty list. Only the remaining tasks are predicted.
            if (((Task) next.getKey()).isCompleted || ((Task) next.getKey()).isDeleted || !((Task) next.getKey()).isRepeatable() || ((Collection) next.getValue()).isEmpty()) {
                keep = false;
            }
            if (keep) {
                repeatingTasks.put(next.getKey(), next.getValue());
            }
        }
        // Per task, keep only the latest notification of each offset and type, sorted by trigger time
        Map latestByTask = new LinkedHashMap(MapsKt.mapCapacity(repeatingTasks.size()));
        for (Map.Entry entry : (Set<Map.Entry>) repeatingTasks.entrySet()) {
            Object key = entry.getKey();
            Iterable iterable = (Iterable) entry.getValue();
            Map byOffsetAndType = new LinkedHashMap();
            Iterator notificationIterator = iterable.iterator();
            while (notificationIterator.hasNext()) {
                Object item = notificationIterator.next();
                GtdNotification gtdNotification = (GtdNotification) item;
                // Grouping key joins offset and type. For example, offset 15 and type 2 give
                // "15_2", so two notifications differ in the key unless both values match.
                String str = gtdNotification.getOffset() + "_" + gtdNotification.getType();
                Object obj = byOffsetAndType.get(str);
                if (obj == null) {
                    obj = new ArrayList();
                    byOffsetAndType.put(str, obj);
                }
                ((List) obj).add(item);
            }
            Map latestByKey = new LinkedHashMap(MapsKt.mapCapacity(byOffsetAndType.size()));
            for (Map.Entry group : (Set<Map.Entry>) byOffsetAndType.entrySet()) {
                Object groupKey = group.getKey();
                Iterator groupIterator = ((Iterable) group.getValue()).iterator();
                Object latest;
                // Each group is created when its first item is added, so groups here hold at least
                // one notification.
                if (!groupIterator.hasNext()) {
                    latest = null;
                } else {
                    Object first = groupIterator.next();
                    if (!groupIterator.hasNext()) {
                        latest = first;
                    } else {
                        // Keeps the highest trigger timestamp. Because the test is strict, ties
                        // keep the earlier item: timestamps 100, 300, 300 select the first 300.
                        long triggerTimestamp = ((GtdNotification) first).getTriggerTimestamp();
                        do {
                            Object candidate = groupIterator.next();
                            long candidateTimestamp = ((GtdNotification) candidate).getTriggerTimestamp();
                            if (triggerTimestamp < candidateTimestamp) {
                                first = candidate;
                                triggerTimestamp = candidateTimestamp;
                            }
                        } while (groupIterator.hasNext());
                        latest = first;
                    }
                }
                latestByKey.put(groupKey, (GtdNotification) latest);
            }
            Collection arrayList = new ArrayList(latestByKey.size());
            for (Map.Entry value : (Set<Map.Entry>) latestByKey.entrySet()) {
                arrayList.add((GtdNotification) value.getValue());
            }
            // Each task's templates are sorted by ascending trigger time through
            // NotificationTimeComparator.
            latestByTask.put(key, CollectionsKt.sortedWith(arrayList, new NotificationTimeComparator()));
        }
        List predicted = new ArrayList();
        String TAG = NotificationHelper.INSTANCE.getTAG();
        Intrinsics.checkNotNullExpressionValue(TAG, "NotificationManager.TAG");

        if (BuildConfig.DEBUG) {
            Log.d(TAG, LogFormatter.format(Arrays.toString(latestByTask.entrySet().toArray(new Map.Entry[0]))));
        }

        // Advance a copy of each task until a prediction lands after the given time
        for (Map.Entry taskEntry : (Set<Map.Entry>) latestByTask.entrySet()) {
            Task task = (Task) taskEntry.getKey();
            List<GtdNotification> notifications = (List) taskEntry.getValue();
            task = task.copy();
            boolean keepPredicting = true;
            while (keepPredicting) {
                // Each pass advances the task's dates one more step. Every copy is built from the
                // same template notifications, not from the previous pass's predictions.
                task.calculateNextDates();

                for (GtdNotification notification : notifications) {
                    if (notification != null) {
                        // makeNewFrom builds the copy from the template, then setTriggerTimestamp
                        // derives its trigger from the advanced task dates.
                        GtdNotification copy = GtdNotification.Companion.makeNewFrom(notification);
                        copy.setTriggerTimestamp(task);
                        // A copy counts as a prediction only if it fires strictly later than its
                        // template; otherwise it is logged and discarded.
                        if (copy.getTriggerTimestamp() > notification.getTriggerTimestamp()) {
                            // Shown means the trigger is already before the reference time. With
                            // futureTimestamp 1000, trigger 900 gives shown true, while trigger
                            // 1000 or 1100 gives false.
                            copy.setShown(futureTimestamp - copy.getTriggerTimestamp() > 0L);
                            predicted.add(copy);
                            String tag = NotificationHelper.INSTANCE.getTAG();
                            Intrinsics.checkNotNullExpressionValue(tag, "NotificationManager.TAG");
                            if (BuildConfig.DEBUG) {
                                String str = copy.getTriggerTimestamp() > futureTimestamp ? "future" : "past";
                                Log.d(tag, LogFormatter.format("predicting notification " + copy + " for " + str));
                            }
                        } else {
                            String simpleName = NotificationRepository.class.getSimpleName();
                            Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
                            if (BuildConfig.DEBUG) {
                                Log.d(simpleName, LogFormatter.format("predicted notification is in before current one " + copy));
                            }
                        }
                        // One copy past the reference time ends the while loop after this pass.
                        // The for loop is not broken, so the task's remaining templates in this
                        // pass are still predicted.
                        if (copy.getTriggerTimestamp() > futureTimestamp) {
                            keepPredicting = false;
                        }
                    }
                }
            }
        }
        return predicted;
    }

    /**
     * A null result from getTaskById is stored too. Since get then returns null, that id is
     * queried again on the next call.
     */
    private final Task getCachedTask(HashMap hashMap, String str) {
        Task taskById;
        if (hashMap.get(str) != null) {
            taskById = (Task) hashMap.get(str);
        } else {
            taskById = databaseManager.getTaskById(str);
            hashMap.put(str, taskById);
        }
        return taskById;
    }

    private final boolean existsNotification(GtdNotification notification) {
        return databaseManager.hasNotification(notification);
    }

    /**
     * New means hasNotification reports false for it.
     */
    private final boolean isNewNotification(GtdNotification notification) {
        return !existsNotification(notification);
    }

    /**
     * The log shows whether deleteNotification reported more than zero; that count is not
     * returned.
     */
    public final void deleteNotification(GtdNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        int deleteNotification = databaseManager.deleteNotification(notification);
        String str = NotificationHelper.INSTANCE.getTAG();
        Intrinsics.checkNotNullExpressionValue(str, "NotificationManager.TAG");
        if (BuildConfig.DEBUG) {
            Log.d(str, LogFormatter.format("deleted notifications " + notification.getId() + " " + (deleteNotification > 0)));
        }
    }

    /**
     * All four values are forwarded unchanged to the database lookup.
     */
    public final GtdNotification getNotification(int type, String taskId, long timestamp, long offset) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        return databaseManager.getNotification(type, taskId, timestamp, offset);
    }

    public final void deleteTaskNotifications(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        databaseManager.deleteTaskNotifications(task);
    }

    /**
     * Uses the same dismissNotification call that the filter applies to notifications of closed
     * tasks.
     */
    public final void markAsDeleted(GtdNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        databaseManager.dismissNotification(notification);
        String str = TAG;
        Intrinsics.checkNotNullExpressionValue(str, "TAG");
        if (BuildConfig.DEBUG) {
            Log.d(str, LogFormatter.format("mark as deleted notification " + notification));
        }
    }

    /**
     * Ordering comes from getNotificationsOrderedByOffset.
     */
    public final List getNotificationsForTask(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        return databaseManager.getNotificationsOrderedByOffset(task);
    }

    public final void saveNotification(GtdNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        databaseManager.saveNotification(notification);
    }

    /**
     * Static bridges that let the nested NotificationFilter reach this instance's private map
     * insertion, database field and task cache.
     */
    public static final void addPrediction(NotificationRepository repository, HashMap map, Task task, GtdNotification notification) {
        repository.addNotificationToMap(map, task, notification);
    }

    public static final GtdRepository getDatabaseManager(NotificationRepository repository) {
        return repository.databaseManager;
    }

    public static final Task getCachedTaskById(NotificationRepository repository, HashMap map, String id) {
        return repository.getCachedTask(map, id);
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
