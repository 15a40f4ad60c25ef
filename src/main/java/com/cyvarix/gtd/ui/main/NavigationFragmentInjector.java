/*
 * Each static setter copies one dependency straight into a field of the given NavigationFragment,
 * so those fields cannot be private to that class. The setters assign without checks, so a null
 * argument leaves its field null. None reads another field, so they may run in any order.
 */
package com.cyvarix.gtd.ui.main;

import analytics.Analytics;
import android.content.Context;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of NavigationFragment, as dependency injection hands them over.
 */
public abstract class NavigationFragmentInjector {
    public static void injectMainActivity(NavigationFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectContext(NavigationFragment instance, Context appContext) {
        instance.appContext = appContext;
    }

    /**
     * Field names follow the fragment's roles, not the types: AppSettings goes into appStorage,
     * Analytics into analyticsManager and GtdRepository into databaseManager.
     */
    public static void injectAppSettings(NavigationFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectAnalytics(NavigationFragment instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectGtdRepository(NavigationFragment instance, GtdRepository databaseManager) {
        instance.databaseManager = databaseManager;
    }

    public static void injectBillingDataSource(NavigationFragment instance, BillingDataSource billingDataSource) {
        instance.billingDataSource = billingDataSource;
    }

    public static void injectSyncManager(NavigationFragment instance, SyncManager syncManager) {
        instance.syncManager = syncManager;
    }
}
