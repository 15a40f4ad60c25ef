/*
 * Binds a tabbed screen: a RelativeLayout root with an app bar, a toolbar, a TabLayout and a
 * ViewPager2. The public constructor maps these into a five-slot array with the mapBindings method
 * inherited from ViewDataBinding. The private constructor casts them into the base binding. The
 * usual dirty flag cycle follows, with no bound variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.cyvarix.gtd.R;

public class MainTabsBindingImpl extends TabsBaseBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Indexes 1 to 4 cover the four id views, leaving index 0 for the root.
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.tabLayout, 3);
        viewIds.put(R.id.viewPager, 4);
    }

    private final RelativeLayout rootLayout;
    /**
     * All bits are set here; the constructor's invalidateAll then sets it to 1.
     */
    private long dirtyFlags = -1;

    public MainTabsBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 5 is the root plus four mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, viewIds));
    }
    private MainTabsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base order is app bar, tab layout, toolbar, then pager, so index 3 is passed before
        // index 2.
        super(bindingComponent, view, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.google.android.material.tabs.TabLayout) bindings[3]
                , (Toolbar) bindings[2]
                , (androidx.viewpager2.widget.ViewPager2) bindings[4]
        );
        // Cast to RelativeLayout; a different root type in the layout would throw
        // ClassCastException here.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs after the fields are set, so the scheduled rebind never sees a half-built binding.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use.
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
