/*
 * Exposes an icon, two text views and three MaterialButtons as public final fields that a subclass
 * fills once through the constructor; the class itself holds no binding state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class TaskButtonsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final MaterialButton thirdButton;
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * A subclass must pass its mapped views in this parameter order. firstButton, secondButton and
     * thirdButton are told apart only by position, so swapping two of those arguments still
     * compiles but rewires the buttons.
     */
    protected TaskButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView iconView, AppCompatTextView titleText, MaterialButton firstButton,
        MaterialButton secondButton, MaterialButton thirdButton, AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.subtitleText = subtitleText;
    }
}
