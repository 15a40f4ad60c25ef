/*
 * Abstract binding holding a dialog layout's title, message, positive button and negative button,
 * assigned once by the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DialogBinding extends ViewDataBinding {
  
  public final MaterialButton negativeButton;
  
  public final MaterialButton positiveButton;
  
  public final AppCompatTextView messageText;
  
  public final AppCompatTextView titleText;
  
  /**
   * negativeButton comes before positiveButton; both are MaterialButton, so reversing them still
   * compiles.
   */
  protected DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton negativeButton, MaterialButton positiveButton, AppCompatTextView messageText,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }
}
