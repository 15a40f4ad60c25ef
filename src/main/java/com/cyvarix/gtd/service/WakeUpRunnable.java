package com.cyvarix.gtd.service;

import android.content.Context;
import android.content.Intent;

/**
 * The phone's "/wakeup" item: the watch asks it for today's tasks again.
 */
final class WakeUpRunnable implements Runnable {
    private final Context context;

    WakeUpRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, MessageSenderService.class);
        intent.setAction("ACTION_CHECK_TASKS_DAILY");
        context.startService(intent);
    }
}
