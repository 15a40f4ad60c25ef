package app.di;

import com.cyvarix.gtd.ui.main.help.HelpFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one HelpFragment; its Builder makes the injector for the instance.
 */
public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {

    public interface Builder extends AndroidInjector.Factory<HelpFragment> {
    }
}
