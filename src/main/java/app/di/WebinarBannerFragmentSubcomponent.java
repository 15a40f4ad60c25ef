package app.di;

import fragments.WebinarBannerFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one WebinarBannerFragment; its Builder makes the injector for the instance.
 */
public interface WebinarBannerFragmentSubcomponent extends AndroidInjector<WebinarBannerFragment> {

    public interface Builder extends AndroidInjector.Factory<WebinarBannerFragment> {
    }
}
