package app.di;

import com.cyvarix.gtd.ui.main.search.SearchFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SearchFragment; its Builder makes the injector for the instance.
 */
public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

    public interface Builder extends AndroidInjector.Factory<SearchFragment> {
    }
}
