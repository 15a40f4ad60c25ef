/*
 * Starts a sync through the shared SyncManager for every broadcast this receiver gets, logging the
 * intent's action first and otherwise ignoring the intent.
 */
package com.cyvarix.gtd.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sync.SyncManager;
import app.util.Logger;

public class SyncBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(" SyncBroadcastReceiver on Recieve " + intent.getAction());
        SyncManager.INSTANCE.startSync(context, false);
    }
}
