package app.di;

import com.cyvarix.gtd.ui.main.chaosbox.ChaosBoxFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ChaosBoxFragment; its Builder makes the injector for the instance.
 */
public interface ChaosBoxFragmentSubcomponent extends AndroidInjector<ChaosBoxFragment> {

    public interface Builder extends AndroidInjector.Factory<ChaosBoxFragment> {
    }
}
