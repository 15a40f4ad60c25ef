/*
 * Builds a group-summary notification for a list of reminders, with one inbox line for each
 * reminder whose task the repository can still find. The constructor only stores its inputs, and
 * build() uses them. build() returns null when the list is null or empty, so a caller gets no
 * summary to post in that case. Swiping the summary away fires the delete intent from
 * NotificationActionFactory. Tapping it sends a broadcast to NotificationReceiver with action code
 * 668, which cancels the summary and opens the listed notifications.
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
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdNotification;

import java.util.ArrayList;
import java.util.List;

import app.repository.NotificationRepository;
import kotlin.jvm.internal.Intrinsics;

public final class GroupNotificationBuilder {

    private final Context context;
    /**
     * Not null-checked in the constructor, unlike the other references; build() turns a null list
     * into a null result.
     */
    private final List notifications;
    private final int notificationId;
    private final List identifiers;
    private final NotificationRepository notificationRepository;
    private final String group;
    private final String groupName;
    private final Uri soundsUri;

    public GroupNotificationBuilder(Context ctx, int notificationId, List notifications, List identifiers, NotificationRepository notificationRepository, String group, String groupName, Uri soundsUri) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(identifiers, "identifiers");
        Intrinsics.checkNotNullParameter(notificationRepository, "notificationRepo");
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(groupName, "groupName");
        Intrinsics.checkNotNullParameter(soundsUri, "soundsUri");
        context = ctx;
        this.notificationId = notificationId;
        this.notifications = notifications;
        this.identifiers = identifiers;
        this.notificationRepository = notificationRepository;
        this.group = group;
        this.groupName = groupName;
        this.soundsUri = soundsUri;
    }

    /**
     * The request code is always 7, so the action string "group " + group is what keeps each
     * group's PendingIntent separate. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * matching intent with the latest list.
     */
    private final PendingIntent createGroupContentIntent(List notifications, int notificationId, String group) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("group " + group);
        intent.putParcelableArrayListExtra("notifications", new ArrayList(notifications));
        intent.putExtra("notification_action", 668);
        intent.putExtra("extra:viewMode", 1);
        // The tag is null and the id is this summary's id, so the receiver's dismissNotification
        // cancels this summary itself; the third value is the literal "empty".
        intent.putExtra("notification_id", new NotificationReceiver.NotificationIdentifier((String)null, notificationId, "empty"));
        int flags;
        // From Android S onward a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there; older versions take FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 7, intent, flags);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(\n          …          flags\n        )");
        return broadcast;
    }

    public final Notification build() {
        List list = this.notifications;
        if (list == null) {
            return null;
        } else if (list.isEmpty()) {
            return null;
        } else {
            List notificationList = list;
            // For example, groupName "Work" with 3 notifications gives the title "Work: 3". The
            // count uses the full list, including notifications whose task is not found below.
            NotificationCompat.InboxStyle inboxStyle = (new NotificationCompat.InboxStyle()).setBigContentTitle(this.groupName + ": " + notificationList.size());
            Intrinsics.checkNotNullExpressionValue(inboxStyle, "InboxStyle()\n           …{notificationList.size}\")");

            for (GtdNotification notification : (List<GtdNotification>) notificationList) {
                BasicEntry entry = this.notificationRepository.getTaskForNotification(notification);
                // A notification whose task lookup returns null gets no line but still counts in
                // the title and content text.
                if (entry != null) {
                    inboxStyle.addLine(NotificationActionFactory.getNotificationText(this.context, notification) + ": " + entry.name);
                }
            }

            // setPriority(1) is NotificationCompat.PRIORITY_HIGH. setGroupSummary with
            // setGroup(group) makes this the summary for notifications posted under the same group
            // key.
            return (new NotificationCompat.Builder(this.context, "cc_channel")).setContentText(this.groupName + ": " + notificationList.size()).setSmallIcon(R.drawable.icon_app_notification).setAutoCancel(true).setGroupSummary(true).setGroup(this.group).setStyle(inboxStyle).setSound(this.soundsUri).setCategory("reminder").setPriority(1).setDeleteIntent(NotificationActionFactory.deleteGroupIntent(this.context, notificationList, this.notificationId, this.group, this.identifiers)).setContentIntent(this.createGroupContentIntent(notificationList, this.notificationId, this.group)).build();
        }
    }
}
