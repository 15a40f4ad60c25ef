/*
 * Four static setters for TaskViewFragment, each copying one argument into a field of the given
 * fragment. None returns a value or depends on another being called first.
 */
package com.cyvarix.gtd.ui.task.view;

import app.database.GtdRepository;
import app.settings.AppSettings;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of TaskViewFragment, as dependency injection hands them over.
 */
public abstract class TaskViewFragmentInjector {
    public static void injectMainActivity(TaskViewFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(TaskViewFragment instance, AppSettings settings) {
        // Here the AppSettings field is named settings.
        instance.settings = settings;
    }

    public static void injectGtdRepository(TaskViewFragment instance, GtdRepository databaseManager) {
        instance.databaseManager = databaseManager;
    }

    public static void injectNotificationHelper(TaskViewFragment instance, NotificationHelper notificationManager) {
        // The NotificationHelper lands in notificationManager, stored as passed.
        instance.notificationManager = notificationManager;
    }
}
