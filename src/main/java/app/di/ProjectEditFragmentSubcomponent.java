package app.di;

import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ProjectEditFragment; its Builder makes the injector for the instance.
 */
public interface ProjectEditFragmentSubcomponent extends AndroidInjector<ProjectEditFragment> {

    public interface Builder extends AndroidInjector.Factory<ProjectEditFragment> {
    }
}
