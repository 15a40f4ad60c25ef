package app.di;

import com.cyvarix.gtd.ui.common.FolderFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one FolderFragment; its Builder makes the injector for the instance.
 */
public interface FolderFragmentSubcomponent extends AndroidInjector<FolderFragment> {

    public interface Builder extends AndroidInjector.Factory<FolderFragment> {
    }
}
