package app.di;

import fragments.CourseBannerFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one CourseBannerFragment; its Builder makes the injector for the instance.
 */
public interface CourseBannerFragmentSubcomponent extends AndroidInjector<CourseBannerFragment> {

    public interface Builder extends AndroidInjector.Factory<CourseBannerFragment> {
    }
}
