/*
 * Posts the watch's notifications through one lazily created instance that holds a
 * NotificationManagerCompat. showDailyTasks replaces the whole previous batch under the tag
 * "daily", with the list index as id. Each of a task's four buttons starts MessageSenderService
 * with its own action string, the task and a tag-and-id identifier that cancel later uses. Status
 * notices sit under the tag "status" with fixed ids.
 */
package com.cyvarix.gtd.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.Task;
import com.cyvarix.gtd.service.MessageSenderService;

import java.util.List;

/**
 * The watch's notifications: one per task of the day with complete, postpone and open-on-phone
 * actions that MessageSenderService sends to the phone, and the notices after a send.
 */
public final class TaskNotifier {
    private static final String CHANNEL = "watch_channel";
    private static final String TAG_DAILY = "daily";
    private static final String TAG_STATUS = "status";
    /**
     * Created by the first getInstance call and kept for the process.
     */
    private static TaskNotifier instance;

    private final NotificationManagerCompat manager;
    /**
     * How many daily notifications the last showDailyTasks posted, so the next call can cancel ids
     * 0 to dailyCount - 1.
     */
    private int dailyCount;

    private TaskNotifier(Context context) {
        manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.watch_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static synchronized TaskNotifier getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the calling
            // activity.
            instance = new TaskNotifier(context.getApplicationContext());
        }
        return instance;
    }

    private NotificationCompat.Builder builder(Context context, String text) {
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.icon_app_notification)
                .setContentText(text);
    }

    private void post(String tag, int id, NotificationCompat.Builder builder) {
        // A SecurityException here is dropped, so a refused notification never stops the remaining
        // posts.
        try {
            manager.notify(tag, id, builder.build());
        } catch (SecurityException e) {
            // notifications are not allowed on this device
        }
    }

    private NotificationCompat.Action action(Context context, Task task, int id, int index, String action, int title) {
        Intent intent = new Intent(context, MessageSenderService.class).setAction(action)
                .putExtra("extra_task", task)
                .putExtra("extra_identifier", new MessageSenderService.NotificationIdentifier(TAG_DAILY, id));
        // The request code is unique per task and button, since index is 0 to 3: task 2's postpone
        // gives 2 * 4 + 1 = 9. Action strings repeat across tasks, so a shared code would let
        // FLAG_UPDATE_CURRENT overwrite one task's extras with another's.
        PendingIntent pending = PendingIntent.getService(context, id * 4 + index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Action(0, context.getString(title), pending);
    }

    public void showDailyTasks(Context context, List<Task> tasks) {
        // Clears the previous batch first: going from 5 tasks to 3 would otherwise leave ids 3 and
        // 4 showing.
        for (int id = 0; id < dailyCount; id++) {
            manager.cancel(TAG_DAILY, id);
        }
        dailyCount = tasks.size();
        for (int id = 0; id < tasks.size(); id++) {
            Task task = tasks.get(id);
            // The body shows the description, or the project when the description is empty.
            post(TAG_DAILY, id, builder(context, TextUtils.isEmpty(task.getDescription()) ? task.getProject() : task.getDescription())
                    .setContentTitle(task.getName())
                    .addAction(action(context, task, id, 0, "complete_task", R.string.watch_complete))
                    .addAction(action(context, task, id, 1, "postpone_24_task", R.string.watch_postpone))
                    .addAction(action(context, task, id, 2, "delete_task", R.string.watch_delete))
                    .addAction(action(context, task, id, 3, "open_phone_task", R.string.watch_open_on_phone)));
        }
    }

    public void cancel(MessageSenderService.NotificationIdentifier identifier) {
        manager.cancel(identifier.getTag(), identifier.getId());
    }

    public void showTaskCreated(Context context) {
        // The fixed ids 1 and 2 make a new notice replace the last one of the same kind.
        post(TAG_STATUS, 1, builder(context, context.getString(R.string.watch_task_created)));
    }

    public void showSendError(Context context) {
        post(TAG_STATUS, 2, builder(context, context.getString(R.string.watch_send_error)));
    }
}
