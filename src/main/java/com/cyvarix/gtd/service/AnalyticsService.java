/*
 * Keeps re-arming a one-shot wall-clock alarm that starts this service again an hour after each
 * run, so one call to start() begins a repeating hourly cycle. onHandleIntent does nothing else.
 * It hands the alarm setup to a BackgroundRunner, which builds a PendingIntent from the same
 * intent that started this run.
 */
package com.cyvarix.gtd.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvarix.gtd.network.async.BackgroundRunner;

import java.util.concurrent.TimeUnit;

/**
 * Service that reschedules itself to run again one hour later.
 */
public class AnalyticsService extends IntentService {

    /**
     * One hour is 3,600,000 ms, added to System.currentTimeMillis() to get the next trigger time.
     */
    private static final long ALARM_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);

    public AnalyticsService() {
        super(AnalyticsService.class.getName());
    }

    public static void start(Context context) {
        // Any Throwable from building the intent or starting the service is caught and dropped, so
        // callers never see a failed start.
        try {
            Intent startIntent = new Intent(context, AnalyticsService.class);
            context.startService(startIntent);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new BackgroundRunner().execute(() -> {
            // Reusing the incoming intent with a fixed request code gives an equal PendingIntent
            // on every run, so AlarmManager.set replaces the earlier alarm instead of adding a
            // second one.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                    18564,
                    intent,
                    0);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                // RTC uses wall-clock time and does not wake the device, so a trigger that falls
                // during sleep is delivered once the device wakes.
                alarm.set(AlarmManager.RTC,
                        System.currentTimeMillis() + ALARM_INTERVAL_MILLIS,
                        pendingIntent);
            }
        });
    }
}
