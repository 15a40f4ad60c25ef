package com.cyvarix.gtd.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's executors: one background thread for disk and network work, and the main thread.
 */
public class AppExecutors {
    private final Executor background;
    private final Executor main;

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), new Handler(Looper.getMainLooper())::post);
    }

    public AppExecutors(Executor background, Executor main) {
        this.background = background;
        this.main = main;
    }

    public Executor diskIO() {
        return background;
    }

    /** Where the sync managers tell their listeners, list screens among them, that data changed. */
    public Executor executor() {
        return main;
    }

    public Executor getBackground() {
        return background;
    }

    public Executor getBackgroundExecutor() {
        return background;
    }

    public Executor getExecutor() {
        return background;
    }

    public Executor mainThread() {
        return main;
    }

    public Executor getMainExecutor() {
        return main;
    }
}
