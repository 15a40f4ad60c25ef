package app.di;

import com.cyvarix.gtd.ui.main.settings.SettingsGeneralFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsGeneralFragment; its Builder makes the injector for the instance.
 */
public interface SettingsGeneralFragmentSubcomponent extends AndroidInjector<SettingsGeneralFragment> {

    public interface Builder extends AndroidInjector.Factory<SettingsGeneralFragment> {
    }
}
