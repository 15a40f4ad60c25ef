package app.di;

import fragments.PromoBannerFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one PromoBannerFragment; its Builder makes the injector for the instance.
 */
public interface PromoBannerFragmentSubcomponent extends AndroidInjector<PromoBannerFragment> {

    public interface Builder extends AndroidInjector.Factory<PromoBannerFragment> {
    }
}
