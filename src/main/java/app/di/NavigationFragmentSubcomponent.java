package app.di;

import com.cyvarix.gtd.ui.main.NavigationFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one NavigationFragment; its Builder makes the injector for the instance.
 */
public interface NavigationFragmentSubcomponent extends AndroidInjector<NavigationFragment> {

    public interface Builder extends AndroidInjector.Factory<NavigationFragment> {
    }
}
