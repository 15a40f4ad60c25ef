/*
 * Static setters, one for each injected field of a PinProtectedActivity, which write the given
 * dependency straight into that field. Each setter only assigns its argument, with no null check,
 * so passing null leaves the field null. None of them reads another field, so the order in which
 * they are called does not matter. The parameter names follow the field names, so AppSettings
 * lands in appStorage and GtdRepository lands in databaseManager.
 */
package com.cyvarix.gtd.ui.base;

import analytics.Analytics;
import app.api.ApiClient;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;
import base.PinProtectedActivity;
import com.cyvarix.gtd.app.AppExecutors;
import dagger.android.DispatchingAndroidInjector;

/**
 * Sets the injected fields of PinProtectedActivity, as dependency injection hands them over.
 */
public abstract class BaseActivityInjector {
    public static void injectDispatchingAndroidInjector(PinProtectedActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectAnalytics(PinProtectedActivity instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectApiClient(PinProtectedActivity instance, ApiClient api) {
        instance.api = api;
    }

    public static void injectAppExecutors(PinProtectedActivity instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }

    public static void injectAppSettings(PinProtectedActivity instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGtdRepository(PinProtectedActivity instance, GtdRepository databaseManager) {
        instance.databaseManager = databaseManager;
    }

    public static void injectSyncManager(PinProtectedActivity instance, SyncManager syncManager) {
        instance.syncManager = syncManager;
    }
}
