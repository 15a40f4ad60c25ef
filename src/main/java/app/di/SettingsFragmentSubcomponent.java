package app.di;

import com.cyvarix.gtd.ui.main.settings.SettingsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsFragment; its Builder makes the injector for the instance.
 */
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

    public interface Builder extends AndroidInjector.Factory<SettingsFragment> {
    }
}
