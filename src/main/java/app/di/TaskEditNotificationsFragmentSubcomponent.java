package app.di;

import com.cyvarix.gtd.ui.task.edit.TaskEditNotificationsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one TaskEditNotificationsFragment; its Builder makes the injector for the instance.
 */
public interface TaskEditNotificationsFragmentSubcomponent extends AndroidInjector<TaskEditNotificationsFragment> {

    public interface Builder extends AndroidInjector.Factory<TaskEditNotificationsFragment> {
    }
}
