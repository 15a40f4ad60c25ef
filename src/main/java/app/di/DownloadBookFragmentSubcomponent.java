package app.di;

import com.cyvarix.gtd.ui.main.method.DownloadBookFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one DownloadBookFragment; its Builder makes the injector for the instance.
 */
public interface DownloadBookFragmentSubcomponent extends AndroidInjector<DownloadBookFragment> {

    public interface Builder extends AndroidInjector.Factory<DownloadBookFragment> {
    }
}
