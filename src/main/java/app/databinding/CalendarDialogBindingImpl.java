/*
 * Maps an inflated date-picker dialog layout onto DatePickerBinding's view fields and tracks
 * whether a binding pass is pending. mapBindings places each view listed in sViewsWithIds into an
 * 11-slot array. The private constructor casts those slots into superclass parameters and keeps
 * slot 0 as its own root card. invalidateAll, executeBindings and hasPendingBindings share one
 * dirty flag and guard it with this object's lock.
 */
package app.databinding;

import android.view.View;

import com.cyvarix.gtd.R;

public class CalendarDialogBindingImpl extends DatePickerBinding {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // R.id.calendar goes to slot 1, which the private constructor casts to
        // MaterialCalendarView, so each entry here must agree with the cast applied to its slot
        // below.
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

    public CalendarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private CalendarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        @androidx.annotation.NonNull Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 10 (btn_done)
        // comes first and slot 1 (calendar) sixth.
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
        this.rootCard.setTag(null);
        setRootTag(root);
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
        // No variable is held: the call returns true whatever the id, and the value is not kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable is tracked; returning false
        // means no rebind is triggered.
        return false;
    }
}
