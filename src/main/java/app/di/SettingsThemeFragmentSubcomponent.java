package app.di;

import com.cyvarix.gtd.ui.main.settings.SettingsThemeFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsThemeFragment; its Builder makes the injector for the instance.
 */
public interface SettingsThemeFragmentSubcomponent extends AndroidInjector<SettingsThemeFragment> {

    public interface Builder extends AndroidInjector.Factory<SettingsThemeFragment> {
    }
}
