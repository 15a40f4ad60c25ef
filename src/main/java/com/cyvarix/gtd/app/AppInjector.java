package com.cyvarix.gtd.app;

import com.cyvarix.gtd.App;

import dagger.android.DispatchingAndroidInjector;

/**
 * Hands the application the injector of its activities.
 */
public abstract class AppInjector {
    public static void init(App app, DispatchingAndroidInjector<Object> androidInjector) {
        app.androidInjector = androidInjector;
    }
}
