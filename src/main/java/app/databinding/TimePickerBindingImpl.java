/*
 * Binds the time-picker card layout: a MaterialCardView root holding a title, a time picker and a
 * done button. mapBindings gathers four views, and the private constructor hands three to
 * TimePickerBinding and keeps the card itself. invalidateAll, executeBindings and
 * hasPendingBindings share one synchronized dirty flag. No variables or observable fields are
 * bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class TimePickerBindingImpl extends TimePickerBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The mapped ids take indexes 1 to 3 in layout order; index 0 is the root card.
        viewIds.put(R.id.tv_title, 1);
        viewIds.put(R.id.time_picker, 2);
        viewIds.put(R.id.btn_done, 3);
    }

    // views
    private final com.google.android.material.card.MaterialCardView cardView;

    /**
     * All bits are set here; the constructor's invalidateAll then sets the value to 1.
     */
    private long dirtyFlags = -1;

    public TimePickerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 4 is the root plus three mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIds));
    }

    private TimePickerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base order reverses the layout order: btn_done at index 3 is passed first, and
        // tv_title at index 1 is passed last.
        super(bindingComponent
                , view, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.cyvarix.gtd.ui.widgets.TimePicker) bindings[2]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]

        );
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Removes the binding tag read from the root card after mapping.
        this.cardView.setTag(null);
        setRootTag(view);
        // Runs after the card field is set, so the scheduled pass sees a complete binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag is all a pass does, because nothing is bound.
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
        // Schedules a pass after the flag is set, so hasPendingBindings reports true until it
        // runs.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
