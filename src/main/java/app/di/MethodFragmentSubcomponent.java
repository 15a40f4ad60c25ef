package app.di;

import com.cyvarix.gtd.ui.main.method.MethodFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one MethodFragment; its Builder makes the injector for the instance.
 */
public interface MethodFragmentSubcomponent extends AndroidInjector<MethodFragment> {

    public interface Builder extends AndroidInjector.Factory<MethodFragment> {
    }
}
