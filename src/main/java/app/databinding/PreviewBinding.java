/*
 * Holds final references to four views (an app bar, a loading indicator, a PDF viewer and a
 * toolbar), which a subclass supplies through the protected constructor. It has no inflate helpers
 * or binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;
import com.cyvarix.gtd.ui.widgets.pdfviewer.RecyclerPDFViewer;

public abstract class PreviewBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final PacmanLoadingView pacmanIndicator;
    @NonNull
    public final RecyclerPDFViewer previewViewer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Views are assigned exactly as passed, in this parameter order.
     */
    protected PreviewBinding(Object obj, View view, int localFieldCount
            , AppBarLayout appBar
            , PacmanLoadingView pacmanIndicator
            , RecyclerPDFViewer previewViewer
            , Toolbar toolbar
    ) {
        super(obj, view, localFieldCount);
        this.appBar = appBar;
        this.pacmanIndicator = pacmanIndicator;
        this.previewViewer = previewViewer;
        this.toolbar = toolbar;
    }
}
