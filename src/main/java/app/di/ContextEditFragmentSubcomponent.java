package app.di;

import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ContextEditFragment; its Builder makes the injector for the instance.
 */
public interface ContextEditFragmentSubcomponent extends AndroidInjector<ContextEditFragment> {

    public interface Builder extends AndroidInjector.Factory<ContextEditFragment> {
    }
}
