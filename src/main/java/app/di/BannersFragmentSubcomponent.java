package app.di;

import com.cyvarix.gtd.ui.banners.BannersFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one BannersFragment; its Builder makes the injector for the instance.
 */
public interface BannersFragmentSubcomponent extends AndroidInjector<BannersFragment> {

    public interface Builder extends AndroidInjector.Factory<BannersFragment> {
    }
}
