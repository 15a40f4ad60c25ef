/*
 * Relays accessory attach and detach broadcasts to each consumer service class listed in
 * ConsumerRegistry, starting every one with the received intent retargeted to that class.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

public final class DeviceAttachedBroadcastReceiver extends BroadcastReceiver {
    private String tag = "DeviceAttachedBroadcastReceiver";

    public final void onReceive(Context context, Intent intent) {
        Log.i(this.tag, "Intent action is " + intent.getAction());
        Iterator it = ConsumerRegistry.getInstance(context).getConsumerServices().iterator();
        // Attach is matched ignoring case while detach needs an exact match; any other action
        // starts nothing.
        if (intent.getAction().equalsIgnoreCase("android.accessory.device.action.ATTACHED")) {
            while (it.hasNext()) {
                String string = (String) it.next();
                Log.v(this.tag, "Consumer IntentService class: " + string);
                // The one intent is reused and its component overwritten for each class, keeping
                // the original action and extras for every service.
                intent.setClassName(context, string);
                context.startService(intent);
            }
        } else if (intent.getAction().equals("android.accessory.device.action.DETACHED")) {
            while (it.hasNext()) {
                String string2 = (String) it.next();
                Log.v(this.tag, "IntentService class: " + string2);
                intent.setClassName(context, string2);
                context.startService(intent);
            }
        }
    }
}
