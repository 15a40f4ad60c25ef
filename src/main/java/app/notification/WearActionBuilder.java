/*
 * Builds the Android Wear extension of a task reminder. buildWearableExtender adds four actions
 * from NotificationActionFactory, all with the same notification, tag and notification id, then
 * appends a memo page when the task has a memo. The helpers add to the extender passed in and
 * return it, so buildWearableExtender can ignore their return values. An instance only stores its
 * constructor inputs, and ReminderNotificationBuilder creates a new one for each notification it
 * builds.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;

import kotlin.jvm.internal.Intrinsics;

public final class WearActionBuilder {
    private final Context context;
    private final GtdNotification notification;
    private final String tag;
    private final int notificationId;
    private final int requestCode;
    private final Task task;

    /**
     * context, notification and task are null-checked here, but tag is not. notificationId is the
     * id shared by every action of one reminder.
     */
    public WearActionBuilder(Context context, GtdNotification gtdNotification, String tag,
            int notificationId, int requestCode, Task task) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(gtdNotification, "notification");
        Intrinsics.checkNotNullParameter(task, "task");
        this.context = context;
        this.notification = gtdNotification;
        this.tag = tag;
        this.notificationId = notificationId;
        this.requestCode = requestCode;
        this.task = task;
    }

    /**
     * Uses the wear-specific complete icon. The action is added to the given extender, and that
     * same extender is returned.
     */
    private final NotificationCompat.WearableExtender addCompleteAction(
            NotificationCompat.WearableExtender extender, GtdNotification gtdNotification, String tag, int notificationId, int requestCode
    ) {
        Context context = this.context;
        int icon = R.drawable.complete_notification_wear;
        return extender
                .addAction(com.cyvarix.gtd.notification.NotificationActionFactory.completeAction(context, gtdNotification, tag, notificationId, icon));
    }

    private final NotificationCompat.WearableExtender addDeleteAction(
            NotificationCompat.WearableExtender extender, GtdNotification gtdNotification, String tag, int notificationId
    ) {
        Context context = this.context;
        int icon = R.drawable.delete_notification_wear;
        return extender
                .addAction(com.cyvarix.gtd.notification.NotificationActionFactory.deleteAction(context, gtdNotification, tag, notificationId, icon));
    }

    /**
     * Public, with extender checked under the receiver name <this>, so callers can add the daily
     * postpone to any extender. Both extender and notification must be non-null.
     */
    public final NotificationCompat.WearableExtender addPostponeDailyAction(
            NotificationCompat.WearableExtender extender, GtdNotification gtdNotification, String tag, int notificationId
    ) {
        Intrinsics.checkNotNullParameter(extender, "<this>");
        Intrinsics.checkNotNullParameter(gtdNotification, "notification");
        Context context = this.context;
        int icon = R.drawable.reminder_notification_wear;
        return extender
                .addAction(com.cyvarix.gtd.notification.NotificationActionFactory.postponeDailyAction(context, gtdNotification, tag, notificationId, icon));
    }

    /**
     * Uses the wear-specific icon and title string, in contrast to the phone postpone button,
     * which uses postpone_notification_1.
     */
    public final NotificationCompat.WearableExtender addPostponeAction(
            NotificationCompat.WearableExtender extender, GtdNotification gtdNotification, String tag, int notificationId, int requestCode
    ) {
        Intrinsics.checkNotNullParameter(extender, "<this>");
        Intrinsics.checkNotNullParameter(gtdNotification, "notification");
        Context context = this.context;
        int icon = R.drawable.reminder_notification_wear;
        int title = R.string.postpone_notification_1_wear;
        return extender
                .addAction(com.cyvarix.gtd.notification.NotificationActionFactory.postponeAction(context, gtdNotification, tag, notificationId, icon, title));
    }

    public final NotificationCompat.WearableExtender buildWearableExtender() {
        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();
        // The order of these four calls sets the order of the actions on the watch: postpone,
        // daily postpone, complete, delete.
        addPostponeAction(extender, this.notification, this.tag, this.notificationId, this.requestCode);
        addPostponeDailyAction(extender, this.notification, this.tag, this.notificationId);
        addCompleteAction(extender, this.notification, this.tag, this.notificationId, this.requestCode);
        addDeleteAction(extender, this.notification, this.tag, this.notificationId);
        CharSequence charSequence = this.task.memo;
        // A null or empty memo returns the extender with only the four actions and no extra page.
        if (charSequence == null || charSequence.length() == 0) {
            return extender;
        }
        // The task memo is shown as an extra page
        Notification goalPage =
                        new NotificationCompat.Builder(this.context, "cc_channel")
                                .setContentTitle(this.context.getString(R.string.goal))
                                .setContentText(this.task.memo)
                                .build();
        Intrinsics.checkNotNullExpressionValue(goalPage, "Builder(ctx, CHANNEL_ID)\u2026ntText(task.memo).build()");
        extender.addPage(goalPage);
        return extender;
    }
}
