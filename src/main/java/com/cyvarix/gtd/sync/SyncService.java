/*
 * Runs one synchronization per queued intent on the IntentService worker thread and reports
 * progress in two ways: a "broadcast_sync" broadcast carrying an event code, and a Message to the
 * caller's Messenger when one was passed in the intent. onHandleIntent keeps that Messenger in
 * replyMessenger for the length of the intent and marks the database as syncing. It runs the sync
 * only for command 111. It then schedules the next run and clears both the syncing flag and the
 * Messenger. The sync itself, its status codes and the scheduling live in SyncManager.
 */
package com.cyvarix.gtd.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.cyvarix.gtd.db.DatabaseHelper;
import com.cyvarix.gtd.util.AppPreferences;
import com.cyvarix.gtd.util.DebugFlags;
import com.cyvarix.gtd.util.Logger;
import com.cyvarix.gtd.util.Logger2;
import com.cyvarix.gtd.util.TimeUtils;

/**
 * Service receives intents in order to run the synchronization.
 */
public class SyncService extends IntentService {

    /**
     * Reply channel for the intent being handled; it is null when the caller passed none and is
     * reset to null after each intent.
     */
    private Messenger replyMessenger;

    public SyncService() {
        super("SyncService");
    }

    public SyncService(String name) {
        super(name);
    }

    private void broadcastStarted() {
        sendSyncBroadcast(12);
    }

    private void broadcastEvent(int event) {
        sendSyncBroadcast(event);
    }

    /**
     * Puts the reply command in arg1 and the sync event or status in arg2; a RemoteException is
     * logged rather than thrown, so a failed reply does not stop the sync.
     */
    private void notifyReply(int replyCommand, int syncEvent) {
        if (replyMessenger != null) {
            Message msg = Message.obtain();
            msg.arg1 = replyCommand;
            msg.arg2 = syncEvent;
            try {
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.log(e);
            }
        }
    }

    private void sendSyncBroadcast(int event) {
        Intent intent = new Intent("broadcast_sync");
        intent.putExtra("extra:syncEvent", event);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyReply(11, -1);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        replyMessenger = intent.getParcelableExtra("messenger:extra");
        DatabaseHelper.getInstance(this).setSyncing(true);

        // Any other command, including a missing extra (-1), skips the sync but still reaches the
        // lines below that clear the syncing flag.
        int command = intent.getIntExtra("command:extra", -1);
        switch (command) {
            case 111: {
                Logger2.log(" service started to handle sync event ");
                if (DebugFlags.DEBUG) {
                    Log.e("sync started", "<><><><><><><><><>");
                }
                notifyReply(12, -1);
                broadcastStarted();
                SyncManager syncManager = SyncManager.getInstance(this);
                int status = syncManager.sync(DatabaseHelper.getInstance(this));
                // Only status 0 records the last sync time; status 110 also broadcasts event 666
                // before the completion event 11 that every run sends.
                if (status == 0) {
                    long time = TimeUtils.currentTime();
                    AppPreferences.getInstance().setLastSyncTime(time);
                }
                if (DebugFlags.DEBUG) {
                    Log.e("status ", "status " + status);
                }
                if (status == 110) {
                    broadcastEvent(666);
                }
                broadcastEvent(11);
                notifyReply(11, status);
                // schedule the next run after the configured interval (seconds)
                syncManager.scheduleSync(this, System.currentTimeMillis() + 1000L * AppPreferences.getInstance().getSyncInterval());
            }
        }

        // Reached after every command; if sync throws, the flag stays set and the Messenger is
        // kept.
        DatabaseHelper.getInstance(this).setSyncing(false);
        replyMessenger = null;
    }
}
