/*
 * Exposes the views of a layout with two groups of nine checkable timing options, three row
 * containers, a summary text and a confirm button, each as a public final field. A subclass
 * resolves the views and passes them to the protected constructor. That constructor calls the base
 * class first and then stores every argument once; nothing else in the class reads or changes the
 * fields. Checked state and click handling are not kept here; this type only holds the references.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class CheckedOptionsBinding extends ViewDataBinding {

    /**
     * The nine dueIn fields are listed by name, not by duration, so FifteenMin comes before
     * FiveMin and OneDay before OneHour. Code that walks them in time order must order them
     * itself.
     */
    public final AppCompatCheckedTextView dueInFifteenMin;
    public final AppCompatCheckedTextView dueInFiveMin;
    public final AppCompatCheckedTextView dueInOneDay;
    public final AppCompatCheckedTextView dueInOneHour;
    public final AppCompatCheckedTextView dueInThirtyMin;
    public final AppCompatCheckedTextView dueInThreeHour;
    /**
     * dueInTime shares AppCompatCheckedTextView with the fixed-offset options, so nothing in the
     * type system tells it apart from them.
     */
    public final AppCompatCheckedTextView dueInTime;
    public final AppCompatCheckedTextView dueInTwoDay;
    public final AppCompatCheckedTextView dueInTwoHour;
    /**
     * The three rows sit between the option groups in both field and parameter order. Which
     * options each row holds is decided by the layout, not by this class.
     */
    public final LinearLayout optionsRow1;
    /**
     * MaterialButton is the one parameter type that an option or row view cannot be passed to by
     * mistake.
     */
    public final MaterialButton confirmButton;
    /**
     * summaryText is declared as a plain TextView. AppCompatCheckedTextView extends
     * CheckedTextView, which extends TextView, so an option view passed here would also compile.
     */
    public final TextView summaryText;
    public final LinearLayout optionsRow2;
    /**
     * The start group repeats the due group's nine suffixes in the same order, so the nth start
     * field and the nth due field carry the same suffix.
     */
    public final AppCompatCheckedTextView startInFifteenMin;
    public final AppCompatCheckedTextView startInFiveMin;
    public final AppCompatCheckedTextView startInOneDay;
    public final AppCompatCheckedTextView startInOneHour;
    public final AppCompatCheckedTextView startInThirtyMin;
    public final AppCompatCheckedTextView startInThreeHour;
    public final AppCompatCheckedTextView startInTime;
    public final AppCompatCheckedTextView startInTwoDay;
    public final AppCompatCheckedTextView startInTwoHour;
    public final LinearLayout optionsRow3;

    /**
     * The constructor takes the views by position in the same non-numeric order. All eighteen
     * options share one type and the three rows another, so passing startInFiveMin where
     * dueInFiveMin is expected compiles and silently links the wrong option. Callers must match
     * each argument to its parameter name, not to its number.
     */
    protected CheckedOptionsBinding(Object bindingComponent, View root, int localFieldCount
                                      , AppCompatCheckedTextView dueInFifteenMin
                                      , AppCompatCheckedTextView dueInFiveMin
                                      , AppCompatCheckedTextView dueInOneDay
                                      , AppCompatCheckedTextView dueInOneHour
                                      , AppCompatCheckedTextView dueInThirtyMin
                                      , AppCompatCheckedTextView dueInThreeHour
                                      , AppCompatCheckedTextView dueInTime
                                      , AppCompatCheckedTextView dueInTwoDay
                                      , AppCompatCheckedTextView dueInTwoHour
                                      , LinearLayout optionsRow1
                                      , MaterialButton confirmButton
                                      , TextView summaryText
                                      , LinearLayout optionsRow2
                                      , AppCompatCheckedTextView startInFifteenMin
                                      , AppCompatCheckedTextView startInFiveMin
                                      , AppCompatCheckedTextView startInOneDay
                                      , AppCompatCheckedTextView startInOneHour
                                      , AppCompatCheckedTextView startInThirtyMin
                                      , AppCompatCheckedTextView startInThreeHour
                                      , AppCompatCheckedTextView startInTime
                                      , AppCompatCheckedTextView startInTwoDay
                                      , AppCompatCheckedTextView startInTwoHour
                                      , LinearLayout optionsRow3
                                     ) {
            // The base constructor runs first with localFieldCount, then the fields are assigned
            // in parameter order. Because they are final, each must be set exactly once, here.
            super(bindingComponent, root, localFieldCount);
            this.dueInFifteenMin = dueInFifteenMin;
            this.dueInFiveMin = dueInFiveMin;
            this.dueInOneDay = dueInOneDay;
            this.dueInOneHour = dueInOneHour;
            this.dueInThirtyMin = dueInThirtyMin;
            this.dueInThreeHour = dueInThreeHour;
            this.dueInTime = dueInTime;
            this.dueInTwoDay = dueInTwoDay;
            this.dueInTwoHour = dueInTwoHour;
            this.optionsRow1 = optionsRow1;
            this.confirmButton = confirmButton;
            this.summaryText = summaryText;
            this.optionsRow2 = optionsRow2;
            this.startInFifteenMin = startInFifteenMin;
            this.startInFiveMin = startInFiveMin;
            this.startInOneDay = startInOneDay;
            this.startInOneHour = startInOneHour;
            this.startInThirtyMin = startInThirtyMin;
            this.startInThreeHour = startInThreeHour;
            this.startInTime = startInTime;
            this.startInTwoDay = startInTwoDay;
            this.startInTwoHour = startInTwoHour;
            this.optionsRow3 = optionsRow3;
        }

}
