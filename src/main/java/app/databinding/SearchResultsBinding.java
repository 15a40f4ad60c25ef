/*
 * Exposes an app bar, a toolbar, a loading indicator and a results RecyclerView of one layout as
 * public final fields. The protected constructor passes the component, root and field count to the
 * base class and then stores each view once.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public abstract class SearchResultsBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final PacmanLoadingView pacmanIndicator;
    public final RecyclerView searchResultList;
    public final Toolbar toolbar;

    /**
     * Parameter order matches the field order: app bar, indicator, list, toolbar; a subclass must
     * supply the views in this sequence.
     */
    protected SearchResultsBinding(Object bindingComponent, View root, int localFieldCount
                                      , AppBarLayout appBar
                                      , PacmanLoadingView pacmanIndicator
                                      , RecyclerView searchResultList
                                      , Toolbar toolbar
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.appBar = appBar;
            this.pacmanIndicator = pacmanIndicator;
            this.searchResultList = searchResultList;
            this.toolbar = toolbar;
        }

}
