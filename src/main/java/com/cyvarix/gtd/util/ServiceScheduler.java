/*
 * Sets a repeating alarm that starts the given service with a fixed action string. Request code 0
 * and the same intent match any earlier pending intent, so the alarm manager replaces the old
 * alarm. The first run is one day from now and is inexact, so the system may shift it.
 */
package com.cyvarix.gtd.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a service once a day with the daily-tasks request; scheduling again replaces the alarm.
 */
public final class ServiceScheduler {
    private ServiceScheduler() {
    }

    public static void schedule(Context context, Class<? extends Service> service) {
        Intent intent = new Intent(context, service);
        intent.setAction("ACTION_CHECK_TASKS_DAILY");
        PendingIntent pending = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the alarm fires.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pending);
    }
}
