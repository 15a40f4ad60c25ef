/*
 * Exposes five views of a dialog layout as public final fields: two buttons, an image and two text
 * views. The protected constructor forwards the component, root and local field count to
 * ViewDataBinding, then assigns each view from its parameter of the same name.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DialogBindingBase extends ViewDataBinding {
    public final MaterialButton dontShowButton;
    public final AppCompatImageView imageView;
    public final MaterialButton okButton;
    public final AppCompatTextView part1Text;
    public final AppCompatTextView part2Text;

    /**
     * Null arguments are stored as given; each field is set only here.
     */
    protected DialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  MaterialButton dontShowButton, AppCompatImageView imageView, MaterialButton okButton,
                                AppCompatTextView part1Text ,AppCompatTextView part2Text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dontShowButton = dontShowButton;
        this.imageView = imageView;
        this.okButton = okButton;
        this.part1Text = part1Text;
        this.part2Text = part2Text;
    }
}
