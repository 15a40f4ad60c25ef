package app.di;

import com.cyvarix.gtd.ui.pdf.PrintPreviewFragmentDialog;

import dagger.android.AndroidInjector;

/**
 * Injects one PrintPreviewFragmentDialog; its Builder makes the injector for the instance.
 */
public interface PrintPreviewFragmentDialogSubcomponent extends AndroidInjector<PrintPreviewFragmentDialog> {

    public interface Builder extends AndroidInjector.Factory<PrintPreviewFragmentDialog> {
    }
}
