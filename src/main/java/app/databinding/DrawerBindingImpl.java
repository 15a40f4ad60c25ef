/*
 * Binds a navigation drawer layout made of a DrawerLayout root and a slide_menu frame. mapBindings
 * fills a two-slot array, which the private constructor passes to the base binding before
 * invalidateAll marks it dirty. A synchronized dirty flag links invalidateAll, executeBindings and
 * hasPendingBindings; no variables or fields are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class DrawerBindingImpl extends NavigationDrawerBaseBinding{

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // slide_menu goes to index 1 because index 0 belongs to the tagged root.
        viewIds.put(R.id.slide_menu, 1);
    }

    private long dirtyFlags = -1;


    public DrawerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 2 matches the root plus one mapped id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIds));
    }
    private DrawerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Nulls fill the first and last base view slots, which this layout does not provide.
        super(bindingComponent, view, 0
                , null
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[1]
                , null
        );
        this.drawerLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and schedules a first pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The only work here is clearing the flag, because nothing is bound.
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
