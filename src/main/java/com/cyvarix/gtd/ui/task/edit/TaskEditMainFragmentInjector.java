package com.cyvarix.gtd.ui.task.edit;

import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of TaskEditMainFragment, as dependency injection hands them over.
 */
public abstract class TaskEditMainFragmentInjector {
    public static void injectMainActivity(TaskEditMainFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppExecutors(TaskEditMainFragment instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }
}
