/*
 * Binds a RelativeLayout-rooted screen with an app bar, a toolbar, a tab layout and a ViewPager2.
 * The constructor gathers them in one mapBindings pass of five slots and passes them to the base.
 * It then tags the root and marks the binding dirty. Only the dirty flag changes after that, since
 * nothing is bound to expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class TabbedPagerBindingImpl extends TabbedPagerBinding2 {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The slots run app bar, toolbar, tabs, pager, while the base wants app bar, tabs,
        // toolbar, pager. So slots 3 and 2 trade places in the constructor's argument list.
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.tabLayout, 3);
        VIEW_IDS.put(R.id.viewPager, 4);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public TabbedPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }
    private TabbedPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind, since there are no expressions. After this,
        // hasPendingBindings returns false until invalidateAll runs again.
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
     * Sets the flag under the lock, then calls requestRebind() without holding it.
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
