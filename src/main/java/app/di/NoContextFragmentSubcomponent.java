package app.di;

import com.cyvarix.gtd.ui.common.NoContextFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one NoContextFragment; its Builder makes the injector for the instance.
 */
public interface NoContextFragmentSubcomponent extends AndroidInjector<NoContextFragment> {

    public interface Builder extends AndroidInjector.Factory<NoContextFragment> {
    }
}
