package app.di;

import com.cyvarix.gtd.ui.browser.BrowserFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one BrowserFragment; its Builder makes the injector for the instance.
 */
public interface BrowserFragmentSubcomponent extends AndroidInjector<BrowserFragment> {

    public interface Builder extends AndroidInjector.Factory<BrowserFragment> {
    }
}
