/*
 * Five static setters for PinFragment, each writing one dependency straight into a field of the
 * given fragment. A null instance throws NullPointerException, while a null dependency is stored
 * as it is.
 */
package com.cyvarix.gtd.ui.pincode;

import analytics.Analytics;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;
import com.cyvarix.gtd.app.AppExecutors;

/**
 * Sets the injected fields of PinFragment, as dependency injection hands them over.
 */
public abstract class PinFragmentInjector {
    public static void injectAppExecutors(PinFragment instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }

    public static void injectAppSettings(PinFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectAnalytics(PinFragment instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectGtdRepository(PinFragment instance, GtdRepository databaseManager) {
        // The GtdRepository goes to the field databaseManager.
        instance.databaseManager = databaseManager;
    }

    public static void injectSyncManager(PinFragment instance, SyncManager syncManager) {
        // Repeated calls replace the earlier SyncManager; nothing is cached here.
        instance.syncManager = syncManager;
    }
}
