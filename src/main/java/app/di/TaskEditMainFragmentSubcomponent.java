package app.di;

import com.cyvarix.gtd.ui.task.edit.TaskEditMainFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one TaskEditMainFragment; its Builder makes the injector for the instance.
 */
public interface TaskEditMainFragmentSubcomponent extends AndroidInjector<TaskEditMainFragment> {

    public interface Builder extends AndroidInjector.Factory<TaskEditMainFragment> {
    }
}
