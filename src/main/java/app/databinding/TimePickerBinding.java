/*
 * Abstract base for the time-picker dialog binding, holding a title text, the time picker widget
 * and a done button. Subclasses locate these views and pass them to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TimePickerBinding extends ViewDataBinding {
    public final com.google.android.material.button.MaterialButton doneButton;
    public final com.cyvarix.gtd.ui.widgets.TimePicker timePicker;
    public final com.google.android.material.textview.MaterialTextView titleText;

    /**
     * The parameters are ordered done button, picker, title; subclasses must pass their views in
     * this order.
     */
    protected TimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton doneButton, com.cyvarix.gtd.ui.widgets.TimePicker timePicker, com.google.android.material.textview.MaterialTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.doneButton = doneButton;
        this.timePicker = timePicker;
        this.titleText = titleText;
    }
}
