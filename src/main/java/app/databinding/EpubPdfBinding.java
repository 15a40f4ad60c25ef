/*
 * Binds a layout of eight slots, with the root ConstraintLayout at slot 0 and seven views passed
 * to EpubPdfBindingBase. Nothing here binds variables or observes fields, so the rebind cycle only
 * moves a dirty flag. invalidateAll sets it to 1 and requests a rebind, executeBindings sets it to
 * 0, and hasPendingBindings tests it under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;

public class EpubPdfBinding extends EpubPdfBindingBase {
    private static final SparseIntArray VIEW_IDS;
    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first rebind.
     */
    private long dirtyFlags = -1;

    // views
    private final ConstraintLayout rootLayout;

    public EpubPdfBinding(DataBindingComponent component, View view) {
        // Eight slots: the root at 0 plus the seven ids in VIEW_IDS; the constructor reads up to
        // bindings[7].
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, null, VIEW_IDS));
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

    /**
     * Marks the binding dirty, then schedules a rebind outside the lock.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private EpubPdfBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The base takes the epub icon, pdf icon, app bar, epub button, pdf button, toolbar and
        // text in that order, so the slots go 5, 7, 1, 4, 6, 2, 3. By VIEW_IDS these are
        // appCompatImageView, appCompatImageView2, appbar, btn_epub, btn_pdf, toolbar and
        // tv_description.
        super(bindingComponent, rootView, 0,
                (AppCompatImageView) bindings[5],
                (AppCompatImageView) bindings[7],
                (AppBarLayout) bindings[1],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (Toolbar) bindings[2],
                (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag keeps the binding under its own
        // keyed tag.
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
        VIEW_IDS.put(R.id.tv_description, 3);
        VIEW_IDS.put(R.id.btn_epub, 4);
        VIEW_IDS.put(R.id.appCompatImageView, 5);
        VIEW_IDS.put(R.id.btn_pdf, 6);
        VIEW_IDS.put(R.id.appCompatImageView2, 7);
    }

    /**
     * Reports every variable id as accepted; there is nothing to store.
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
