/*
 * Looks up the four child views and the root ConstraintLayout of its layout by id, and hands the
 * children to PreviewBinding. No data is bound. mDirtyFlags only records whether a rebind is
 * pending: it starts at -1, invalidateAll sets it to 1 and executeBindings resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;
import com.cyvarix.gtd.ui.widgets.pdfviewer.RecyclerPDFViewer;

public class PreviewBindingImpl extends PreviewBinding {
    /**
     * Slot numbers, not insertion order, decide where each view lands. For example, R.id.preview
     * goes to slot 4 and becomes previewViewer.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.pacman_indicator, 3);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.preview, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public PreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 5 covers slots 0 to 4, and slot 0 holds the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (PacmanLoadingView) bindings[3]
                , (RecyclerPDFViewer) bindings[4]
                , (Toolbar) bindings[2]
        );
        // The root at slot 0 stays private to this class, since PreviewBinding has no field for
        // it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * True while the flags are non-zero, from construction or the last invalidateAll until
     * executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returns false, so a field change never triggers a rebind. No field is registered, since the
     * local field count passed to super is 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
