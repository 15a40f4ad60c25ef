/*
 * Gathers fifty-eight views of an inflated layout by id and hands them, each cast to its widget
 * type, to the AppBarScreenBinding constructor. The root ConstraintLayout stays here as
 * rootLayout2. The public constructor asks mapBindings for a 59-slot array placed by viewIds, and
 * the private constructor pulls slots out in the superclass's parameter order, so the map, the
 * array length and the argument list must agree. One dirty flag, read and written under the
 * instance lock, is the only state: it starts pending, invalidateAll sets it and requests a
 * rebind, and executeBindings clears it. With no variables or observed fields, a rebind changes no
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.R;

/**
 * Binds only views; every method that could accept data ignores it.
 */
public class WidgetConfigBinding extends AppBarScreenBinding  {

    /**
     * Ids go to slots 1 through 58, with each id given exactly one slot. Slot 0 holds the root,
     * found without an entry here. Adding a view means adding an id at the next slot, raising the
     * array length passed to mapBindings, and adding the matching cast in the super call.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.iv_wallpaper, 3);
        viewIds.put(R.id.big_widget_mock, 4);
        viewIds.put(R.id.iv_widget_background, 5);
        viewIds.put(R.id.title_layout, 6);
        viewIds.put(R.id.iv_title_background, 7);
        viewIds.put(R.id.title_list_widget, 8);
        viewIds.put(R.id.iv_arrow_down, 9);
        viewIds.put(R.id.add_list_widget, 10);
        viewIds.put(R.id.tasks_list, 11);
        viewIds.put(R.id.task_checkbox_fake, 12);
        viewIds.put(R.id.task_layout, 13);
        viewIds.put(R.id.task_title_remote, 14);
        viewIds.put(R.id.tv_status_1, 15);
        viewIds.put(R.id.ll_icons, 16);
        viewIds.put(R.id.iv_repeat, 17);
        viewIds.put(R.id.iv_reminder, 18);
        viewIds.put(R.id.task_checkbox_fake_2, 19);
        viewIds.put(R.id.task_title_remote_2, 20);
        viewIds.put(R.id.ll_icons_2, 21);
        viewIds.put(R.id.task_checkbox_fake_3, 22);
        viewIds.put(R.id.task_title_remote_3, 23);
        viewIds.put(R.id.tv_status_2, 24);
        viewIds.put(R.id.ll_icons_3, 25);
        viewIds.put(R.id.iv_reminder_2, 26);
        viewIds.put(R.id.small_widget_mock, 27);
        viewIds.put(R.id.iv_small_widget_background, 28);
        viewIds.put(R.id.small_layout, 29);
        viewIds.put(R.id.small_widget_due_today_layout, 30);
        viewIds.put(R.id.tv_due_today, 31);
        viewIds.put(R.id.due_today_fired_layout_widget, 32);
        viewIds.put(R.id.small_widget_due_today_fired, 33);
        viewIds.put(R.id.due_today_ok_layout_widget, 34);
        viewIds.put(R.id.small_widget_due_today_ok, 35);
        viewIds.put(R.id.small_widget_inbox_layout, 36);
        viewIds.put(R.id.tv_chaos_box, 37);
        viewIds.put(R.id.inbox_fired_layout_widget, 38);
        viewIds.put(R.id.small_widget_inbox_fired, 39);
        viewIds.put(R.id.inbox_ok_layout_widget, 40);
        viewIds.put(R.id.small_widget_inbox_ok, 41);
        viewIds.put(R.id.selectorSwitchDark, 42);
        viewIds.put(R.id.selected_switch_dark, 43);
        viewIds.put(R.id.selectorSwitchLight, 44);
        viewIds.put(R.id.selected_switch_light, 45);
        viewIds.put(R.id.ll_opacity, 46);
        viewIds.put(R.id.seekBar, 47);
        viewIds.put(R.id.tv_percent, 48);
        viewIds.put(R.id.select_project_layout, 49);
        viewIds.put(R.id.project_header, 50);
        viewIds.put(R.id.project_layout, 51);
        viewIds.put(R.id.iv_project_icon, 52);
        viewIds.put(R.id.selected_project_name, 53);
        viewIds.put(R.id.select_context_layout, 54);
        viewIds.put(R.id.context_header, 55);
        viewIds.put(R.id.context_layout, 56);
        viewIds.put(R.id.iv_context_icon, 57);
        viewIds.put(R.id.selected_context_name, 58);
    }

    /**
     * The root layout of the mapped tree, read from slot 0 and not passed to the superclass.
     */
    private final ConstraintLayout rootLayout2;

    /**
     * -1 sets every bit, so the binding is pending from the moment it exists.
     */
    private long dirtyFlags = -1L;

    public WidgetConfigBinding(DataBindingComponent component, View view) {

        // 59 equals the highest slot, 58 (selected_context_name), plus one. A smaller length would
        // leave textViews[58] out of range when the private constructor reads it.
        this(component, view, ViewDataBinding.mapBindings(component, view, 59, null, viewIds));
    }

    @Override
    protected void executeBindings() {

        // The lock pairs with those in hasPendingBindings and invalidateAll, so the flag is never
        // read halfway through a change.
        synchronized(this) {

            // Nothing is bound, so clearing the flag completes the pass.
            dirtyFlags = 0L;

        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {

            // True while the flag is -1 from construction or 1 from invalidateAll.
            if ( dirtyFlags != 0 ) {

                return true;

            }

            return false;

        }

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

            // Only marks work; requestRebind below runs after the lock is released.
            dirtyFlags = 1L;

        }

        requestRebind();

    }

    private WidgetConfigBinding(DataBindingComponent component, View view, Object[] textViews) {

        // Arguments follow AppBarScreenBinding's order, not slot order. textViews[10] is
        // R.id.add_list_widget and the last argument, textViews[2], is R.id.toolbar. Each slot
        // index must match the id viewIds gives it; a view of another type in the layout makes its
        // cast throw ClassCastException. The 0 declares no local observable fields, consistent
        // with onFieldChange.
        super(component, view, 0
            , (ImageView) textViews[10]
            , (AppBarLayout) textViews[1]
            , (RelativeLayout) textViews[4]
            , (TextView) textViews[55]
            , (LinearLayout) textViews[56]
            , (LinearLayout) textViews[32]
            , (LinearLayout) textViews[34]
            , (LinearLayout) textViews[38]
            , (LinearLayout) textViews[40]
            , (ImageView) textViews[9]
            , (AppCompatImageView) textViews[57]
            , (AppCompatImageView) textViews[52]
            , (AppCompatImageView) textViews[18]
            , (AppCompatImageView) textViews[26]
            , (AppCompatImageView) textViews[17]
            , (ImageView) textViews[28]
            , (ImageView) textViews[7]
            , (ImageView) textViews[3]
            , (ImageView) textViews[5]
            , (LinearLayout) textViews[16]
            , (LinearLayout) textViews[21]
            , (LinearLayout) textViews[25]
            , (LinearLayout) textViews[46]
            , (TextView) textViews[50]
            , (LinearLayout) textViews[51]
            , (AppCompatSeekBar) textViews[47]
            , (LinearLayout) textViews[54]
            , (LinearLayout) textViews[49]
            , (AppCompatTextView) textViews[58]
            , (AppCompatTextView) textViews[53]
            , (AppCompatImageView) textViews[43]
            , (AppCompatImageView) textViews[45]
            , (FrameLayout) textViews[42]
            , (FrameLayout) textViews[44]
            , (LinearLayout) textViews[29]
            , (TextView) textViews[33]
            , (LinearLayout) textViews[30]
            , (TextView) textViews[35]
            , (TextView) textViews[39]
            , (LinearLayout) textViews[36]
            , (TextView) textViews[41]
            , (RelativeLayout) textViews[27]
            , (AppCompatImageView) textViews[12]
            , (AppCompatImageView) textViews[19]
            , (AppCompatImageView) textViews[22]
            , (RelativeLayout) textViews[13]
            , (TextView) textViews[14]
            , (TextView) textViews[20]
            , (TextView) textViews[23]
            , (LinearLayout) textViews[11]
            , (RelativeLayout) textViews[6]
            , (TextView) textViews[8]
            , (Toolbar) textViews[2]
            , (TextView) textViews[37]
            , (TextView) textViews[31]
            , (TextView) textViews[48]
            , (TextView) textViews[15]
            , (TextView) textViews[24]
        );

        // Takes the root from slot 0; no entry in viewIds points there.
        this.rootLayout2 = (ConstraintLayout) textViews[0];
        // Clears the root's plain tag before setRootTag stores this binding on the view.
        this.rootLayout2.setTag(null);

        setRootTag(view);

        // dirtyFlags is already -1 from its initializer, so this sets it to 1 and queues the first
        // rebind.
        this.invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and does not keep the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }
}
