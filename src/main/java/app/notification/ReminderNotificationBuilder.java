package app.notification;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;

import app.collections.ListUtils;

import app.kotlin.m_2;

/**
 * Builds the phone reminder for one task notification. The same requestId is shared by its delete
 * intent, content intent and action buttons.
 */
public final class ReminderNotificationBuilder {
    private final Context context;
    private final GtdNotification notification;
    private final int requestId;
    private final Task task;
    private final String subText;
    private final Uri soundsUri;

    /**
     * The sound URI, context, task and notification must be non-null. subText may be null.
     */
    public ReminderNotificationBuilder(Uri uri, Context context, Task task,
            GtdNotification gtdNotification, int requestId, String subText) {
        m_2.f(uri, "soundsUri");
        m_2.f(context, "ctx");
        m_2.f(task, "task");
        m_2.f(gtdNotification, "notification");
        this.soundsUri = uri;
        this.context = context;
        this.task = task;
        this.notification = gtdNotification;
        this.requestId = requestId;
        this.subText = subText;
    }

    private final NotificationCompat.h_2 createWearableExtender(Task task, GtdNotification gtdNotification) {
        return new NotificationCompat.h_2()
                .h(task.name)
                .i(com.cyvarix.gtd.notification.NotificationActionFactory.getNotificationText(this.context, gtdNotification));
    }

    private final NotificationCompat.Builder buildNotificationBuilder() {
        NotificationCompat.Builder deleteIntent =
                new NotificationCompat.Builder(this.context, "cc_channel")
                        .k(this.task.name)
                        .h("reminder")
                        .l(com.cyvarix.gtd.notification.NotificationActionFactory.getNotificationText(this.context, this.notification))
                        .y(System.currentTimeMillis())
                        .u(R.drawable.icon_app_notification)
                        .m(com.cyvarix.gtd.notification.NotificationActionFactory.deleteOneIntent(
                                this.context, this.notification, this.requestId, null, 8, null
                        ))
                        .g(true)
                        .j(com.cyvarix.gtd.notification.NotificationActionFactory.contentIntent(
                                this.context,
                                ListUtils.listOf(this.notification),
                                this.task, null, this.requestId))
                        .w(createWearableExtender(this.task, this.notification))
                        .s(true)
                        .v(this.soundsUri)
                        .b(
                                com.cyvarix.gtd.notification.NotificationActionFactory.postponeAction(
                                        this.context, this.notification,
                                        this.notification.getTaskId(), this.requestId,
                                        R.drawable.reminder_notification, R.string.postpone_notification_1
                                )
                        );

        NotificationCompat.Builder builder = deleteIntent
                // Complete button
                .b(
                        com.cyvarix.gtd.notification.NotificationActionFactory.completeAction(
                                this.context, this.notification, this.notification.getTaskId(),
                                this.requestId, R.drawable.complete_notification
                        )
                );
        // Sub text is set only when it is non-null and non-empty. Otherwise the field stays unset.
        if (this.subText != null && this.subText.length() > 0) {
            builder.o(this.subText);
        }
        return builder;
    }


    /**
     * The tag goes only to the Wear actions. requestId serves as their notification id, while
     * requestCode is passed separately.
     */
    public final Notification buildNotification(String tag, int requestCode, int behavior) {
        m_2.f(tag, "tag");
        // The base builder is created first, and the Wear extender and behavior are layered onto
        // it.
        NotificationCompat.Builder baseNotification = buildNotificationBuilder();
        NotificationCompat.Builder extender =
                baseNotification
                        .d(
                                new WearActionBuilder(this.context, this.notification, tag,
                                        this.requestId, requestCode, this.task
                                )
                                        .buildWearableExtender()
                        );
        Notification built = extender
                .p(behavior)
                .c();
        m_2.e(built, "makeDefaultNotificationB\u2026ehavior)\n        .build()");
        return built;
    }
}
