package app.di;

import com.cyvarix.gtd.ui.common.ProjectFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ProjectFragment; its Builder makes the injector for the instance.
 */
public interface ProjectFragmentSubcomponent extends AndroidInjector<ProjectFragment> {

    public interface Builder extends AndroidInjector.Factory<ProjectFragment> {
    }
}
