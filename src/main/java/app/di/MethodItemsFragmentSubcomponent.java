package app.di;

import com.cyvarix.gtd.ui.main.method.MethodItemsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one MethodItemsFragment; its Builder makes the injector for the instance.
 */
public interface MethodItemsFragmentSubcomponent extends AndroidInjector<MethodItemsFragment> {

    public interface Builder extends AndroidInjector.Factory<MethodItemsFragment> {
    }
}
