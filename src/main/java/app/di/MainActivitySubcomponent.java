package app.di;

import com.cyvarix.gtd.ui.MainActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one MainActivity; its Builder makes the injector for the instance.
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    public interface Builder extends AndroidInjector.Factory<MainActivity> {
    }
}
