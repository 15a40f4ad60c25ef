package com.cyvarix.gtd.ui.task.edit;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of TaskEditMetaFragment, as dependency injection hands them over.
 */
public abstract class TaskEditMetaFragmentInjector {
    public static void injectMainActivity(TaskEditMetaFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(TaskEditMetaFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }
}
