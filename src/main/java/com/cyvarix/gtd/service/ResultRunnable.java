/*
 * Starts the wearable confirmation screen as soon as it runs. Action 2 picks the open-on-phone
 * animation, and any other value, 1 included, picks the success animation.
 */
package com.cyvarix.gtd.service;

import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

/**
 * Shows the watch's confirmation after the phone took a request: 1 done, 2 opened on the phone.
 */
final class ResultRunnable implements Runnable {
    private final Context context;
    private final int action;

    ResultRunnable(Context context, int action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, ConfirmationActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, so the
        // flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, action == 2
                ? ConfirmationActivity.OPEN_ON_PHONE_ANIMATION : ConfirmationActivity.SUCCESS_ANIMATION);
        context.startActivity(intent);
    }
}
