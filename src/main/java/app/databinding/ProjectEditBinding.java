/*
 * Resolves twenty-four views inside an inflated layout rooted at a ScrollView and passes them to
 * the ItemEditorBinding constructor, keeping the ScrollView locally. The public constructor maps
 * ids to array slots with mapBindings, and the private one reorders those slots to match the
 * superclass parameters. The dirtyFlags field, changed only under the instance lock, drives
 * invalidateAll, executeBindings and hasPendingBindings. No variable is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class ProjectEditBinding extends ItemEditorBinding  {

    /**
     * Slot numbers 1 to 24; slot 0 is reserved for the ScrollView root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.nameLayout, 1);
        viewIds.put(R.id.projectNameHeader, 2);
        viewIds.put(R.id.folderNameHeader, 3);
        viewIds.put(R.id.projectNameEditText, 4);
        viewIds.put(R.id.projectNameLengthText, 5);
        viewIds.put(R.id.projectParentLayout, 6);
        viewIds.put(R.id.project_parent_header, 7);
        viewIds.put(R.id.projectParentButton, 8);
        viewIds.put(R.id.project_folder_text, 9);
        viewIds.put(R.id.datesHeader, 10);
        viewIds.put(R.id.datesLayout, 11);
        viewIds.put(R.id.cl_start_place, 12);
        viewIds.put(R.id.start_date_label, 13);
        viewIds.put(R.id.task_start_text, 14);
        viewIds.put(R.id.addStartDate, 15);
        viewIds.put(R.id.start_divider_notifications, 16);
        viewIds.put(R.id.divider_start_end, 17);
        viewIds.put(R.id.cl_end_place, 18);
        viewIds.put(R.id.end_date_label, 19);
        viewIds.put(R.id.task_due_text, 20);
        viewIds.put(R.id.addDueDate, 21);
        viewIds.put(R.id.statusHeader, 22);
        viewIds.put(R.id.projectComplete, 23);
        viewIds.put(R.id.delete_button, 24);
    }

    private final ScrollView rootLayout;

    /**
     * Initial -1 keeps hasPendingBindings true until a pass runs.
     */
    private long dirtyFlags = -1L;

    public ProjectEditBinding(DataBindingComponent component, View view) {

        // Array length 25 is the top slot (24, delete_button) plus one.
        this(component, view, ViewDataBinding.mapBindings(component, view, 25, null, viewIds));
    }

    @Override
    protected void executeBindings() {

        synchronized(this) {

            // Resetting to 0 is all a pass does here.
            dirtyFlags = 0L;

        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {

            // Both -1 and 1 count as pending.
            if ( dirtyFlags != 0 ) {

                return true;

            }

            return false;

        }

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

            // Marks work due before requestRebind is called outside the lock.
            dirtyFlags = 1L;

        }

        requestRebind();

    }

    private ProjectEditBinding(DataBindingComponent component, View view, Object[] textViews) {

        // Argument order is ItemEditorBinding's, not slot order; textViews[21] is R.id.addDueDate.
        // Slots 16 and 17 are cast only to View, so any widget type fits there, while a type
        // mismatch elsewhere throws ClassCastException. The 0 declares no observable fields.
        super(component, view, 0
            , (LinearLayout) textViews[21]
            , (LinearLayout) textViews[15]
            , (ConstraintLayout) textViews[18]
            , (ConstraintLayout) textViews[12]
            , (TextView) textViews[10]
            , (ConstraintLayout) textViews[11]
            , (MaterialButton) textViews[24]
            , (View) textViews[17]
            , (TextView) textViews[19]
            , (TextView) textViews[3]
            , (LinearLayout) textViews[1]
            , (CheckedTextView) textViews[23]
            , (AppCompatTextView) textViews[9]
            , (AppCompatEditText) textViews[4]
            , (TextView) textViews[2]
            , (AppCompatTextView) textViews[5]
            , (LinearLayout) textViews[8]
            , (TextView) textViews[7]
            , (LinearLayout) textViews[6]
            , (TextView) textViews[13]
            , (View) textViews[16]
            , (TextView) textViews[22]
            , (TextView) textViews[20]
            , (TextView) textViews[14]
        );

        // Slot 0 is the mapped root, typed as a ScrollView.
        this.rootLayout = (ScrollView) textViews[0];
        // Clears the plain tag before setRootTag attaches this binding.
        this.rootLayout.setTag(null);

        setRootTag(view);

        // Triggers the first rebind request.
        this.invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and drops the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since none are observed.
        return false;
    }
}
