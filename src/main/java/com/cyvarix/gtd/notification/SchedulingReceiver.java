/*
 * Reacts to system broadcasts by marking the app initialized in SettingsStore and scheduling
 * MessageSenderService through ServiceScheduler. A package-replaced broadcast is acted on only
 * when its data string contains this app's package name. After a boot, it also starts a daily task
 * check right away.
 */
package com.cyvarix.gtd.notification;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyvarix.gtd.util.ServiceScheduler;
import com.cyvarix.gtd.util.SettingsStore;
import com.cyvarix.gtd.service.MessageSenderService;

public class SchedulingReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // Only react to updates of this application's own package
            if (!intent.getDataString().contains(context.getApplicationInfo().packageName)) {
                return;
            }
        }
        SettingsStore.setInitialized(context, true);
        ServiceScheduler.schedule(context, MessageSenderService.class);
        // Only the boot broadcast triggers the immediate ACTION_CHECK_TASKS_DAILY request; other
        // broadcasts just mark and schedule.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(context, MessageSenderService.class);
            msgIntent.setAction("ACTION_CHECK_TASKS_DAILY");
            context.startService(msgIntent);
        }
    }
}
