/*
 * Turns the inflated course-list layout into a binding object. The public constructor has
 * mapBindings gather the root and three id-tagged views into a four-slot array. The private
 * constructor casts those views and passes them to the base binding. A single dirty flag then
 * drives the rebind cycle: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it. No variables or observable fields are bound, so a rebind changes no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class CoursesListBindingImpl extends MethodCoursesFragmentBinding {

    /**
     * Maps each layout view id to its index in the bindings array; index 0 is taken by the tagged
     * root, so the ids start at 1.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.rv_courses, 3);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout coursesListLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll call then narrows it to 1.
     */
    private long dirtyFlags = -1;


    public CoursesListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The count 4 sizes the array for index 0 plus the three ids mapped above, so indexes 0 to
        // 3 are valid.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIds));
    }

    private CoursesListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 0 local observable fields. Each cast must match the real widget class in the
        // layout, or construction throws ClassCastException.
        super(bindingComponent
                , view
                , 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.coursesListLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings read from the root view.
        this.coursesListLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only resets the flag; without this reset,
        // hasPendingBindings would keep reporting true.
        synchronized (this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variableId and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
