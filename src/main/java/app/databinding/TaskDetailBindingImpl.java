/*
 * Binds a scroll-view layout to the view fields declared by TaskDetailBinding. The public
 * constructor asks mapBindings to collect views from the inflated tree into a 60-slot array, using
 * sViewsWithIds to place each id in one of slots 1 through 59. The private constructor casts each
 * of those slots into a superclass parameter and keeps slot 0 as its ScrollView root. No view
 * values are set; the class only tracks whether a binding pass is pending, through one dirty flag
 * that invalidateAll raises and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import com.cyvarix.gtd.R;

public class TaskDetailBindingImpl extends TaskDetailBinding {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each id gets its own slot from 1 to 59, with none repeated. The number is only a
        // position in the mapBindings array, so adding a view means adding an entry here, raising
        // the array size passed below, and adding a matching cast in the private constructor.
        sViewsWithIds.put(R.id.base, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.ll_rounded_background, 4);
        sViewsWithIds.put(R.id.btn_close, 5);
        sViewsWithIds.put(R.id.task_time, 6);
        sViewsWithIds.put(R.id.task_name, 7);
        sViewsWithIds.put(R.id.task_memo, 8);
        sViewsWithIds.put(R.id.dates_item, 9);
        sViewsWithIds.put(R.id.iv_date_icon, 10);
        sViewsWithIds.put(R.id.tv_dates_title, 11);
        sViewsWithIds.put(R.id.start_date, 12);
        sViewsWithIds.put(R.id.due_date, 13);
        sViewsWithIds.put(R.id.repeat_item, 14);
        sViewsWithIds.put(R.id.iv_repeat_icon, 15);
        sViewsWithIds.put(R.id.tv_repeat_title, 16);
        sViewsWithIds.put(R.id.next_occurrence, 17);
        sViewsWithIds.put(R.id.reminders_item, 18);
        sViewsWithIds.put(R.id.iv_reminder_icon, 19);
        sViewsWithIds.put(R.id.tv_reminder_title, 20);
        sViewsWithIds.put(R.id.ll_start_notifications, 21);
        sViewsWithIds.put(R.id.startInTime, 22);
        sViewsWithIds.put(R.id.startInFiveMin, 23);
        sViewsWithIds.put(R.id.startInFifteenMin, 24);
        sViewsWithIds.put(R.id.startInThirtyMin, 25);
        sViewsWithIds.put(R.id.startInOneHour, 26);
        sViewsWithIds.put(R.id.startInTwoHour, 27);
        sViewsWithIds.put(R.id.startInThreeHour, 28);
        sViewsWithIds.put(R.id.startInOneDay, 29);
        sViewsWithIds.put(R.id.startInTwoDay, 30);
        sViewsWithIds.put(R.id.dueInTime, 31);
        sViewsWithIds.put(R.id.dueInFiveMin, 32);
        sViewsWithIds.put(R.id.dueInFifteenMin, 33);
        sViewsWithIds.put(R.id.dueInThirtyMin, 34);
        sViewsWithIds.put(R.id.dueInOneHour, 35);
        sViewsWithIds.put(R.id.dueInTwoHour, 36);
        sViewsWithIds.put(R.id.dueInThreeHour, 37);
        sViewsWithIds.put(R.id.dueInOneDay, 38);
        sViewsWithIds.put(R.id.dueInTwoDay, 39);
        sViewsWithIds.put(R.id.project_item, 40);
        sViewsWithIds.put(R.id.iv_project_icon, 41);
        sViewsWithIds.put(R.id.tv_project_title, 42);
        sViewsWithIds.put(R.id.tv_project_path, 43);
        sViewsWithIds.put(R.id.project_arrow_right, 44);
        sViewsWithIds.put(R.id.context_item, 45);
        sViewsWithIds.put(R.id.iv_context_icon, 46);
        sViewsWithIds.put(R.id.tv_context_title, 47);
        sViewsWithIds.put(R.id.tv_context_path, 48);
        sViewsWithIds.put(R.id.context_arrow_right, 49);
        sViewsWithIds.put(R.id.btn_favorite_task, 50);
        sViewsWithIds.put(R.id.iv_favorite_task, 51);
        sViewsWithIds.put(R.id.btn_edit_task, 52);
        sViewsWithIds.put(R.id.btn_delete_task, 53);
        sViewsWithIds.put(R.id.btn_complete_task, 54);
        sViewsWithIds.put(R.id.iv_complete_task, 55);
        sViewsWithIds.put(R.id.btn_export_to_calendar, 56);
        sViewsWithIds.put(R.id.btn_move_to_other_project, 57);
        sViewsWithIds.put(R.id.btn_convert_to_project, 58);
        sViewsWithIds.put(R.id.btn_export_as_pdf, 59);
    }

    // views
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollRoot;

    public TaskDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array needs room for slot 0 plus slots 1 to 59, hence 60 entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, null, sViewsWithIds));
    }

    private TaskDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        @androidx.annotation.NonNull Object[] bindings) {
        // Arguments follow TaskDetailBinding's parameter order, not slot order: the first three
        // are slot 1 (base), slot 5 (btn_close) and slot 54 (btn_complete_task). Each of slots 1
        // to 59 appears exactly once. If a cast disagrees with the layout's real view class,
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[54]
            , (android.widget.LinearLayout) bindings[58]
            , (com.google.android.material.card.MaterialCardView) bindings[53]
            , (com.google.android.material.card.MaterialCardView) bindings[52]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[56]
            , (com.google.android.material.card.MaterialCardView) bindings[50]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.ImageView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[33]
            , (com.google.android.material.textview.MaterialTextView) bindings[32]
            , (com.google.android.material.textview.MaterialTextView) bindings[38]
            , (com.google.android.material.textview.MaterialTextView) bindings[35]
            , (com.google.android.material.textview.MaterialTextView) bindings[34]
            , (com.google.android.material.textview.MaterialTextView) bindings[37]
            , (com.google.android.material.textview.MaterialTextView) bindings[31]
            , (com.google.android.material.textview.MaterialTextView) bindings[39]
            , (com.google.android.material.textview.MaterialTextView) bindings[36]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[46]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.ImageView) bindings[51]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[24]
            , (com.google.android.material.textview.MaterialTextView) bindings[23]
            , (com.google.android.material.textview.MaterialTextView) bindings[29]
            , (com.google.android.material.textview.MaterialTextView) bindings[26]
            , (com.google.android.material.textview.MaterialTextView) bindings[25]
            , (com.google.android.material.textview.MaterialTextView) bindings[28]
            , (com.google.android.material.textview.MaterialTextView) bindings[22]
            , (com.google.android.material.textview.MaterialTextView) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[27]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            );
        // No table entry yields slot 0; the root ScrollView is read from it and kept here rather
        // than passed to the superclass.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // The root's tag is cleared first, and setRootTag then leaves the root view pointing at
        // this binding, so the binding can be recovered from the view.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        // dirtyFlags already holds -1 from its initializer, which ran when super returned;
        // invalidateAll sets it to 1 and requests the first rebind.
        invalidateAll();
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock guards dirtyFlags, which invalidateAll writes and the binding pass clears, possibly
        // on different threads.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means dirty; only bit 0 is ever set because no variables or
            // observed fields are tracked separately.
            dirtyFlags = 0x1L;
        }
        // Runs after the lock is released, with the flag already at 1, so a thread calling
        // hasPendingBindings while the pass is being scheduled sees it as pending.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: no view properties are written, so a rebind
            // only marks the binding as up to date.
            dirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are stored; the method returns true for every id and ignores the value,
        // leaving the views untouched.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable is registered and false is
        // returned, meaning no rebind is requested.
        return false;
    }
}
