/*
 * Exposes, for each of the seven weekdays, a row LinearLayout and an AppCompatTextView named as
 * its checkbox, plus selection images for Sunday and Monday only, as public final fields. The
 * protected constructor passes the component, root and field count to the base class and then
 * stores each view once. Fields run alphabetically by day name, from friday to wednesday, not in
 * calendar order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class WeekdaysBinding extends ViewDataBinding {

    public final LinearLayout fridayRow;
    /**
     * The Checkbox fields are AppCompatTextView, not CompoundButton subclasses, so they offer no
     * isChecked() or setChecked() of their own.
     */
    public final AppCompatTextView fridayCheckbox;
    public final LinearLayout mondayRow;
    public final AppCompatTextView mondayCheckbox;
    public final LinearLayout saturdayRow;
    public final AppCompatTextView saturdayCheckbox;
    /**
     * Only Monday and Sunday have a selection image; the other five days have none in this class.
     */
    public final AppCompatImageView selectedMondayIcon;
    public final AppCompatImageView selectedSundayIcon;
    public final LinearLayout sundayRow;
    public final AppCompatTextView sundayCheckbox;
    public final LinearLayout thursdayRow;
    public final AppCompatTextView thursdayCheckbox;
    public final LinearLayout tuesdayRow;
    public final AppCompatTextView tuesdayCheckbox;
    public final LinearLayout wednesdayRow;
    public final AppCompatTextView wednesdayCheckbox;

    /**
     * The seven rows share LinearLayout and the seven texts share AppCompatTextView. Swapping two
     * days' arguments therefore compiles and wires the wrong day, so match each argument by
     * parameter name.
     */
    protected WeekdaysBinding(Object bindingComponent, View root, int localFieldCount
                                      , LinearLayout fridayRow
                                      , AppCompatTextView fridayCheckbox
                                      , LinearLayout mondayRow
                                      , AppCompatTextView mondayCheckbox
                                      , LinearLayout saturdayRow
                                      , AppCompatTextView saturdayCheckbox
                                      , AppCompatImageView selectedMondayIcon
                                      , AppCompatImageView selectedSundayIcon
                                      , LinearLayout sundayRow
                                      , AppCompatTextView sundayCheckbox
                                      , LinearLayout thursdayRow
                                      , AppCompatTextView thursdayCheckbox
                                      , LinearLayout tuesdayRow
                                      , AppCompatTextView tuesdayCheckbox
                                      , LinearLayout wednesdayRow
                                      , AppCompatTextView wednesdayCheckbox
                                     ) {
            // The base class is set up first, then the sixteen final fields are assigned once
            // each.
            super(bindingComponent, root, localFieldCount);
            this.fridayRow = fridayRow;
            this.fridayCheckbox = fridayCheckbox;
            this.mondayRow = mondayRow;
            this.mondayCheckbox = mondayCheckbox;
            this.saturdayRow = saturdayRow;
            this.saturdayCheckbox = saturdayCheckbox;
            this.selectedMondayIcon = selectedMondayIcon;
            this.selectedSundayIcon = selectedSundayIcon;
            this.sundayRow = sundayRow;
            this.sundayCheckbox = sundayCheckbox;
            this.thursdayRow = thursdayRow;
            this.thursdayCheckbox = thursdayCheckbox;
            this.tuesdayRow = tuesdayRow;
            this.tuesdayCheckbox = tuesdayCheckbox;
            this.wednesdayRow = wednesdayRow;
            this.wednesdayCheckbox = wednesdayCheckbox;
        }

}
