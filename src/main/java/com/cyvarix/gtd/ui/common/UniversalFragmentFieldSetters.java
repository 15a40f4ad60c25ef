/*
 * Static setters that write a UniversalFragment's dependency fields from outside the fragment: the
 * notification helper, repository, sync manager, settings, analytics, app context and main
 * activity. This works because the setters share the fragment's package. Each call overwrites one
 * field with the given value, so the field holds whatever the last call supplied.
 */
package com.cyvarix.gtd.ui.common;

import android.content.Context;

import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

import analytics.Analytics;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;

/**
 * Has only static members and is abstract, so it is never instantiated.
 */
public abstract class UniversalFragmentFieldSetters {
    public static void setNotificationManager(UniversalFragment fragment, NotificationHelper value) {
        fragment.notificationManager = value;
    }

    public static void setDatabaseManager(UniversalFragment fragment, GtdRepository value) {
        fragment.databaseManager = value;
    }

    public static void setSyncManager(UniversalFragment fragment, SyncManager value) {
        fragment.syncManager = value;
    }

    public static void setAppStorage(UniversalFragment fragment, AppSettings value) {
        fragment.appStorage = value;
    }

    public static void setAnalytics(UniversalFragment fragment, Analytics value) {
        // This setter writes the field named analyticsManager.
        fragment.analyticsManager = value;
    }

    public static void setAppContext(UniversalFragment fragment, Context value) {
        fragment.appContext = value;
    }

    public static void setMainActivity(UniversalFragment fragment, MainActivity value) {
        fragment.mainActivity = value;
    }
}
