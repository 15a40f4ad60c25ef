package app.di;

import com.cyvarix.gtd.ui.premium.SubscriptionFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SubscriptionFragment; its Builder makes the injector for the instance.
 */
public interface SubscriptionFragmentSubcomponent extends AndroidInjector<SubscriptionFragment> {

    public interface Builder extends AndroidInjector.Factory<SubscriptionFragment> {
    }
}
