/*
 * Represents one data channel of a service connection to an accessory. A channel built with an
 * adapter and listener starts its own HandlerThread, and a ResultReceiver bound to that thread's
 * handler turns adapter result codes into listener calls for incoming data, send timeouts and
 * errors. Writes go to the adapter under the connection id, which setConnectionId must supply
 * first; close stops the thread's looper. The Parcelable form carries only the reliable and
 * encrypted flags and the channel id.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.android.sdk.accessory.ChannelAccessor;

import java.io.IOException;

public class SAServiceChannel implements Parcelable {
    // installs the accessor instance used by the SDK package
    static {
        ChannelAccessor.instance = new ChannelAccessorImpl();
    }

    private SAAdapter adapter;
    /**
     * Null until setConnectionId runs; write passes it to the adapter as is.
     */
    private String connectionId;
    private long channelId;
    private ChannelListener listener;
    private EventCallBackResultReceiver resultReceiver;

    private static final class ReceiverHandler extends Handler {
        public ReceiverHandler(Looper looper) {
            super(looper);
        }
    }

    private HandlerThread receiverThread;
    private ReceiverHandler receiverHandler;
    private boolean reliable;
    private boolean encrypted;

    /**
     * Used by the CREATOR; adapter, listener, thread and receiver stay null, so such an instance
     * cannot write or deliver events.
     */
    SAServiceChannel(boolean reliable, boolean encrypted, long channelId) {
        this.reliable = reliable;
        this.encrypted = encrypted;
        this.channelId = channelId;
    }

    SAServiceChannel(long channelId, SAAdapter adapter, ChannelListener listener) {
        this.adapter = adapter;
        this.channelId = channelId;
        this.listener = listener;
        // The thread name carries the channel id, e.g. channel 7 runs on "DataReceiver-7".
        this.receiverThread = new HandlerThread("DataReceiver-" + channelId);
        this.receiverThread.setUncaughtExceptionHandler(new UncaughtHandler());
        this.receiverThread.start();
        // getLooper waits until the started thread has a looper and returns null only if the
        // thread is no longer alive, in which case the handler stays null.
        Looper serviceDataLooper = this.receiverThread.getLooper();
        if (serviceDataLooper != null) {
            this.receiverHandler = new ReceiverHandler(serviceDataLooper);
        } else {
            Log.d("SAServiceChannel", "mDataReceiver.getLooper() is null !!");
        }
        // A ResultReceiver with a null handler runs onReceiveResult on the sending thread, so
        // listener calls land on the receiver thread only when the handler exists.
        this.resultReceiver = new EventCallBackResultReceiver(this.receiverHandler, this.listener);
    }

    final ResultReceiver getResultReceiver() {
        return this.resultReceiver;
    }

    final void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Returns the adapter's result; a RemoteException, raised when the framework process is gone
     * or unbound, becomes an IOException so callers handle one failure type.
     */
    final boolean write(byte[] data) throws IOException {
        try {
            return this.adapter.write(this.connectionId, this.channelId, data);
        } catch (RemoteException e) {
            throw new IOException("Write Failed.Samsung Accessory Framework is not connected/has died.");
        }
    }

    final long getChannelId() {
        return this.channelId;
    }

    final void close() {
        // Pending messages are removed before the looper quits, so no queued event reaches the
        // listener after close; the fields are cleared even when no handler existed.
        if (this.receiverHandler != null && this.receiverHandler.getLooper() != null) {
            this.receiverHandler.removeCallbacksAndMessages(null);
            this.receiverHandler.getLooper().quit();
        }
        this.receiverThread = null;
        this.receiverHandler = null;
    }

    public interface ChannelListener {
        void onSendTimeout(boolean timedOut);

        int onData(byte[] data);

        int onError(String errorMessage, int errorCode);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 for true; the CREATOR reads reliable, encrypted and then the
        // long id in this same order.
        dest.writeByte(this.reliable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.encrypted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.channelId);
    }

    static class EventCallBackResultReceiver extends ResultReceiver {
        private ChannelListener listener;

        public EventCallBackResultReceiver(Handler handler, ChannelListener listener) {
            super(handler);
            this.listener = listener;
        }

        /**
         * Events with a null bundle are ignored. Code 201 hands the received bytes to onData only
         * when the reported length is above zero and both a listener and a byte array exist; 202
         * passes the timeout flag to onSendTimeout; 203 passes the error text and id to onError;
         * any other code is only logged.
         */
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData != null) {
                boolean sendTimeOut;
                switch (resultCode) {
                    case 201:
                        if (resultData.getInt("com.samsung.accessory.adapter.extra.READ_LENGHT") > 0 && this.listener != null) {
                            byte[] message = resultData.getByteArray("com.samsung.accessory.adapter.extra.READ_BYTES");
                            if (message != null) {
                                this.listener.onData(message);
                                return;
                            }
                            return;
                        }
                        return;
                    case 202:
                        sendTimeOut = resultData.getBoolean("com.samsung.accessory.adapter.extra.SEND_TIMEOUT");
                        if (this.listener != null) {
                            this.listener.onSendTimeout(sendTimeOut);
                            return;
                        }
                        return;
                    case 203:
                        this.listener.onError(resultData.getString("com.samsung.accessory.adapter.extra.ERROR"), resultData.getInt("com.samsung.accessory.adapter.extra.ERROR_ID"));
                        return;
                    default:
                        Log.w("SAServiceChannel", "Unhandled channel event:" + resultCode);
                        return;
                }
            }
        }
    }

    static final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        private UncaughtHandler() {
        }

        /**
         * Posting the wrapped cause to the main looper makes a failure on a receiver thread end
         * the app rather than only that thread.
         */
        public final void uncaughtException(Thread thread, final Throwable ex) {
            // rethrow on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    throw new RuntimeException(ex);
                }
            });
        }
    }

    public static final Creator<SAServiceChannel> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, matching the write order: reliable byte,
            // encrypted byte, then the long id.
            return new SAServiceChannel(in.readByte() == (byte) 1, in.readByte() == (byte) 1, in.readLong());
        }

        public final Object[] newArray(int size) {
            return null;
        }
    };
}
