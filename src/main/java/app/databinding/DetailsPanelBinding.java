/*
 * Abstract binding holding ten final view references for a panel: a title and subtitle, an icon,
 * two MaterialButtons, two rows each made of a LinearLayout and a MaterialTextView, and a bottom
 * text. The protected constructor assigns them in its own parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class DetailsPanelBinding extends ViewDataBinding {
  
  public final AppCompatTextView titleText;
  
  public final MaterialTextView firstRowText;
  
  public final LinearLayout firstRowLayout;
  
  public final MaterialTextView secondRowText;
  
  public final LinearLayout secondRowLayout;
  
  public final MaterialTextView bottomText;
  public final AppCompatTextView subtitleText;
  public final MaterialButton firstButton;
  public final MaterialButton secondButton;
  public final AppCompatImageView iconImage;
  /**
   * Same-typed neighbours, such as firstButton and secondButton, the two row layouts and the three
   * MaterialTextView arguments, can be swapped by a caller without a compile error.
   */
  protected DetailsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, MaterialButton firstButton, MaterialButton secondButton,
      AppCompatImageView iconImage, AppCompatTextView subtitleText, LinearLayout firstRowLayout, MaterialTextView firstRowText,
      LinearLayout secondRowLayout, MaterialTextView secondRowText, MaterialTextView bottomText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.firstRowLayout = firstRowLayout;
    this.firstRowText = firstRowText;
    this.secondRowLayout = secondRowLayout;
    this.secondRowText = secondRowText;
    this.bottomText = bottomText;
  }
}
