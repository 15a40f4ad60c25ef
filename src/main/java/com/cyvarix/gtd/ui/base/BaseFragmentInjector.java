/*
 * Static setters that assign the MainActivity, AppSettings and SyncManager that are passed in to
 * the matching fields of a BaseFragment. Each one is independent of the others and checks nothing.
 */
package com.cyvarix.gtd.ui.base;

import app.settings.AppSettings;
import app.sync.SyncManager;
import base.BaseFragment;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of BaseFragment, as dependency injection hands them over.
 */
public abstract class BaseFragmentInjector {
    public static void injectMainActivity(BaseFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(BaseFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectSyncManager(BaseFragment instance, SyncManager syncManager) {
        instance.syncManager = syncManager;
    }
}
