/*
 * Exposes an app bar, a loading indicator, a toolbar and a WebView of one layout as public final
 * fields. A subclass supplies the views, and the protected constructor stores each once after the
 * base class is set up.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public abstract class WebViewBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final PacmanLoadingView pacmanIndicator;
    public final Toolbar toolbar;
    public final WebView webView;

    /**
     * Parameter order matches the field order; the WebView comes last.
     */
    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount
                                      , AppBarLayout appBar
                                      , PacmanLoadingView pacmanIndicator
                                      , Toolbar toolbar
                                      , WebView webView
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.appBar = appBar;
            this.pacmanIndicator = pacmanIndicator;
            this.toolbar = toolbar;
            this.webView = webView;
        }

}
