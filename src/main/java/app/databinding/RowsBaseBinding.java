/*
 * Holds the rows and labels of a sort-type dialog as public final fields. A subclass looks the
 * views up and passes them to the protected constructor, which stores each one unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_sort_type. The rows are, in this order: group by due date (with checkBox),
 * alphabetical, default, newest first, oldest first and manual; the *Text labels belong to the
 * rows of the same number.
 */
public abstract class RowsBaseBinding extends ViewDataBinding {

    public final LinearLayout firstRow;
    /**
     * The first row carries this checkbox alongside its titleText label; no other row has a
     * checkbox field.
     */
    public final AppCompatCheckBox checkBox;
    public final AppCompatTextView titleText;
    public final LinearLayout secondRow;
    public final AppCompatTextView secondText;
    /**
     * thirdRow is the only row that has no label field.
     */
    public final LinearLayout thirdRow;
    public final LinearLayout fourthRow;
    public final AppCompatTextView fourthText;
    public final LinearLayout fifthRow;
    public final AppCompatTextView fifthText;
    public final LinearLayout sixthRow;
    public final AppCompatTextView sixthText;

    /**
     * Parameters follow the field order. Six are LinearLayout and five are AppCompatTextView, so
     * swapping two rows or two labels still compiles but binds the wrong views.
     */
    protected RowsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout firstRow, AppCompatCheckBox checkBox, AppCompatTextView titleText,
            LinearLayout secondRow, AppCompatTextView secondText, LinearLayout thirdRow,
            LinearLayout fourthRow, AppCompatTextView fourthText, LinearLayout fifthRow,
            AppCompatTextView fifthText, LinearLayout sixthRow, AppCompatTextView sixthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRow = firstRow;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.secondRow = secondRow;
        this.secondText = secondText;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fourthText = fourthText;
        this.fifthRow = fifthRow;
        this.fifthText = fifthText;
        this.sixthRow = sixthRow;
        this.sixthText = sixthText;
    }
}
