/*
 * Builds the binding for a layout with sixteen child views, including a loading indicator, app
 * bar, week calendar, list, title row and floating menu. Each is looked up by id and passed to
 * DailyPlanBinding, while the root ConstraintLayout stays private. No data is bound. A single flag
 * tracks whether a rebind is pending: it is non-zero from construction and after invalidateAll,
 * and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.WeekCalendar;
import com.cyvarix.gtd.ui.widgets.FloatingMenu;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public class DailyPlanBinding2 extends DailyPlanBinding {
    /**
     * Only the slot numbers matter, not the order of insertion. Slots 1 through 16 each appear
     * once, for example R.id.week_calendar in slot 8 and R.id.floating_menu in slot 16.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pacman_indicator, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.week_linear_layout, 4);
        sViewsWithIds.put(R.id.week_calendar, 8);
        sViewsWithIds.put(R.id.date_text, 5);
        sViewsWithIds.put(R.id.calendar_button_today, 6);
        sViewsWithIds.put(R.id.calendar_button, 7);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.rv_list, 15);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.floating_menu, 16);
        sViewsWithIds.put(R.id.title_layout, 10);
        sViewsWithIds.put(R.id.title_icon, 11);
        sViewsWithIds.put(R.id.project_title_text, 12);
        sViewsWithIds.put(R.id.title_divider, 14);
        sViewsWithIds.put(R.id.favorite_icon, 13);
    }

    public DailyPlanBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 17 gives slots 0 to 16, with slot 0 for the root. The size must exceed
        // the highest slot registered in sViewsWithIds, here 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private DailyPlanBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow DailyPlanBinding's constructor order, not slot order. Each cast
        // therefore picks the slot registered for that view, for example bindings[7] for
        // R.id.calendar_button and bindings[6] for R.id.calendar_button_today.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (AppCompatImageButton) bindings[7]
                , (AppCompatImageButton) bindings[6]
                , (AppCompatTextView) bindings[5]
                , (View) bindings[9]
                , (ImageView) bindings[13]
                , (FloatingMenu) bindings[16]
                , (PacmanLoadingView) bindings[1]
                , (TextView) bindings[12]
                , (RecyclerView) bindings[15]
                , (View) bindings[14]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[10]
                , (Toolbar) bindings[3]
                , (WeekCalendar) bindings[8]
                , (LinearLayout) bindings[4]
        );
        // The root at slot 0 is kept here rather than in the superclass. Its tag is cleared once
        // mapping is done.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll comes last, so requestRebind acts on a fully built binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
