/*
 * Three static setters for PrintPreviewFragmentDialog, each storing one argument directly in a
 * field of the given dialog, with no checks and no required order.
 */
package com.cyvarix.gtd.ui.pdf;

import app.database.GtdRepository;
import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of PrintPreviewFragmentDialog, as dependency injection hands them over.
 */
public abstract class PrintPreviewFragmentDialogInjector {
    public static void injectMainActivity(PrintPreviewFragmentDialog instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(PrintPreviewFragmentDialog instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGtdRepository(PrintPreviewFragmentDialog instance, GtdRepository viewModelFactory) {
        // The GtdRepository is stored in the field named viewModelFactory.
        instance.viewModelFactory = viewModelFactory;
    }
}
