package app.di;

import com.cyvarix.gtd.ui.common.ContextFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ContextFragment; its Builder makes the injector for the instance.
 */
public interface ContextFragmentSubcomponent extends AndroidInjector<ContextFragment> {

    public interface Builder extends AndroidInjector.Factory<ContextFragment> {
    }
}
