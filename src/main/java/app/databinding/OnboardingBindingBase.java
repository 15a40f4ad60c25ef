/*
 * Holds an image view, a button and two text views as public final fields. The constructor
 * forwards the component, root and local field count to ViewDataBinding, then stores the next
 * parameter in nextButton and the others in fields of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class OnboardingBindingBase extends ViewDataBinding {
    public final AppCompatImageView imageView;
    public final MaterialButton nextButton;
    public final TextView subtitleText;
    public final TextView titleText;

    protected OnboardingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatImageView imageView, MaterialButton next, TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.nextButton = next;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
