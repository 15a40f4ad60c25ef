/*
 * Concrete binding for the context details layout, whose root is a ScrollView. It finds fourteen
 * views by id, passes them to ContextDetailsBinding, and tracks one dirty bit. Construction maps
 * the views into a fifteen-slot array, clears the root's tag, records this binding on the root and
 * invalidates. executeBindings() then resets the bit and hasPendingBindings() reads it, each under
 * the object's lock. No variables or observable fields are bound, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class ContextDetailsBindingImpl extends ContextDetailsBinding {

    /**
     * Table from view id to array slot. Slot 0 is taken by the root and the ids use slots 1 to 14,
     * so mapBindings is given a size of 15.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contextNameHeader, 1);
        sViewsWithIds.put(R.id.contextLayout, 2);
        // The view with id ivContext fills slot 3, which the constructor passes on as contextIcon;
        // the id and the field name differ.
        sViewsWithIds.put(R.id.ivContext, 3);
        sViewsWithIds.put(R.id.parentContextText, 4);
        sViewsWithIds.put(R.id.parentContextArrow, 5);
        sViewsWithIds.put(R.id.additional_header, 6);
        sViewsWithIds.put(R.id.favoriteButton, 7);
        sViewsWithIds.put(R.id.favoriteButtonText, 8);
        sViewsWithIds.put(R.id.favoriteButtonIcon, 9);
        sViewsWithIds.put(R.id.exportToCalendarButton, 10);
        sViewsWithIds.put(R.id.cover_header, 11);
        sViewsWithIds.put(R.id.select_task_cover, 12);
        sViewsWithIds.put(R.id.selected_task_cover_background, 13);
        sViewsWithIds.put(R.id.selected_task_cover, 14);
    }

    // views
    private final ScrollView mboundView0;

    // runtime flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ContextDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the root plus fourteen ids. Any id added to the table needs this count raised
        // above its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ContextDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, so slots are taken out of
        // sequence: slot 6 goes first as additionalHeader and slot 1 third as contextNameHeader.
        // If the layout's view at an id has a different type, the cast throws ClassCastException.
        super(bindingComponent, root, 0
                        , (android.widget.TextView) bindings[6]
                        , (android.widget.LinearLayout) bindings[2]
                        , (android.widget.TextView) bindings[1]
                        , (android.widget.TextView) bindings[11]
                        , (android.widget.LinearLayout) bindings[10]
                        , (android.widget.LinearLayout) bindings[7]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                        , (android.widget.LinearLayout) bindings[12]
                        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                        , (com.google.android.material.card.MaterialCardView) bindings[13]
                );
        // Slot 0 is the root, cast to ScrollView and kept privately rather than exposed through
        // the parent class.
        this.mboundView0 = (ScrollView) bindings[0];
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
        // requestRebind() is called after the synchronized block, so scheduling the rebind does
        // not hold this object's monitor.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores the value and reports any variable id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, which fits the field count of 0 given to the base class:
        // no observable is registered for it to report.
        return false;
    }
}
