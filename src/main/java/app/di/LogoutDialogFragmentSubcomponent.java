package app.di;

import account.LogoutDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one LogoutDialogFragment; its Builder makes the injector for the instance.
 */
public interface LogoutDialogFragmentSubcomponent extends AndroidInjector<LogoutDialogFragment> {

    public interface Builder extends AndroidInjector.Factory<LogoutDialogFragment> {
    }
}
