package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds eighteen checkable option views, three row layouts, a confirm button and a summary text.
 * Every field is final and assigned once in the constructor.
 */
public abstract class CheckedOptionsBinding extends ViewDataBinding {

    /**
     * Field order is not numeric. Options 1 and 10 to 17 come first, option 18 sits after
     * optionsRow2, and options 2 to 9 follow it.
     */
    public final AppCompatCheckedTextView checkedOption1;
    public final AppCompatCheckedTextView checkedOption10;
    public final AppCompatCheckedTextView checkedOption11;
    public final AppCompatCheckedTextView checkedOption12;
    public final AppCompatCheckedTextView checkedOption13;
    public final AppCompatCheckedTextView checkedOption14;
    public final AppCompatCheckedTextView checkedOption15;
    public final AppCompatCheckedTextView checkedOption16;
    public final AppCompatCheckedTextView checkedOption17;
    public final LinearLayout optionsRow1;
    public final MaterialButton confirmButton;
    public final TextView summaryText;
    public final LinearLayout optionsRow2;
    public final AppCompatCheckedTextView checkedOption18;
    public final AppCompatCheckedTextView checkedOption2;
    public final AppCompatCheckedTextView checkedOption3;
    public final AppCompatCheckedTextView checkedOption4;
    public final AppCompatCheckedTextView checkedOption5;
    public final AppCompatCheckedTextView checkedOption6;
    public final AppCompatCheckedTextView checkedOption7;
    public final AppCompatCheckedTextView checkedOption8;
    public final AppCompatCheckedTextView checkedOption9;
    public final LinearLayout optionsRow3;

    /**
     * The constructor takes the views by position in the same non-numeric order. All eighteen
     * options share one type and the three rows another, so passing checkedOption2 where
     * checkedOption10 is expected compiles and silently links the wrong option. Callers must match
     * each argument to its parameter name, not to its number.
     */
    protected CheckedOptionsBinding(Object bindingComponent, View root, int localFieldCount
                                      , AppCompatCheckedTextView checkedOption1
                                      , AppCompatCheckedTextView checkedOption10
                                      , AppCompatCheckedTextView checkedOption11
                                      , AppCompatCheckedTextView checkedOption12
                                      , AppCompatCheckedTextView checkedOption13
                                      , AppCompatCheckedTextView checkedOption14
                                      , AppCompatCheckedTextView checkedOption15
                                      , AppCompatCheckedTextView checkedOption16
                                      , AppCompatCheckedTextView checkedOption17
                                      , LinearLayout optionsRow1
                                      , MaterialButton confirmButton
                                      , TextView summaryText
                                      , LinearLayout optionsRow2
                                      , AppCompatCheckedTextView checkedOption18
                                      , AppCompatCheckedTextView checkedOption2
                                      , AppCompatCheckedTextView checkedOption3
                                      , AppCompatCheckedTextView checkedOption4
                                      , AppCompatCheckedTextView checkedOption5
                                      , AppCompatCheckedTextView checkedOption6
                                      , AppCompatCheckedTextView checkedOption7
                                      , AppCompatCheckedTextView checkedOption8
                                      , AppCompatCheckedTextView checkedOption9
                                      , LinearLayout optionsRow3
                                     ) {
            // localFieldCount is forwarded unchanged to ViewDataBinding.
            super(bindingComponent, root, localFieldCount);
            this.checkedOption1 = checkedOption1;
            this.checkedOption10 = checkedOption10;
            this.checkedOption11 = checkedOption11;
            this.checkedOption12 = checkedOption12;
            this.checkedOption13 = checkedOption13;
            this.checkedOption14 = checkedOption14;
            this.checkedOption15 = checkedOption15;
            this.checkedOption16 = checkedOption16;
            this.checkedOption17 = checkedOption17;
            this.optionsRow1 = optionsRow1;
            this.confirmButton = confirmButton;
            this.summaryText = summaryText;
            this.optionsRow2 = optionsRow2;
            this.checkedOption18 = checkedOption18;
            this.checkedOption2 = checkedOption2;
            this.checkedOption3 = checkedOption3;
            this.checkedOption4 = checkedOption4;
            this.checkedOption5 = checkedOption5;
            this.checkedOption6 = checkedOption6;
            this.checkedOption7 = checkedOption7;
            this.checkedOption8 = checkedOption8;
            this.checkedOption9 = checkedOption9;
            this.optionsRow3 = optionsRow3;
        }

}
