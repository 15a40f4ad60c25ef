package app.di;

import app.dialog.CoverPickerDialog;

import dagger.android.AndroidInjector;

/**
 * Injects one CoverPickerDialog; its Builder makes the injector for the instance.
 */
public interface CoverPickerDialogSubcomponent extends AndroidInjector<CoverPickerDialog> {

    public interface Builder extends AndroidInjector.Factory<CoverPickerDialog> {
    }
}
