/*
 * Ties an accessory service connection to its channels and a listener. setConnectionId stores the
 * id and pushes it into every channel so their writes carry it; closeConnection asks the adapter
 * to close the connection by that id. Connection events arrive through a ResultReceiver created
 * without a handler, which maps code 203 to onError and code 300 to onDisconnect on the listener.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.android.sdk.accessory.ConnectionAccessor;

import java.util.List;

public class SAServiceConnection {
    // installs the accessor instance used by the SDK package
    static {
        ConnectionAccessor.instance = new ConnectionAccessorImpl();
    }

    private String connectionId;
    private SAAdapter adapter;
    private List<SAServiceChannel> channels;
    private ConnectionListener listener;
    private ConnectionEventResultReceiver eventReceiver;

    /**
     * Created with a null handler, so results run directly on the thread that sends them. Code 203
     * becomes onError(521) when the bundle is null or its ErrorKey is 203, and onError(522) for
     * any other ErrorKey; code 300 becomes onDisconnect; both are skipped when no listener is set.
     */
    public class ConnectionEventResultReceiver extends ResultReceiver {
        private SAServiceConnection connection;

        public ConnectionEventResultReceiver() {
            super(null);
            this.connection = SAServiceConnection.this;
        }

        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A RuntimeException from the listener is caught and rethrown from a posted task, so
            // it surfaces on the main thread instead of the sending thread.
            try {
                if (resultCode == 203) {
                    Log.i("SAServiceConnection", "onError");
                    if (this.connection.listener != null) {
                        if (resultData == null) {
                            Log.i("SAServiceConnection", "Accessory Detached");
                            this.connection.listener.onError(521);
                            return;
                        } else if (resultData.getInt("ErrorKey") == 203) {
                            Log.i("SAServiceConnection", "Accessory Detached");
                            this.connection.listener.onError(521);
                            return;
                        } else {
                            Log.i("SAServiceConnection", "Re transmission failed");
                            this.connection.listener.onError(522);
                            return;
                        }
                    }
                    return;
                }
                if (resultCode == 300) {
                    Log.i("SAServiceConnection", "DISCONNECT received");
                    if (this.connection.listener != null) {
                        this.connection.listener.onDisconnect();
                        return;
                    }
                    return;
                }
                // Any code other than 203 and 300 is only logged.
                Log.w("SAServiceConnection", "Unhandled connection event:" + resultCode);
            } catch (final RuntimeException e) {
                // rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw e;
                    }
                });
            }
        }
    }

    public interface ConnectionListener {
        int onDisconnect();

        int onError(int errorCode);
    }

    /**
     * The channel list is stored as given, so setConnectionId reaches whatever channels it holds
     * at that time.
     */
    SAServiceConnection(SAAdapter adapter, List<SAServiceChannel> channels, ConnectionListener listener) {
        this.adapter = adapter;
        this.channels = channels;
        this.listener = listener;
        this.eventReceiver = new ConnectionEventResultReceiver();
    }

    /**
     * Must run before channel writes, since each channel sends under the id stored here; the
     * result is always true.
     */
    final boolean setConnectionId(String connectionId) {
        this.connectionId = connectionId;
        for (SAServiceChannel channel : this.channels) {
            Log.i("Channel", "setting connection id for THIS channel " + channel.getChannelId() + " with " + this.connectionId + " local variable value is : " + connectionId);
            channel.setConnectionId(this.connectionId);
        }
        return true;
    }

    final ResultReceiver getEventReceiver() {
        return this.eventReceiver;
    }

    /**
     * Closes by the stored id, so setConnectionId needs to have run first.
     */
    final void closeConnection() {
        this.adapter.closeServiceConnection(this.connectionId);
    }
}
