/*
 * Holds the five views of a purchase dialog as public final fields, so callers read them without
 * lookups. A subclass finds the views and passes them to the protected constructor, which stores
 * each one unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of dialog_restriction_free: an image, two lines of text (ids part_1 and part_2) and the
 * buy and cancel buttons.
 */
public abstract class PurchaseBaseBinding extends ViewDataBinding {
    public final MaterialButton buyButton;
    public final MaterialButton cancelButton;
    public final AppCompatImageView imageView;
    public final AppCompatTextView part1Text;
    public final AppCompatTextView part2Text;

    /**
     * The two buttons share a type, and so do the two texts, so swapping buyButton with
     * cancelButton, or part1Text with part2Text, still compiles but wires the wrong view.
     */
    protected PurchaseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton buyButton, MaterialButton cancelButton, AppCompatImageView imageView,
            AppCompatTextView part1Text, AppCompatTextView part2Text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.cancelButton = cancelButton;
        this.imageView = imageView;
        this.part1Text = part1Text;
        this.part2Text = part2Text;
    }
}
