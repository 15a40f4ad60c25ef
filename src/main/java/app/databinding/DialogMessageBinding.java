/*
 * Abstract holder for a dialog's icon, message text and single button. Each is set once by the
 * constructor into a final field, so users can read the references but never replace them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DialogMessageBinding extends ViewDataBinding {

  public final AppCompatImageView iconImage;

  public final AppCompatTextView messageText;

  public final MaterialButton okButton;

  protected DialogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImage, AppCompatTextView messageText, MaterialButton okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.okButton = okButton;
  }
}
