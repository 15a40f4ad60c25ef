/*
 * Turns a navigation drawer layout into a binding object. The public constructor collects two
 * views: the root and the slide_menu view. The private constructor hands them to the base binding
 * and marks the binding dirty. invalidateAll, executeBindings and hasPendingBindings share one
 * synchronized dirty flag, and no variables or fields are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class DrawerAltBindingImpl extends NavigationDrawerBaseBinding{

    /**
     * Only slide_menu is mapped, to index 1; index 0 is filled from the tagged root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.slide_menu, 1);
    }

    private long dirtyFlags = -1;


    public DrawerAltBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The count 2 covers index 0 for the DrawerLayout root and index 1 for slide_menu.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIds));
    }
    private DrawerAltBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The first and last view arguments are null, so this layout supplies no view for those
        // base slots.
        super(bindingComponent, view, 0
                , null
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[1]
                , null
        );
        // drawerLayout is inherited from the base binding; its tag is cleared after mapping.
        this.drawerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lock keeps a flag write on another thread from racing the clear in executeBindings;
     * requestRebind then schedules the next binding pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
