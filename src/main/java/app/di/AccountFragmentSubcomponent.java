package app.di;

import com.cyvarix.gtd.ui.main.account.AccountFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one AccountFragment; its Builder makes the injector for the instance.
 */
public interface AccountFragmentSubcomponent extends AndroidInjector<AccountFragment> {

    public interface Builder extends AndroidInjector.Factory<AccountFragment> {
    }
}
