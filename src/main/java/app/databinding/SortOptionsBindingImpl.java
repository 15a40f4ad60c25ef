/*
 * Binds the sort-options panel: a RelativeLayout root holding one row each for sorting
 * alphabetically, by oldest or newest modification date, manually and by default, plus a
 * group-by-due-date row. The public constructor maps 13 views. The private constructor casts
 * twelve into RowsBaseBinding and keeps the root. A synchronized dirty flag then links
 * invalidateAll, executeBindings and hasPendingBindings, and no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class SortOptionsBindingImpl extends RowsBaseBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Row layouts and their check views get consecutive indexes, for example sortManually at 8
        // and sortManuallyCheckbox at 9; index 0 is left for the root.
        viewIds.put(R.id.part_1, 1);
        viewIds.put(R.id.sortAlphabetically, 2);
        viewIds.put(R.id.sortAlphabeticallyCheckbox, 3);
        viewIds.put(R.id.sortByModifyDateOlderFirst, 4);
        viewIds.put(R.id.sortByModifyDateOlderFirstCheckbox, 5);
        viewIds.put(R.id.sortByModifyDateNewestFirst, 6);
        viewIds.put(R.id.sortByModifyDateNewestFirstCheckbox, 7);
        viewIds.put(R.id.sortManually, 8);
        viewIds.put(R.id.sortManuallyCheckbox, 9);
        viewIds.put(R.id.sortByDefault, 10);
        viewIds.put(R.id.groupByDueDate, 11);
        viewIds.put(R.id.groupByDueDateCheckbox, 12);
    }

    private final RelativeLayout rootLayout;

    /**
     * All bits are set at first, then invalidateAll sets the value to 1.
     */
    private long dirtyFlags = -1;


    public SortOptionsBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 13 holds the root plus the twelve mapped ids, indexes 0 to 12.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIds));
    }
    private SortOptionsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order follows RowsBaseBinding's parameters, starting with groupByDueDate at index 11
        // and its checkbox at index 12. Only index 12 is cast to AppCompatCheckBox; the other
        // check views at 3, 5, 7 and 9 are cast to AppCompatTextView. Each cast must match the
        // layout's widget or construction throws ClassCastException.
        super(bindingComponent, view, 0
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        );
        // The root is cast to RelativeLayout and kept privately, since no base field takes it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag mapBindings read from the root.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Called after all fields are set, so the first scheduled pass sees a complete binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, since nothing is bound to data.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the all-bits start value, means a pass is still due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock so it cannot interleave with the clear in executeBindings;
            // requestRebind then schedules the pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variableId without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observable fields are tracked.
        return false;
    }
}
