/*
 * Extends NavigationDrawerBaseBinding and maps three layout ids to slots 1 to 3, while slot 0 is
 * kept in mboundView0 as a ConstraintLayout. The three mapped views go to the superclass
 * constructor with one null. It then tags the root and requests a first rebind. No variables or
 * observed fields exist, so invalidateAll, hasPendingBindings and executeBindings only set, test
 * and clear one shared dirty flag under the object's lock.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class SlideMenuBindingImpl extends NavigationDrawerBaseBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slide_menu, 1);
        sViewsWithIds.put(R.id.top_divider, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SlideMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 for mboundView0 and 1 to 3 from the map. The superclass gets divider from
        // slot 3 first, then null, then slide_menu from slot 1 and top_divider from slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SlideMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , null
            , (android.widget.FrameLayout) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Slot 0 is kept in this class, not passed to the superclass, and a view of another class
        // there throws ClassCastException.
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags is already all ones from its initializer at this point; invalidateAll
        // replaces that with 0x1 and asks for a rebind.
        invalidateAll();
    }

    /**
     * Sets one flag bit under the lock, then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set and stores nothing, since the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
