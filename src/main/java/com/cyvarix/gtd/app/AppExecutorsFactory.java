/*
 * Supplies AppExecutors to Dagger through one shared factory; every get() builds a new
 * AppExecutors, and with it a new background thread.
 */
package com.cyvarix.gtd.app;

import dagger.internal.Factory;

/**
 * Makes the app's AppExecutors for dependency injection.
 */
public final class AppExecutorsFactory implements Factory<AppExecutors> {
    private static final AppExecutorsFactory INSTANCE = new AppExecutorsFactory();

    public static AppExecutorsFactory create() {
        return INSTANCE;
    }

    @Override
    public AppExecutors get() {
        return new AppExecutors();
    }
}
