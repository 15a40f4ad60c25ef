package app.di;

import com.cyvarix.gtd.ui.task.edit.TaskEditMetaFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one TaskEditMetaFragment; its Builder makes the injector for the instance.
 */
public interface TaskEditMetaFragmentSubcomponent extends AndroidInjector<TaskEditMetaFragment> {

    public interface Builder extends AndroidInjector.Factory<TaskEditMetaFragment> {
    }
}
