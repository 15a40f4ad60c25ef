/*
 * Receives notification broadcasts and routes them on an integer action code. Some codes cancel
 * notifications directly through the shared NotificationHelper, using NotificationIdentifier
 * extras. Others pass the parcelled GtdNotification data to NotificationActionHandler to dismiss,
 * open, snooze, complete or delete. onReceive assigns the manager field before the switch, and the
 * dismiss helpers read that field, so they rely on that order. NotificationIdentifier is the
 * parcelable tag/id/group key that senders put into intent extras so this receiver can cancel
 * exactly that notification.
 */
package com.cyvarix.gtd.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvarix.gtd.data.model.GtdNotification;

import java.util.ArrayList;

import app.database.GtdRepository;
import app.util.Logger;
import app.notification.NotificationActionHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles broadcasts from the PendingIntents built in NotificationActionFactory and
 * GroupNotificationBuilder, dispatching on the "notification_action" code.
 */
public final class NotificationReceiver extends BroadcastReceiver {

    /**
     * Set again from NotificationHelper.instance on every onReceive; the dismiss helpers read it
     * rather than taking a parameter.
     */
    private NotificationHelper manager;

    /**
     * A missing "notification_id" extra means nothing is cancelled. For the summary intent from
     * GroupNotificationBuilder this calls cancelNotification(null, summaryId).
     */
    private final void dismissNotification(Intent intent) {
        NotificationIdentifier idForOnOff = (NotificationIdentifier)intent.getParcelableExtra("notification_id");
        if (idForOnOff != null) {
            NotificationHelper helper = manager;
            if (helper != null) {
                helper.cancelNotification(idForOnOff.getTag(), idForOnOff.getNotificationId());
            }
        }
    }

    /**
     * Cancels each identifier in "child_notification_ids"; a missing list is treated as empty, so
     * nothing is cancelled.
     */
    private final void dismissChildren(Intent intent) {
        ArrayList childNotifications = intent.getParcelableArrayListExtra("child_notification_ids");
        if (childNotifications == null) {
            childNotifications = new ArrayList();
        }

        if (!childNotifications.isEmpty()) {
            for (NotificationIdentifier childNotification : (ArrayList<NotificationIdentifier>) childNotifications) {
                NotificationHelper helper = manager;
                if (helper != null) {
                    helper.cancelNotification(childNotification.getTag(), childNotification.getNotificationId());
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The action code defaults to 0 when the extra is absent, which also sends the switch to
        // its default branch.
        Logger.log("onReceive, action [%s / %s], intent [%s]", new Object[]{intent.getAction(), intent.getIntExtra("notification_action", 0), intent});
        manager = NotificationHelper.instance;
        NotificationHelper helper = manager;
        if (helper != null) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            // Initialised with the application context so the helper does not keep the receiver's
            // short-lived context.
            helper.init(applicationContext);
        }

        GtdRepository repository = GtdRepository.INSTANCE;
        NotificationHelper actionManager = manager;
        // Throws if no helper instance exists, so the switch below only runs with a non-null
        // manager.
        Intrinsics.checkNotNull(actionManager);
        NotificationActionHandler actionHandler = new NotificationActionHandler(context, repository, actionManager);
        // Action codes are put into the intents by NotificationActionFactory and GroupNotificationBuilder
        switch(intent.getIntExtra("notification_action", 0)) {
            // Code 667: children are cancelled first, then the handler dismisses the parcelled
            // notifications; a missing list becomes an empty one.
            case 667: {
                dismissChildren(intent);
                ArrayList childArrayList = intent.getParcelableArrayListExtra("notifications");
                if (childArrayList == null) {
                    childArrayList = new ArrayList();
                }

                ArrayList notificationsForDelete1 = childArrayList;
                actionHandler.dismissNotifications(notificationsForDelete1);
                break;
            }
            // Code 668 is the summary tap from GroupNotificationBuilder: the summary is cancelled,
            // then the listed notifications are opened with the original intent.
            case 668: {
                ArrayList notifications = intent.getParcelableArrayListExtra("notifications");
                if (notifications == null) {
                    notifications = new ArrayList();
                }

                dismissNotification(intent);
                actionHandler.openNotifications(notifications, intent);
                break;
            }
            // Code 669 snoozes with amount 24. Unlike code 670, the extra is passed without an
            // empty-notification fallback.
            case 669:
                dismissNotification(intent);
                actionHandler.snoozeNotification((GtdNotification)intent.getParcelableExtra("notification"), 24);
                break;
            // Code 670 snoozes with amount 1, and a missing notification extra is replaced by a
            // new empty GtdNotification.
            case 670: {
                dismissNotification(intent);
                GtdNotification postponedNot = (GtdNotification)intent.getParcelableExtra("notification");
                actionHandler.snoozeNotification(postponedNot == null ? new GtdNotification() : postponedNot, 1);
                break;
            }
            // Code 671 completes the task only when getTaskId returns a non-null id; the
            // notification is dismissed either way.
            case 671: {
                dismissNotification(intent);
                GtdNotification completedNot = (GtdNotification)intent.getParcelableExtra("notification");
                if (completedNot == null) {
                    completedNot = new GtdNotification();
                }

                String taskId = completedNot.getTaskId();
                if (taskId != null) {
                    actionHandler.completeTaskFromNotification(taskId, completedNot);
                }
                break;
            }
            // Code 672 reads the notification and its children, cancels the notification, then
            // deletes the task together with those children if a task id is present.
            case 672: {
                GtdNotification notification = (GtdNotification)intent.getParcelableExtra("notification");
                if (notification == null) {
                    notification = new GtdNotification();
                }
                ArrayList childrenNotifications = intent.getParcelableArrayListExtra("notifications");
                if (childrenNotifications == null) {
                    childrenNotifications = new ArrayList();
                }
                ArrayList children = childrenNotifications;
                dismissNotification(intent);

                String taskId = notification.getTaskId();
                if (taskId != null) {
                    actionHandler.deleteTaskAndNotifications(taskId, children);
                }
                break;
            }
            // Any other code, including 0 from a missing extra, only refreshes the helper.
            default: {
                NotificationHelper defaultHelper = manager;
                if (defaultHelper != null) {
                    defaultHelper.refresh();
                }
                break;
            }
        }

    }

    /**
     * The parcel layout is id, then tag, then group. writeToParcel and the private Parcel
     * constructor must keep that same order, or the fields are read back swapped.
     */
    public static final class NotificationIdentifier implements Parcelable {

        private final String tag;
        private final int notificationId;
        private final String group;
        public static final Creator CREATOR = new Creator(null);

        /**
         * Lets Creator, which sits outside this class's private scope in the generated shape,
         * reach the private Parcel constructor; the marker argument is ignored.
         */
        public NotificationIdentifier(Parcel parcel, DefaultConstructorMarker marker) {
            this(parcel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeInt(notificationId);
            dest.writeString(tag);
            dest.writeString(group);
        }

        public NotificationIdentifier(String tag, int notificationId, String group) {
            this.notificationId = notificationId;
            this.tag = tag;
            this.group = group;
        }

        /**
         * Leaves group null; cancellation only uses tag and id, so group is not needed here.
         */
        public NotificationIdentifier(String tag, int notificationId) {
            this(tag, notificationId, (String)null);
        }

        private NotificationIdentifier(Parcel parcel) {
            notificationId = parcel.readInt();
            tag = parcel.readString();
            group = parcel.readString();
        }

        public final int getNotificationId() {
            return notificationId;
        }

        public final String getTag() {
            return tag;
        }

        /**
         * Exposed as the static CREATOR field that Android looks up to rebuild
         * NotificationIdentifier objects, and their arrays, from parcelled intent extras.
         */
        public static final class Creator implements Parcelable.Creator {
            public Creator(DefaultConstructorMarker marker) {
                this();
            }

            private Creator() {}

            @Override
            public NotificationIdentifier createFromParcel(Parcel source) {
                Intrinsics.checkNotNullParameter(source, "source");
                return new NotificationIdentifier(source, (DefaultConstructorMarker)null);
            }

            @Override
            public NotificationIdentifier[] newArray(int size) {
                return new NotificationIdentifier[size];
            }
        }
    }
}
