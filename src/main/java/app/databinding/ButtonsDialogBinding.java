/*
 * Abstract holder for a dialog's icon, title, message and two buttons. A subclass supplies the
 * five views once through the constructor, and they are kept in final fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonsDialogBinding extends ViewDataBinding {

  public final AppCompatImageView iconImage;

  public final AppCompatTextView messageText;

  public final MaterialButton negativeButton;

  public final MaterialButton positiveButton;

  public final AppCompatTextView titleText;

  /**
   * The buttons come first here, unlike the field order. Both message and title are
   * AppCompatTextView, so swapping those two arguments still compiles.
   */
  protected ButtonsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton positiveButton, MaterialButton negativeButton, AppCompatImageView iconImage,
      AppCompatTextView messageText, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.titleText = titleText;
  }
}
