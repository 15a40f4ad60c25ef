/*
 * Concrete binding for the weekdays layout rooted in a RelativeLayout. It maps sixteen views by
 * id, passes them to WeekdaysBinding, and tracks one dirty bit. Construction fills a
 * seventeen-slot array, clears the root's tag, records this binding on the root and invalidates.
 * executeBindings() then resets the bit and hasPendingBindings() reads it, both under the object's
 * lock. No variables or observable fields are bound, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class WeekdaysBindingImpl extends WeekdaysBinding {

    /**
     * Slots run in calendar order from Sunday. Each day takes a row slot, then a checkbox slot,
     * and Sunday and Monday also take a selection-image slot right after, giving 16 ids in slots 1
     * to 16.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sunday, 1);
        sViewsWithIds.put(R.id.sundayCheckbox, 2);
        sViewsWithIds.put(R.id.selectedSunday, 3);
        sViewsWithIds.put(R.id.monday, 4);
        sViewsWithIds.put(R.id.mondayCheckbox, 5);
        sViewsWithIds.put(R.id.selectedMonday, 6);
        sViewsWithIds.put(R.id.tuesday, 7);
        sViewsWithIds.put(R.id.tuesdayCheckbox, 8);
        sViewsWithIds.put(R.id.wednesday, 9);
        sViewsWithIds.put(R.id.wednesdayCheckbox, 10);
        sViewsWithIds.put(R.id.thursday, 11);
        sViewsWithIds.put(R.id.thursdayCheckbox, 12);
        sViewsWithIds.put(R.id.friday, 13);
        sViewsWithIds.put(R.id.fridayCheckbox, 14);
        sViewsWithIds.put(R.id.saturday, 15);
        sViewsWithIds.put(R.id.saturdayCheckbox, 16);
    }

    // views
    private final RelativeLayout mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WeekdaysBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 is the root plus the 16 ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private WeekdaysBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical order, so slots are pulled out of sequence:
        // Friday's 13 and 14 come first, then Monday's 4 and 5, then Saturday's 15 and 16. The
        // Monday and Sunday images at 6 and 3 follow, then Sunday's 1 and 2, Thursday's 11 and 12,
        // Tuesday's 7 and 8 and Wednesday's 9 and 10.
        super(bindingComponent, root, 0
                        , (android.widget.LinearLayout) bindings[13]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                        , (android.widget.LinearLayout) bindings[4]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                        , (android.widget.LinearLayout) bindings[15]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                        , (android.widget.LinearLayout) bindings[1]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                        , (android.widget.LinearLayout) bindings[11]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                        , (android.widget.LinearLayout) bindings[7]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                        , (android.widget.LinearLayout) bindings[9]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                );
        // The RelativeLayout root comes from slot 0 and is kept only in this class.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 until executeBindings() clears it.
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout; only the dirty flags are cleared.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets under the same lock invalidateAll() uses, so a concurrent invalidation is not
            // half-applied.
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
        // Called after the flag is set, so the scheduled rebind sees pending work.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores the value and reports any variable id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, matching the field count of 0 passed to the base class.
        return false;
    }
}
