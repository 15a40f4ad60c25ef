package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ColorThemeBindingBase extends ViewDataBinding {
    public final MaterialButton themeButton1;
    public final MaterialButton themeButton2;
    public final MaterialButton themeButton3;
    public final MaterialButton themeButton4;
    public final MaterialButton themeButton5;
    public final MaterialButton themeButton6;
    public final MaterialButton themeButton7;
    public final MaterialButton themeButton8;
    public final TextView selectedThemeText;

    /**
     * The eight theme buttons share one type and are matched by position only: the nth button
     * argument becomes themeButtonN. A subclass must pass them in that order, or the wrong button
     * is bound to each field.
     */
    protected ColorThemeBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton themeButton1, MaterialButton themeButton2, MaterialButton themeButton3, MaterialButton themeButton4, MaterialButton themeButton5, MaterialButton themeButton6, MaterialButton themeButton7, MaterialButton themeButton8, TextView selectedThemeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.themeButton1 = themeButton1;
        this.themeButton2 = themeButton2;
        this.themeButton3 = themeButton3;
        this.themeButton4 = themeButton4;
        this.themeButton5 = themeButton5;
        this.themeButton6 = themeButton6;
        this.themeButton7 = themeButton7;
        this.themeButton8 = themeButton8;
        this.selectedThemeText = selectedThemeText;
    }
}
