/*
 * Sends task commands from the watch to the phone as Wearable messages, handling one intent at a
 * time on the IntentService worker thread. onHandleIntent maps each intent action to a message
 * path. sendMessage connects if needed and delivers to the connected nodes. Outcomes surface
 * through TaskNotifier notifications or a ResultRunnable posted to the Handler made in onCreate.
 * The client is connected in onCreate and disconnected in onDestroy, so it lives as long as
 * intents are queued.
 */
package com.cyvarix.gtd.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.cyvarix.gtd.util.SettingsStore;
import com.cyvarix.gtd.data.Task;
import com.cyvarix.gtd.notification.TaskNotifier;

import java.util.concurrent.TimeUnit;

public class MessageSenderService extends IntentService {

    private GoogleApiClient googleApiClient;
    /**
     * Created in onCreate, which runs on the main thread, so ResultRunnable posts run there rather
     * than on the worker.
     */
    private Handler handler;

    public MessageSenderService() {
        super("MessageSenderService");
    }

    /**
     * Counts successful task creations in SettingsStore and shows the task-created notification
     * only while the count is below 3. Counts 0, 1 and 2 become 1, 2 and 3, each with a
     * notification; after that nothing is shown.
     */
    private void bumpRetryCount() {
        int rc = SettingsStore.getCreatedTaskCount(this);
        if (rc < 3) {
            SettingsStore.setCreatedTaskCount(this, ++rc);
            TaskNotifier.getInstance(this).showTaskCreated(this);
        }
    }

    /**
     * action is passed unchanged to ResultRunnable: callers pass 1 after a task action and 2 after
     * openPhone or openDaily.
     */
    private void postResult(int action) {
        handler.post(new ResultRunnable(this, action));
    }

    /**
     * The notification is cancelled only when the intent carries extra_identifier; otherwise
     * nothing happens.
     */
    private void dismissNotification(Intent intent) {
        MessageSenderService.NotificationIdentifier identifier = intent.getParcelableExtra(
                "extra_identifier");
        if (identifier != null) {
            TaskNotifier.getInstance(this).cancel(identifier);
        }
    }

    /**
     * Sends the task's id as payload, so extra_task must be present or getId throws
     * NullPointerException. On success the originating notification is dismissed and result 1 is
     * posted; on failure only sendMessage's own error notice appears.
     */
    private void sendTaskAction(Intent intent, String message) {
        Task t = intent.getParcelableExtra(
                "extra_task");
        boolean result = sendMessage(message, t.getId());
        if (result) {
            dismissNotification(intent);
            postResult(1);
        }
    }

    private boolean sendMessage(final String message, final String data) {
        return sendMessage(message, data, true);
    }

    /**
     * Returns true as soon as one connected node accepts the message, trying nodes in the order
     * getConnectedNodes lists them. With no connected nodes it returns false and shows no error;
     * with showErrorOnFail set, each rejecting node adds its own error notification.
     */
    private boolean sendMessage(final String message, final String data,
                                boolean showErrorOnFail) {
        // If not connected, waits up to 10 seconds. A failed connect sends nothing.
        boolean connected = googleApiClient.isConnected();
        if (!connected) {
            ConnectionResult connectionResult =
                    googleApiClient.blockingConnect(10, TimeUnit.SECONDS);
            if (!connectionResult.isSuccess() && showErrorOnFail) {
                notifySendFailed();
            }
            // a client that failed to connect never answers the node query
            if (!connectionResult.isSuccess()) {
                return false;
            }
        }

        // await blocks the calling thread, which is the worker here, since onHandleIntent never
        // runs on the main thread.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        for (Node node : nodes.getNodes()) {
            // The path gets a leading slash, so "complete" becomes /complete. Empty or null data
            // sends no payload; otherwise the string's bytes in the default charset are sent.
            MessageApi.SendMessageResult sendMessageResult = Wearable.MessageApi.sendMessage(googleApiClient,
                    node.getId(), "/" + message,
                    TextUtils.isEmpty(data) ? null : data.getBytes()).await();

            if (sendMessageResult.getStatus().isSuccess()) {
                return true;
            } else if (showErrorOnFail) {
                notifySendFailed();
            }
        }

        return false;
    }

    private void notifySendFailed() {
        TaskNotifier.getInstance(this).showSendError(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // connect is asynchronous, so the first intent may find the client still connecting;
        // sendMessage then waits for it.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        googleApiClient.connect();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Actions outside this chain are ignored.
        if ("save_task".equals(intent.getAction())) {
            // The text arrives from the intent forwarded by VoiceStubActivity; the counter
            // advances only after the phone accepted the message.
            boolean result = sendMessage("create",
                    intent.getStringExtra(Intent.EXTRA_TEXT));
            if (result) {
                bumpRetryCount();
            }
        } else if ("open_cb".equals(intent.getAction())) {
            // The result is ignored; a failure only shows the send-error notification.
            sendMessage("openCB", null);
        } else if ("complete_task".equals(intent.getAction())) {
            sendTaskAction(intent, "complete");
        } else if ("postpone_24_task".equals(intent.getAction())) {
            sendTaskAction(intent, "postpone24");
        } else if ("delete_task".equals(intent.getAction())) {
            sendTaskAction(intent, "delete");
        } else if ("open_phone_task".equals(intent.getAction())) {
            // Works like sendTaskAction but keeps the notification and posts result 2.
            Task t = intent.getParcelableExtra(
                    "extra_task");
            boolean result = sendMessage("openPhone", t.getId());
            if (result) {
                postResult(2);
            }
        } else if ("get_tasks_daily".equals(intent.getAction()) ||
                "ACTION_CHECK_TASKS_DAILY".equals(intent.getAction())) {
            // Both actions send the same get_daily request; the explicit true matches what the
            // two-argument overload passes.
            sendMessage("get_daily", null, true);
            Log.e(getClass().getSimpleName(), "sent get tasks message");
        } else if ("open_daily".equals(intent.getAction())) {
            if (sendMessage("openDaily", null)) {
                postResult(2);
            }
        }
    }


    /**
     * Identifies a notification by tag and id so a later intent can cancel it. It is parcelled as
     * an int then a string, and the parcel constructor must read in that order.
     */
    public static class NotificationIdentifier implements Parcelable {

        public static final Parcelable.Creator CREATOR = new NotificationIdentifierCreator();

        private final int notificationId;
        private final String tag;

        NotificationIdentifier(Parcel parcel) {
            this.notificationId = parcel.readInt();
            this.tag = parcel.readString();
        }

        public NotificationIdentifier(String tag, int notificationId) {
            this.notificationId = notificationId;
            this.tag = tag;
        }

        public int getId() {
            return notificationId;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(notificationId);
            dest.writeString(tag);
        }
    }
}
