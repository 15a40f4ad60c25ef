package app.di;

import app.dialog.IconPickerDialog;

import dagger.android.AndroidInjector;

/**
 * Injects one IconPickerDialog; its Builder makes the injector for the instance.
 */
public interface IconPickerDialogSubcomponent extends AndroidInjector<IconPickerDialog> {

    public interface Builder extends AndroidInjector.Factory<IconPickerDialog> {
    }
}
