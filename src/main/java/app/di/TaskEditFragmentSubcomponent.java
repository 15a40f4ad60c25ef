package app.di;

import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one TaskEditFragment; its Builder makes the injector for the instance.
 */
public interface TaskEditFragmentSubcomponent extends AndroidInjector<TaskEditFragment> {

    public interface Builder extends AndroidInjector.Factory<TaskEditFragment> {
    }
}
