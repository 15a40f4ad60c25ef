/*
 * Static setters, one per dependency of SearchFragment, each copying its argument into the
 * matching field of the given fragment and returning nothing. No state is kept here and no method
 * depends on another, so they can run in any order. Every field written must be visible outside
 * SearchFragment's own class, within this package.
 */
package com.cyvarix.gtd.ui.main.search;

import analytics.Analytics;
import android.content.Context;
import app.database.GtdRepository;
import app.settings.AppSettings;
import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of SearchFragment, as dependency injection hands them over.
 */
public abstract class SearchFragmentInjector {
    public static void injectMainActivity(SearchFragment instance, MainActivity mainActivity) {
        // Stored as given, null included; a later call overwrites the earlier value.
        instance.mainActivity = mainActivity;
    }

    public static void injectContext(SearchFragment instance, Context appContext) {
        instance.appContext = appContext;
    }

    public static void injectAnalytics(SearchFragment instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAppSettings(SearchFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectAppExecutors(SearchFragment instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }

    public static void injectGtdRepository(SearchFragment instance, GtdRepository databaseManager) {
        // The GtdRepository lands in the field databaseManager.
        instance.databaseManager = databaseManager;
    }

    public static void injectNotificationHelper(SearchFragment instance, NotificationHelper notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
