/*
 * Concrete binding for a picker layout rooted in a MaterialCardView. It looks up ten views by id,
 * among them a calendar, a time picker and several text views, and passes them to
 * DatePickerBinding. Construction fills an eleven-slot array, clears the root's tag, records this
 * binding on the root and invalidates. Afterwards, a single dirty bit guarded by the object's lock
 * is the only state executeBindings() and hasPendingBindings() share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public class DateTimePickerBindingImpl extends DatePickerBinding {

    /**
     * Slots 1 to 10 are assigned in table order, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calendar, 1);
        sViewsWithIds.put(R.id.buttons, 2);
        sViewsWithIds.put(R.id.btnNoDate, 3);
        sViewsWithIds.put(R.id.btnToday, 4);
        sViewsWithIds.put(R.id.btnTomorrow, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.time_label, 7);
        sViewsWithIds.put(R.id.time_picker, 8);
        sViewsWithIds.put(R.id.separator, 9);
        sViewsWithIds.put(R.id.btn_done, 10);
    }

    // views
    private final MaterialCardView mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DateTimePickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: one for the root and one for each of the ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private DateTimePickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows DatePickerBinding's constructor, not the table. The btn_done view
        // at slot 10 comes first, then btnNoDate, btnToday and btnTomorrow at slots 3 to 5, then
        // the buttons card, calendar, separator image, time label, time picker and title. Five
        // arguments are MaterialTextView, so swapping two of them still compiles.
        super(bindingComponent, root, 0
                        , (com.google.android.material.textview.MaterialTextView) bindings[10]
                        , (com.google.android.material.textview.MaterialTextView) bindings[3]
                        , (com.google.android.material.textview.MaterialTextView) bindings[4]
                        , (com.google.android.material.textview.MaterialTextView) bindings[5]
                        , (com.google.android.material.card.MaterialCardView) bindings[2]
                        , (com.cyvarix.gtd.ui.widgets.materialcalendarview.MaterialCalendarView) bindings[1]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                        , (com.google.android.material.textview.MaterialTextView) bindings[7]
                        , (com.cyvarix.gtd.ui.widgets.TimePicker) bindings[8]
                        , (com.google.android.material.textview.MaterialTextView) bindings[6]
                );
        // The root card is cast from slot 0 and kept only in this class.
        this.mboundView0 = (MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 so hasPendingBindings() reports pending work until executeBindings() clears it.
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout; only the dirty flags are cleared.
     */
    @Override
    protected void executeBindings() {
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
        // Runs after the flag is set, so a rebind scheduled here already sees pending work.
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
