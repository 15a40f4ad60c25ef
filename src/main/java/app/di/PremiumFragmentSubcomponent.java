package app.di;

import com.cyvarix.gtd.ui.premium.PremiumFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one PremiumFragment; its Builder makes the injector for the instance.
 */
public interface PremiumFragmentSubcomponent extends AndroidInjector<PremiumFragment> {

    public interface Builder extends AndroidInjector.Factory<PremiumFragment> {
    }
}
