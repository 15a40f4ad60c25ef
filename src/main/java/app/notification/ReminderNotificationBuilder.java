/*
 * Assembles the Android reminder notification for a task on the cc_channel channel.
 * buildNotificationBuilder sets the content, sound, delete and tap intents, a big-text style, and
 * the phone postpone and complete buttons. buildNotification then adds the wearable extension from
 * WearActionBuilder, sets the priority and builds. NotificationActionFactory supplies every intent
 * and action, so what tapping, dismissing or pressing a button does is decided there. Each
 * buildNotification call starts a new NotificationCompat.Builder from the stored constructor
 * inputs, so two calls give two independent notifications.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the phone reminder for one task notification. The same requestId is shared by its delete
 * intent, content intent and action buttons. The title is the reminder text, the text the task name.
 */
public final class ReminderNotificationBuilder {
    private final Context context;
    private final GtdNotification notification;
    private final int requestId;
    private final Task task;
    private final String group;
    private final Uri soundsUri;

    /**
     * The sound URI, context, task and notification must be non-null. group (the key of the
     * summary the reminder is shown under) may be null.
     */
    public ReminderNotificationBuilder(Uri uri, Context context, Task task,
            GtdNotification gtdNotification, int requestId, String group) {
        Intrinsics.checkNotNullParameter(uri, "soundsUri");
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(gtdNotification, "notification");
        this.soundsUri = uri;
        this.context = context;
        this.task = task;
        this.notification = gtdNotification;
        this.requestId = requestId;
        this.group = group;
    }

    /**
     * Returns a BigTextStyle rather than a wearable extender. When expanded, the full task name is
     * shown under the same reminder title that the collapsed view uses.
     */
    private final NotificationCompat.BigTextStyle createWearableExtender(Task task, GtdNotification gtdNotification) {
        return new NotificationCompat.BigTextStyle()
                .bigText(task.name)
                .setBigContentTitle(com.cyvarix.gtd.notification.NotificationActionFactory.getNotificationText(this.context, gtdNotification));
    }

    private final NotificationCompat.Builder buildNotificationBuilder() {
        // The timestamp is taken when the notification is built, not from the task, and
        // setShowWhen makes it visible. The delete intent call passes mask 8, which leaves the
        // fourth argument, given as null, at its declared default.
        NotificationCompat.Builder deleteIntent =
                new NotificationCompat.Builder(this.context, "cc_channel")
                        .setContentText(this.task.name)
                        .setCategory("reminder")
                        .setContentTitle(com.cyvarix.gtd.notification.NotificationActionFactory.getNotificationText(this.context, this.notification))
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.icon_app_notification)
                        .setDeleteIntent(com.cyvarix.gtd.notification.NotificationActionFactory.deleteOneIntent$default(
                                this.context, this.notification, this.requestId, null, 8, null
                        ))
                        .setAutoCancel(true)
                        .setContentIntent(com.cyvarix.gtd.notification.NotificationActionFactory.contentIntent(
                                this.context,
                                CollectionsKt.listOf(this.notification),
                                this.task, null, this.requestId))
                        .setStyle(createWearableExtender(this.task, this.notification))
                        .setShowWhen(true)
                        .setSound(this.soundsUri)
                        .addAction(
                                com.cyvarix.gtd.notification.NotificationActionFactory.postponeAction(
                                        this.context, this.notification,
                                        this.notification.getTaskId(), this.requestId,
                                        R.drawable.reminder_notification, R.string.postpone_notification_1
                                )
                        );

        // The phone buttons appear in the order they are added, so postpone comes before complete.
        NotificationCompat.Builder builder = deleteIntent
                // Complete button
                .addAction(
                        com.cyvarix.gtd.notification.NotificationActionFactory.completeAction(
                                this.context, this.notification, this.notification.getTaskId(),
                                this.requestId, R.drawable.complete_notification
                        )
                );
        // The group is set only when it is non-null and non-empty. Otherwise the reminder stands
        // alone.
        if (this.group != null && this.group.length() > 0) {
            builder.setGroup(this.group);
        }
        return builder;
    }


    /**
     * The tag must be non-null, and it and requestCode are used only by the wear actions. behavior
     * becomes the priority, which NotificationCompat defines from -2 (PRIORITY_MIN) to 2
     * (PRIORITY_MAX).
     */
    public final Notification buildNotification(String tag, int requestCode, int behavior) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        NotificationCompat.Builder baseNotification = buildNotificationBuilder();
        // WearActionBuilder receives requestId as its notification id. A wearable extender that
        // carries actions makes wearables show those actions instead of the phone buttons.
        NotificationCompat.Builder extender =
                baseNotification
                        .extend(
                                new WearActionBuilder(this.context, this.notification, tag,
                                        this.requestId, requestCode, this.task
                                )
                                        .buildWearableExtender()
                        );
        Notification built = extender
                .setPriority(behavior)
                .build();
        Intrinsics.checkNotNullExpressionValue(built, "makeDefaultNotificationB\u2026ehavior)\n        .build()");
        return built;
    }
}
