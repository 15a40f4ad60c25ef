package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers, unregisters and sends broadcasts either inside the app (LocalBroadcastManager) or
 * through the system, for receivers kept in a ReceiverHolder that remembers which of the two it
 * uses and whether it is registered.
 */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    /**
     * Registers the holder's receiver once; a second call while it is registered does nothing.
     */
    public static void register(Context context, ReceiverHolder holder, IntentFilter filter) {
        if (holder.registered) {
            return;
        }
        if (holder.local) {
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.receiver, filter);
        } else {
            // Not exported: system broadcasts (such as SCREEN_OFF) and the app's own still arrive.
            ContextCompat.registerReceiver(context, holder.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        holder.registered = true;
    }

    /**
     * Unregisters the holder's receiver if it is registered.
     */
    public static void unregister(Context context, ReceiverHolder holder) {
        if (!holder.registered) {
            return;
        }
        if (holder.local) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.receiver);
        } else {
            context.unregisterReceiver(holder.receiver);
        }
        holder.registered = false;
    }

    /**
     * Sends the intent inside the app when local is true, otherwise as a system broadcast limited
     * to this app's package.
     */
    public static void send(Context context, Intent intent, boolean local) {
        if (local) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * A receiver with the way it is registered: local (inside the app) or through the system.
     */
    public static final class ReceiverHolder {
        private final BroadcastReceiver receiver;
        private final boolean local;
        private boolean registered;

        public ReceiverHolder(BroadcastReceiver receiver, boolean local) {
            this.receiver = receiver;
            this.local = local;
        }

        public BroadcastReceiver getReceiver() {
            return receiver;
        }

        public boolean isLocal() {
            return local;
        }

        public boolean isRegistered() {
            return registered;
        }
    }
}
