/*
 * Connects an inflated date-picker dialog layout to the view fields of DatePickerBinding. The
 * public constructor has mapBindings walk the view tree into an 11-slot array, using sViewsWithIds
 * to turn each view id into a slot. The private constructor casts slots 1 to 10 into the
 * superclass fields and keeps slot 0 as the root card. One dirty flag tracks pending work:
 * invalidateAll sets it and queues a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, all under the object's lock.
 */
package app.databinding;

import android.view.View;

import com.cyvarix.gtd.R;

public class CalendarDialogBinding extends DatePickerBinding {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots begin at 1 because slot 0 holds the root card, and the size 11 passed to
        // mapBindings must stay one above the highest slot here.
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
    @androidx.annotation.NonNull
    private final com.google.android.material.card.MaterialCardView rootCard;

    public CalendarDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private CalendarDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.rootCard = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the card's tag once mapping is done, then setRootTag ties this binding to the
        // root view so it can be looked up from that view.
        this.rootCard.setTag(null);
        setRootTag(root);
        // The field initializer ran once super returned and left dirtyFlags at -1; invalidateAll
        // replaces that with 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
