package app.di;

import com.cyvarix.gtd.ui.main.method.MethodCoursesFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one MethodCoursesFragment; its Builder makes the injector for the instance.
 */
public interface MethodCoursesFragmentSubcomponent extends AndroidInjector<MethodCoursesFragment> {

    public interface Builder extends AndroidInjector.Factory<MethodCoursesFragment> {
    }
}
