package app.di;

import app.dialog.RestrictionDialog;

import dagger.android.AndroidInjector;

/**
 * Injects one RestrictionDialog; its Builder makes the injector for the instance.
 */
public interface RestrictionDialogSubcomponent extends AndroidInjector<RestrictionDialog> {

    public interface Builder extends AndroidInjector.Factory<RestrictionDialog> {
    }
}
