package app.di;

import com.cyvarix.gtd.ui.main.settings.SettingsSyncFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsSyncFragment; its Builder makes the injector for the instance.
 */
public interface SettingsSyncFragmentSubcomponent extends AndroidInjector<SettingsSyncFragment> {

    public interface Builder extends AndroidInjector.Factory<SettingsSyncFragment> {
    }
}
