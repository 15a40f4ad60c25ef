/*
 * Carries out the actions a reminder notification offers: snoozing it, completing or deleting its
 * task, and opening the app on it. Completing first asks TaskResolver for the occurrence the
 * reminder fired for, using the notification's trigger time, and hands that task to
 * TaskCompletionHandler. Deleting goes straight to the repository. Each completion or deletion
 * then sends the "broadcast_sync" broadcast. Completing, deleting and opening all dismiss their
 * notifications through dismissNotification.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.GtdRepository;
import app.model.TaskTrigger;
import app.repository.TaskRepository;
import app.settings.AppSettings;
import app.task.TaskCompletionHandler;
import app.task.TaskResolver;
import app.util.DateUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationActionHandler {
    private final Context context;
    private final GtdRepository databaseManager;
    private final com.cyvarix.gtd.notification.NotificationHelper notificationManager;
    private final TaskCompletionHandler taskCompleter;
    private final TaskResolver taskResolver;

    public NotificationActionHandler(Context context, GtdRepository gtdRepository, com.cyvarix.gtd.notification.NotificationHelper notificationHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gtdRepository, "databaseManager");
        Intrinsics.checkNotNullParameter(notificationHelper, "notificationManager");
        this.context = context;
        this.databaseManager = gtdRepository;
        this.notificationManager = notificationHelper;
        // The completion handler and the resolver share this one TaskRepository.
        TaskRepository taskRepository = new TaskRepository(context, gtdRepository);
        this.taskCompleter = new TaskCompletionHandler(context, taskRepository, notificationHelper);
        this.taskResolver = new TaskResolver(taskRepository);
    }

    public final void snoozeNotification(GtdNotification gtdNotification, int hours) {
        if (gtdNotification == null) {
            return;
        }
        gtdNotification.setShown(false);
        gtdNotification.setDeleted(false);
        // The trigger time is in epoch seconds, so 2 hours moves it 7200 seconds past now. Shown
        // and deleted are cleared before saving so the notification counts as pending again.
        gtdNotification.setTriggerTimestamp(DateUtils.now() + (hours * 3600));
        this.notificationManager.saveNotification(gtdNotification);
        this.notificationManager.refresh();
    }

    public final void dismissNotifications(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            dismissNotification((GtdNotification) it.next());
        }
    }

    public final void completeTaskFromNotification(String taskId, GtdNotification gtdNotification) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(gtdNotification, "notification");
        // For a repeating task the resolver returns a copy moved on to the occurrence at or after
        // the trigger time. When the task is no longer stored it returns null, and completeTask
        // then does nothing, but the notification is still dismissed.
        completeTask(this.taskResolver.resolve(new TaskTrigger(taskId, gtdNotification.getTriggerTimestamp())));
        List<GtdNotification> arrayList = new ArrayList<>();
        arrayList.add(gtdNotification);
        dismissNotifications(arrayList);
    }

    public final void deleteTaskAndNotifications(String taskId, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(arrayList, "notificationsDelete");
        deleteTask(this.databaseManager.getTaskById(taskId));
        if (!arrayList.isEmpty()) {
            dismissNotifications(arrayList);
        }
    }

    public final void openNotifications(ArrayList arrayList, Intent intent) {
        Intrinsics.checkNotNullParameter(arrayList, "showNotifications");
        Intrinsics.checkNotNullParameter(intent, "src");
        dismissNotifications(arrayList);
        // This runs whenever a PIN is set, even when the list is empty and no screen is opened.
        if (AppSettings.instance.hasPin()) {
            AppSettings.instance.setPinSessionEnabled(true);
        }
        if (arrayList.isEmpty()) {
            return;
        }
        Intent mainIntent = new Intent(this.context, MainActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity.
        // CLEAR_TOP reuses a MainActivity already on the stack.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A single notification forwards to its task, with the source intent's extras copied over;
        // several open the due-today view.
        if (arrayList.size() == 1) {
            mainIntent.putExtra("extra:mode", "forward_task");
            mainIntent.putExtras(intent);
        } else {
            mainIntent.putExtra("extra:mode", "forward_duetoday");
        }
        this.context.startActivity(mainIntent);
    }

    private final void dismissNotification(GtdNotification gtdNotification) {
        if (gtdNotification == null) {
            return;
        }
        // The notification is read again by id, so the stored record is the one updated and
        // cancelled. If it is no longer stored, nothing happens.
        GtdNotification notificationById = GtdRepository.INSTANCE.getNotificationById(gtdNotification.getId());
        if (notificationById != null) {
            this.notificationManager.updateNotification(notificationById, true);
            this.notificationManager.cancelNotification(notificationById);
        }
    }

    private final void deleteTask(Task task) {
        if (task == null) {
            return;
        }
        this.databaseManager.deleteTask(task);
        sendSyncBroadcast();
    }

    private final void completeTask(Task task) {
        if (task == null) {
            return;
        }
        // The flag must be set before handle, which reads it to choose between moving a repeating
        // task on and writing the completion.
        task.isCompleted = true;
        this.taskCompleter.handle(task);
        sendSyncBroadcast();
    }

    private final void sendSyncBroadcast() {
        Intent intent = new Intent("broadcast_sync");
        intent.putExtra("extra:syncEvent", 10);
        this.context.sendBroadcast(intent);
    }
}
