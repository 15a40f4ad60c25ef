/*
 * Builds the pieces of a task reminder notification: the alarm-sound setup, the PendingIntents and
 * buttons whose taps are broadcast back to NotificationReceiver, and the reminder's text. Each
 * builder makes an explicit intent to NotificationReceiver that carries an action code under
 * "notification_action", the reminder or reminders as parcelables, and a
 * NotificationReceiver.NotificationIdentifier of tag and id, so the receiver knows what to do and
 * which shown notification to remove. Each intent action string holds the notification id, group
 * or notification number, and each builder passes its own request code (0 to 6). Android does not
 * compare extras when it matches PendingIntents, so these keep intents for different reminders
 * apart under FLAG_UPDATE_CURRENT.
 */
package com.cyvarix.gtd.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import app.notification.NotificationTextFormatter;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationActionFactory {

    public static final void applyAlarmSound(Notification notification, Uri uri) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // 16 is Notification.FLAG_AUTO_CANCEL, so a tap on the notification also dismisses it.
        notification.flags |= 16;

        // From Android O on, sound, vibration and priority come from the notification channel, so
        // these per-notification fields are only set on older versions; defaults 6 is
        // DEFAULT_VIBRATE (2) plus DEFAULT_LIGHTS (4), with the sound taken from the uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.defaults = 6;
            notification.priority = Notification.PRIORITY_HIGH;
            notification.sound = uri;
        }
    }

    /**
     * Swipe-away intent for a single reminder: action code 667, the reminder wrapped in a
     * one-element list, a null tag and request code 6. The child ids are copied into a new
     * ArrayList, so later changes to the caller's list do not reach the intent.
     */
    public static final PendingIntent deleteOneIntent(Context ctx, GtdNotification notification, int notificationId,
                                                      List childNotifications) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intrinsics.checkNotNullParameter(childNotifications, "childIdentifiers");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("delete one " + notification.getId());
        intent.putExtra("notification_action", 667);
        intent.putParcelableArrayListExtra("notifications", CollectionsKt.arrayListOf(new GtdNotification[]{notification}));
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier((String)null, notificationId));
        intent.putExtra("child_notification_ids", new ArrayList(childNotifications));
        // Android 12 (S) and later require an explicit mutability flag on every PendingIntent;
        // older versions get FLAG_UPDATE_CURRENT alone, which replaces the extras of a matching
        // earlier intent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 6, intent, flags);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(\n        ct…tent,\n        flags\n    )");
        return broadcast;
    }

    /**
     * When bit 8 of mask is set the child list was left out, and an empty list is put in its
     * place; mask 0 passes the given list through.
     */
    public static PendingIntent deleteOneIntent$default(Context context, GtdNotification gtdNotification, int notificationId, List list, int mask, Object extra) {
        if ((mask & 8) != 0) {
            list = new ArrayList<>();
        }

        return deleteOneIntent(context, gtdNotification, notificationId, (List)list);
    }

    /**
     * Swipe-away intent for a notification group: the same action code 667 as deleteOneIntent, but
     * the action string holds the group name and the whole list is copied. It uses request code 5,
     * so a group intent never matches a single one.
     */
    public static final PendingIntent deleteGroupIntent(Context ctx, List notifications, int notificationId, String group, List childNotifications) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(childNotifications, "childIdentifiers");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("delete " + group);
        intent.putExtra("notification_action", 667);
        intent.putParcelableArrayListExtra("notifications", new ArrayList(notifications));
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier((String)null, notificationId));
        intent.putExtra("child_notification_ids", new ArrayList(childNotifications));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 5, intent, flags);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(\n        ct…tent,\n        flags\n    )");
        return broadcast;
    }

    /**
     * Delete button: action code 672. Unlike the swipe-away intents it sends the reminder alone
     * under "notification" and keeps the given tag in the identifier. Request code 0.
     */
    public static final NotificationCompat.Action deleteAction(Context ctx, GtdNotification notification, String tag, int notificationId, int notificationIcon) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("delete one " + notification.getId());
        intent.putExtra("notification_action", 672);
        intent.putExtra("notification", notification);
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier(tag, notificationId));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 0, intent, flags);
        return new NotificationCompat.Action(notificationIcon, ctx.getString(R.string.delete_notification), broadcast);
    }

    /**
     * Tap on the notification body: action code 668, with viewMode 1 and the task under "obj", so
     * the receiver can open that task. The action string holds the notification id rather than a
     * reminder id, so each shown notification gets its own content intent.
     */
    public static final PendingIntent contentIntent(Context ctx, List notifications, Task task, String tag, int notificationId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        Intrinsics.checkNotNullParameter(task, "task");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("content " + notificationId);
        intent.putParcelableArrayListExtra("notifications", new ArrayList(notifications));
        intent.putExtra("notification_action", 668);
        intent.putExtra("extra:viewMode", 1);
        intent.putExtra("obj", task);
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier(tag, notificationId));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 1, intent, flags);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(\n        ct…tent,\n        flags\n    )");
        return broadcast;
    }

    /**
     * Complete button: action code 671. The tag goes both into the identifier and under the
     * platform's EXTRA_NOTIFICATION_TAG key. Request code 3.
     */
    public static final NotificationCompat.Action completeAction(Context ctx, GtdNotification notification, String tag, int notificationId, int notificationIcon) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("complete " + notification.getId());
        intent.putExtra("notification_action", 671);
        intent.putExtra("android.intent.extra.NOTIFICATION_TAG", tag);
        intent.putExtra("notification", notification);
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier(tag, notificationId));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 3, intent, flags);
        return new NotificationCompat.Action(notificationIcon, ctx.getString(R.string.complete_notification), broadcast);
    }

    /**
     * Postpone button: action code 670, request code 4. postponeHours goes to getString, so it is
     * the string resource id of the button label, not a count of hours.
     */
    public static final NotificationCompat.Action postponeAction(Context ctx, GtdNotification notification, String tag, int notificationId, int notificationIcon, int postponeHours) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("postpone " + notification.getId());
        intent.putExtra("notification_action", 670);
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier(tag, notificationId));
        intent.putExtra("notification", notification);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 4, intent, flags);
        return new NotificationCompat.Action(notificationIcon, ctx.getString(postponeHours), broadcast);
    }

    /**
     * Postpone-by-a-day button: action code 669, request code 2. Its label is fixed to the 24-hour
     * string, and its action string starts "postpone daily", which keeps it from matching the
     * plain postpone intent of the same reminder.
     */
    public static final NotificationCompat.Action postponeDailyAction(Context ctx, GtdNotification notification, String tag, int notificationId, int notificationIcon) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("postpone daily " + notification.getId());
        intent.putExtra("notification_action", 669);
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier(tag, notificationId));
        intent.putExtra("notification", notification);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 2, intent, flags);
        return new NotificationCompat.Action(notificationIcon, ctx.getString(R.string.postpone_notification_24), broadcast);
    }

    /**
     * A nonzero offset gives the formatted offset title, which also gets the type. With offset 0,
     * type 2 gives the "task ended" text and any other type the "task started" text. For example,
     * offset 0 and type 1 gives "started".
     */
    public static final String getNotificationText(Context ctx, GtdNotification notification) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(notification, "notification");
        String text;
        if (notification.getOffset() != 0L) {
            text = NotificationTextFormatter.getOffsetTitle(ctx, notification.getOffset(), notification.getType());
        } else if (notification.getType() == 2) {
            text = ctx.getString(R.string.notify_task_ended);
        } else {
            text = ctx.getString(R.string.notify_task_started);
        }

        return text;
    }
}
