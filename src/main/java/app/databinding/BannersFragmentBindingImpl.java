/*
 * Concrete binding for the banners layout: it locates the pager and tab views by id, hands them to
 * BannersFragmentBinding, and keeps a single dirty bit as its only binding state. Construction
 * maps the views, clears the root's tag, records this binding on the root and then invalidates.
 * After that, executeBindings() clears the bit and hasPendingBindings() reads it, both under the
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class BannersFragmentBindingImpl extends BannersFragmentBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
     * table starts at 1, and the highest slot, 2, is why the array size passed to mapBindings is
     * 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
    }

    // views
    private final LinearLayout mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BannersFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 3 covers the root plus the two mapped ids; a smaller count would leave no slot
        // for the tab layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BannersFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable is tracked, which matches onFieldChange()
        // returning false. Slot 2 feeds tabLayout and slot 1 feeds viewPager, so argument order
        // differs from table order.
        super(bindingComponent, root, 0
                        , (com.google.android.material.tabs.TabLayout) bindings[2]
                        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
                );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the root carried from the layout before setRootTag(root) records this
        // binding on it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1, which hasPendingBindings() reports as pending.
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout; only the dirty flags are cleared.
     */
    @Override
    protected void executeBindings() {
        // The lock is shared with invalidateAll() and hasPendingBindings(), so this reset cannot
        // interleave with a flag being set or read on another thread.
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * @return true while any dirty flag is set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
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
