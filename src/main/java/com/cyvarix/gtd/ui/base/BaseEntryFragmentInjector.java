/*
 * Static setters, one for each injected field of a BaseEntryFragment, which write the given
 * dependency straight into that field. Each setter only assigns its argument, so the fragment
 * holds the very MainActivity, Context and other objects that are passed in. None of them checks
 * for null or depends on another, so their order does not matter. NotificationHelper is stored in
 * the field named notificationManager.
 */
package com.cyvarix.gtd.ui.base;

import analytics.Analytics;
import android.content.Context;
import app.database.GtdRepository;
import app.settings.AppSettings;
import base.BaseEntryFragment;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of BaseEntryFragment, as dependency injection hands them over.
 */
public abstract class BaseEntryFragmentInjector {
    public static void injectMainActivity(BaseEntryFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectContext(BaseEntryFragment instance, Context appContext) {
        instance.appContext = appContext;
    }

    public static void injectAnalytics(BaseEntryFragment instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAppSettings(BaseEntryFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGtdRepository(BaseEntryFragment instance, GtdRepository databaseManager) {
        instance.databaseManager = databaseManager;
    }

    public static void injectNotificationHelper(BaseEntryFragment instance, NotificationHelper notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
