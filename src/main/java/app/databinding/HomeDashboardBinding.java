/*
 * Looks up twenty-four views of an inflated layout by id and hands them to the ToolbarListBinding
 * constructor as typed references, with the root ConstraintLayout kept locally. mapBindings fills
 * a 25-slot array through viewIds, and the private constructor picks slots out of it in the
 * superclass's parameter order. The dirtyFlags field, guarded by the instance lock, is the only
 * state. invalidateAll marks it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class HomeDashboardBinding extends ToolbarListBinding  {

    /**
     * Slot indices run from 1 to 24; slot 0 is left for the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.title_toolbar, 1);
        viewIds.put(R.id.items_container, 2);
        viewIds.put(R.id.offset, 3);
        viewIds.put(R.id.version_label, 4);
        viewIds.put(R.id.inbox_dashboard, 5);
        viewIds.put(R.id.dash_inbox_neg, 6);
        viewIds.put(R.id.dash_inbox_pos, 7);
        viewIds.put(R.id.due_today_dashboard, 8);
        viewIds.put(R.id.ic_day, 9);
        viewIds.put(R.id.dash_due_neg, 10);
        viewIds.put(R.id.dash_due_pos, 11);
        viewIds.put(R.id.projects_dashboard, 12);
        viewIds.put(R.id.contexts_dashboard, 13);
        viewIds.put(R.id.favorites_dashboard, 14);
        viewIds.put(R.id.search_dashboard, 15);
        viewIds.put(R.id.method_dashboard, 16);
        viewIds.put(R.id.iv_method_new_badge, 17);
        viewIds.put(R.id.account_dashboard, 18);
        viewIds.put(R.id.settings_dashboard, 19);
        viewIds.put(R.id.help_dashboard, 20);
        viewIds.put(R.id.premium_layout, 21);
        viewIds.put(R.id.sync_layout, 22);
        viewIds.put(R.id.sync_button_home, 23);
        viewIds.put(R.id.sync_textview_home, 24);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Begins at -1 so the binding reports pending work as soon as it exists.
     */
    private long dirtyFlags = -1L;

    public HomeDashboardBinding(DataBindingComponent component, View view) {

        // 25 is one more than the top index, 24 (sync_textview_home); the array must reach that
        // index.
        this(component, view, ViewDataBinding.mapBindings(component, view, 25, null, viewIds));
    }

    @Override
    protected void executeBindings() {

        synchronized(this) {

            // No view depends on a variable, so clearing the flag completes the pass.
            dirtyFlags = 0L;

        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {

            // Reports true for both -1 and 1.
            if ( dirtyFlags != 0 ) {

                return true;

            }

            return false;

        }

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

            dirtyFlags = 1L;

        }

        // Called after the lock is released.
        requestRebind();

    }

    private HomeDashboardBinding(DataBindingComponent component, View view, Object[] textViews) {

        // Casts follow ToolbarListBinding's parameter order, not slot order; textViews[18] is
        // R.id.account_dashboard. textViews[3] is cast only to View, so any widget there passes.
        // Zero local observable fields are declared.
        super(component, view, 0
            , (LinearLayout) textViews[18]
            , (LinearLayout) textViews[13]
            , (TextView) textViews[10]
            , (TextView) textViews[11]
            , (AppCompatTextView) textViews[6]
            , (AppCompatTextView) textViews[7]
            , (LinearLayout) textViews[8]
            , (LinearLayout) textViews[14]
            , (LinearLayout) textViews[20]
            , (AppCompatImageView) textViews[9]
            , (LinearLayout) textViews[5]
            , (LinearLayout) textViews[2]
            , (ImageView) textViews[17]
            , (LinearLayout) textViews[16]
            , (View) textViews[3]
            , (MaterialButton) textViews[21]
            , (LinearLayout) textViews[12]
            , (LinearLayout) textViews[15]
            , (LinearLayout) textViews[19]
            , (AppCompatImageView) textViews[23]
            , (LinearLayout) textViews[22]
            , (AppCompatTextView) textViews[24]
            , (Toolbar) textViews[1]
            , (TextView) textViews[4]
        );

        // The root comes from slot 0, which viewIds never assigns.
        this.rootLayout = (ConstraintLayout) textViews[0];
        this.rootLayout.setTag(null);

        // Stores this binding on the root view once its plain tag is cleared.
        setRootTag(view);

        // Queues the first rebind.
        this.invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since there are no observed fields.
        return false;
    }
}
