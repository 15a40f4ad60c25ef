package app.di;

import com.cyvarix.gtd.ui.main.favorites.FavoritesFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one FavoritesFragment; its Builder makes the injector for the instance.
 */
public interface FavoritesFragmentSubcomponent extends AndroidInjector<FavoritesFragment> {

    public interface Builder extends AndroidInjector.Factory<FavoritesFragment> {
    }
}
