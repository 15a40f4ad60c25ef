package app.di;

import com.cyvarix.gtd.ui.welcome.WelcomeFirstFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one WelcomeFirstFragment; its Builder makes the injector for the instance.
 */
public interface WelcomeFirstFragmentSubcomponent extends AndroidInjector<WelcomeFirstFragment> {

    public interface Builder extends AndroidInjector.Factory<WelcomeFirstFragment> {
    }
}
