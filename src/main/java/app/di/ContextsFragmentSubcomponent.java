package app.di;

import com.cyvarix.gtd.ui.common.ContextsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ContextsFragment; its Builder makes the injector for the instance.
 */
public interface ContextsFragmentSubcomponent extends AndroidInjector<ContextsFragment> {

    public interface Builder extends AndroidInjector.Factory<ContextsFragment> {
    }
}
