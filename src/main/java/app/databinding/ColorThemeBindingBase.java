/*
 * Holds public final references to a continue button, seven option buttons and a text view. The
 * protected constructor forwards the component, root and local field count to ViewDataBinding,
 * then stores each view from its parameter. A subclass supplies the views already cast, in
 * parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ColorThemeBindingBase extends ViewDataBinding {
    public final MaterialButton continueButton;
    public final MaterialButton option1;
    public final MaterialButton option2;
    public final MaterialButton option3;
    public final MaterialButton option4;
    public final MaterialButton option5;
    public final MaterialButton option6;
    public final MaterialButton option7;
    public final TextView selectedThemeText;

    /**
     * Arguments are stored unchecked in the order given; option1 to option7 map one to one to the
     * fields of the same name.
     */
    protected ColorThemeBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton continueButton, MaterialButton option1, MaterialButton option2, MaterialButton option3, MaterialButton option4, MaterialButton option5, MaterialButton option6, MaterialButton option7, TextView selectedThemeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.selectedThemeText = selectedThemeText;
    }
}
