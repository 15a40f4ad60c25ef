package app.di;

import com.cyvarix.gtd.ui.main.settings.SettingsViewFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsViewFragment; its Builder makes the injector for the instance.
 */
public interface SettingsViewFragmentSubcomponent extends AndroidInjector<SettingsViewFragment> {

    public interface Builder extends AndroidInjector.Factory<SettingsViewFragment> {
    }
}
