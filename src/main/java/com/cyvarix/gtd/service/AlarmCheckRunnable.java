package com.cyvarix.gtd.service;

import android.content.Context;

import com.cyvarix.gtd.util.ServiceScheduler;

/**
 * The phone's "/check_alarms" message: the daily request is scheduled again.
 */
final class AlarmCheckRunnable implements Runnable {
    private final Context context;

    AlarmCheckRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ServiceScheduler.schedule(context, MessageSenderService.class);
    }
}
