/*
 * Binds a ConstraintLayout-rooted screen of eight id-tagged views. The public constructor collects
 * them in one mapBindings pass, reorders them into the base's parameter order, tags the root and
 * marks the binding dirty. No expressions are bound, so executeBindings only clears the dirty flag
 * and hasPendingBindings reports whether it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class MethodBindingImpl extends MethodBinding {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slot numbers follow this table's order, not the base's parameter order. Eight ids plus
        // the root slot give the size 9 passed to mapBindings.
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.cl_method_banner, 3);
        VIEW_IDS.put(R.id.imageView3, 4);
        VIEW_IDS.put(R.id.cl_it_course_banner, 5);
        VIEW_IDS.put(R.id.btn_course_register, 6);
        VIEW_IDS.put(R.id.imageView4, 7);
        VIEW_IDS.put(R.id.rv_method, 8);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }
    private MethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters in the order 1, 6, 5, 3, 4, 7, 8, 2. For example, the button in
        // slot 6 becomes the second argument and the toolbar in slot 2 the last.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * requestRebind() runs only after the lock is released.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
