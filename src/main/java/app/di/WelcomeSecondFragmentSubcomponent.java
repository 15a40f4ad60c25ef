package app.di;

import com.cyvarix.gtd.ui.welcome.WelcomeSecondFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one WelcomeSecondFragment; its Builder makes the injector for the instance.
 */
public interface WelcomeSecondFragmentSubcomponent extends AndroidInjector<WelcomeSecondFragment> {

    public interface Builder extends AndroidInjector.Factory<WelcomeSecondFragment> {
    }
}
