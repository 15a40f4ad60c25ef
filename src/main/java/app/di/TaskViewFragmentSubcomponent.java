package app.di;

import com.cyvarix.gtd.ui.task.view.TaskViewFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one TaskViewFragment; its Builder makes the injector for the instance.
 */
public interface TaskViewFragmentSubcomponent extends AndroidInjector<TaskViewFragment> {

    public interface Builder extends AndroidInjector.Factory<TaskViewFragment> {
    }
}
