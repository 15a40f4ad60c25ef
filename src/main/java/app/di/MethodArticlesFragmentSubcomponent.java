package app.di;

import com.cyvarix.gtd.ui.main.method.MethodArticlesFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one MethodArticlesFragment; its Builder makes the injector for the instance.
 */
public interface MethodArticlesFragmentSubcomponent extends AndroidInjector<MethodArticlesFragment> {

    public interface Builder extends AndroidInjector.Factory<MethodArticlesFragment> {
    }
}
