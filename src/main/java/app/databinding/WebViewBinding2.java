/*
 * Binds a layout holding an app bar, a toolbar, a PacmanLoadingView and a WebView under a root
 * ConstraintLayout, passing the four views to WebViewBinding. The public constructor maps five
 * slots with the static table, and the private constructor casts them, clears the root's plain
 * tag, stores the binding on the root and marks it dirty. The dirty flag is the only state:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings tests it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public class WebViewBinding2 extends WebViewBinding  {

    private static final SparseIntArray VIEW_IDS;
    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first rebind. Any nonzero value counts
     * as dirty.
     */
    private long dirtyFlags = -1;

    // views
    private final ConstraintLayout rootLayout;

    public WebViewBinding2(DataBindingComponent component, View view) {
        // Five slots: the root at 0 and four ids at 1 to 4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called outside the lock, after the flag is set, so the scheduled rebind finds pending
        // work.
        requestRebind();
    }

    private WebViewBinding2(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The superclass takes app bar, loading view, toolbar, web view, so the slots go 1, 3, 2,
        // 4, which VIEW_IDS ties to appbar, pacman_indicator, toolbar and webview.
        super(bindingComponent, rootView, 0,
                (AppBarLayout) bindings[1],
                (PacmanLoadingView) bindings[3],
                (Toolbar) bindings[2],
                (WebView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; the binding is kept by setRootTag under a separate keyed
        // tag.
        this.rootLayout.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.pacman_indicator, 3);
        VIEW_IDS.put(R.id.webview, 4);
    }

    /**
     * Reports any variable id as accepted without storing it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No local fields are observed, so this returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
