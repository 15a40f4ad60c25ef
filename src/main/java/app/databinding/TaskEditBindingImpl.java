/*
 * Binds a scroll-view task form layout to the 28 view fields of TaskEditBinding. mapBindings fills
 * a 29-slot array, with sViewsWithIds giving each view id a slot from 1 to 28. The private
 * constructor casts every slot into a superclass parameter and keeps slot 0 as the ScrollView
 * root. One lock-guarded dirty flag records whether a binding pass is pending; the pass itself
 * writes no view values.
 */
package app.databinding;

import android.view.View;

import com.cyvarix.gtd.R;

public class TaskEditBindingImpl extends TaskEditBinding {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 to 28 are each used once; a number means only the view's position in the
        // mapBindings array and must match the cast for that slot in the private constructor.
        sViewsWithIds.put(R.id.nameLayout, 1);
        sViewsWithIds.put(R.id.taskNameHeader, 2);
        sViewsWithIds.put(R.id.taskNameEditText, 3);
        // This view becomes charCountText, not a field named after its id.
        sViewsWithIds.put(R.id.taskNameLengthText, 4);
        sViewsWithIds.put(R.id.projectHeader, 5);
        sViewsWithIds.put(R.id.projectLayout, 6);
        sViewsWithIds.put(R.id.ivProject, 7);
        sViewsWithIds.put(R.id.parentProjectText, 8);
        sViewsWithIds.put(R.id.datesHeader, 9);
        sViewsWithIds.put(R.id.ll_date_panel, 10);
        sViewsWithIds.put(R.id.dateLayout, 11);
        sViewsWithIds.put(R.id.date_label, 12);
        sViewsWithIds.put(R.id.ll_divider_8, 13);
        sViewsWithIds.put(R.id.date_text, 14);
        sViewsWithIds.put(R.id.cl_start_place, 15);
        sViewsWithIds.put(R.id.start_date_label, 16);
        sViewsWithIds.put(R.id.task_start_text, 17);
        sViewsWithIds.put(R.id.addStartDate, 18);
        sViewsWithIds.put(R.id.start_divider_notifications, 19);
        sViewsWithIds.put(R.id.cl_end_place, 20);
        sViewsWithIds.put(R.id.end_date_label, 21);
        sViewsWithIds.put(R.id.task_due_text, 22);
        sViewsWithIds.put(R.id.addDueDate, 23);
        sViewsWithIds.put(R.id.repeatHeader, 24);
        sViewsWithIds.put(R.id.task_repeat_holder, 25);
        sViewsWithIds.put(R.id.statusHeader, 26);
        sViewsWithIds.put(R.id.taskComplete, 27);
        sViewsWithIds.put(R.id.delete_button, 28);
    }

    // views
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollRoot;

    public TaskEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 29 covers slot 0 plus slots 1 to 28; adding a view needs a new table entry, a larger
        // size here and a new cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    private TaskEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        @androidx.annotation.NonNull Object[] bindings) {
        // Arguments follow TaskEditBinding's parameter order, so the first four are slots 23
        // (addDueDate), 18 (addStartDate), 20 (cl_end_place) and 15 (cl_start_place). If a cast
        // disagrees with the layout's view class, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[28]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.CheckedTextView) bindings[27]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.TextView) bindings[17]
            );
        // Slot 0 has no table entry and is read as the root ScrollView, held only by this class.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag; setRootTag then links this binding to the root view for later
        // lookup.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        // dirtyFlags is -1 from its initializer at this point; invalidateAll sets it to 1 and
        // requests the first binding pass.
        invalidateAll();
    }

    /**
     * The lock keeps this read consistent with invalidateAll and executeBindings.
     */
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
            // No view values are written in the pass, so clearing the flag is all it does;
            // hasPendingBindings then returns false until the next invalidateAll.
            dirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, since the count given to super is 0, so there is nothing to
        // react to.
        return false;
    }
}
