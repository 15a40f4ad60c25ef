package app.di;

import com.cyvarix.gtd.ui.login.LoginActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one LoginActivity; its Builder makes the injector for the instance.
 */
public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

    public interface Builder extends AndroidInjector.Factory<LoginActivity> {
    }
}
