package app.di;

import com.cyvarix.gtd.ui.pincode.PinFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one PinFragment; its Builder makes the injector for the instance.
 */
public interface PinFragmentSubcomponent extends AndroidInjector<PinFragment> {

    public interface Builder extends AndroidInjector.Factory<PinFragment> {
    }
}
