package com.cyvarix.gtd.ui.task.edit;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of TaskEditNotificationsFragment, as dependency injection hands them over.
 */
public abstract class TaskEditNotificationsFragmentInjector {
    public static void injectMainActivity(TaskEditNotificationsFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(TaskEditNotificationsFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }
}
