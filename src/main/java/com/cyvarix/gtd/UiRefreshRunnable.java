package com.cyvarix.gtd;

import android.app.Activity;

/**
 * Redraws the watch's main screen after the phone changed its data.
 */
final class UiRefreshRunnable implements Runnable {
    private final Activity activity;

    UiRefreshRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().getDecorView().invalidate();
    }
}
