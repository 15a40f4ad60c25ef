/*
 * Finds the theme-settings screen's views and passes them to HomeScreenBinding's constructor,
 * which takes them in its own order. The public constructor runs mapBindings with 25 slots, and
 * the private constructor casts slots 1 to 24 to view types and passes null in two positions. No
 * variables exist, so the only state is a dirty flag that invalidateAll sets and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding for fragment_settings_theme. The layout has no views for tenthImage and eleventhImage,
 * so they stay null. It has no variables, so only the dirty flag is tracked.
 */
public class SettingsThemeBinding extends HomeScreenBinding {
    /**
     * Holds the 24 ids mapped to slots 1 to 24. Every one of them is passed to the super
     * constructor, and none is kept as a field here.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * -1 sets every bit, so a fresh binding reports pending bindings until executeBindings runs.
     */
    private long dirtyFlags = -1;

    // views
    private final LinearLayout rootLayout;

    public SettingsThemeBinding(DataBindingComponent component, View view) {
        // 25 slots: the root in slot 0 plus the 24 ids in VIEW_IDS.
        this(component, view, ViewDataBinding.mapBindings(component, view, 25, null, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and keeps nothing, because no view depends on a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    private SettingsThemeBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Argument order is set by the superclass, not by slot number. For example, slot 24
        // (colorThemeList, a RecyclerView) is the second argument and slot 2 (toolbar) is the
        // last. A cast that does not fit the view found for an id throws ClassCastException while
        // the binding is built.
        super(bindingComponent, rootView, 0,
                (AppBarLayout) bindings[1],
                (RecyclerView) bindings[24],
                (RelativeLayout) bindings[22],
                (TextView) bindings[12],
                (LinearLayout) bindings[13],
                (TextView) bindings[7],
                (LinearLayout) bindings[15],
                (AppCompatImageView) bindings[23],
                (AppCompatImageView) bindings[14],
                (AppCompatImageView) bindings[16],
                (AppCompatImageView) bindings[11],
                (RelativeLayout) bindings[17],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[9],
                (AppCompatImageView) bindings[4],
                (FrameLayout) bindings[8],
                (LinearLayout) bindings[3],
                (LinearLayout) bindings[18],
                (LinearLayout) bindings[20],
                (AppCompatImageView) bindings[10],
                (AppCompatTextView) bindings[19],
                (AppCompatImageView) bindings[5],
                null,
                null,
                (AppCompatTextView) bindings[21],
                (Toolbar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's tag and records this binding on the root view; invalidateAll
        // then schedules the first empty bind.
        this.rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.lightThemeOption, 3);
        VIEW_IDS.put(R.id.lightThemeImage, 4);
        VIEW_IDS.put(R.id.lightThemeSelection, 5);
        VIEW_IDS.put(R.id.lightThemeCheck, 6);
        VIEW_IDS.put(R.id.lightThemeTitle, 7);
        VIEW_IDS.put(R.id.darkThemeOption, 8);
        VIEW_IDS.put(R.id.darkThemeImage, 9);
        VIEW_IDS.put(R.id.darkThemeSelection, 10);
        VIEW_IDS.put(R.id.darkThemeCheck, 11);
        VIEW_IDS.put(R.id.darkThemeTitle, 12);
        VIEW_IDS.put(R.id.manualModeOption, 13);
        VIEW_IDS.put(R.id.manualModeCheck, 14);
        VIEW_IDS.put(R.id.scheduledModeOption, 15);
        VIEW_IDS.put(R.id.scheduledModeCheck, 16);
        VIEW_IDS.put(R.id.scheduleSettings, 17);
        VIEW_IDS.put(R.id.darkThemeEnableTimeLayout, 18);
        VIEW_IDS.put(R.id.darkThemeEnableTime, 19);
        VIEW_IDS.put(R.id.darkThemeDisableTimeLayout, 20);
        VIEW_IDS.put(R.id.darkThemeDisableTime, 21);
        VIEW_IDS.put(R.id.systemModeOption, 22);
        VIEW_IDS.put(R.id.systemModeCheck, 23);
        VIEW_IDS.put(R.id.colorThemeList, 24);
    }
}
