/*
 * Abstract binding that holds final references to thirteen views of one layout: header texts,
 * LinearLayout rows, and the image and text views for the context, icon and favorite entries. Its
 * protected constructor only assigns them; ContextIconBindingImpl resolves the views from the
 * inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ContextIconBinding extends ViewDataBinding {
  
  public final AppCompatImageView contextArrow;
  
  public final AppCompatImageView contextIcon;
  
  public final LinearLayout contextLayout;
  
  public final TextView contextNameHeader;
  
  public final AppCompatTextView contextText;
  
  public final LinearLayout favoriteButton;
  
  public final AppCompatImageView favoriteButtonIcon;
  
  public final AppCompatTextView favoriteButtonText;
  
  public final TextView favoriteHeader;
  
  public final TextView iconHeader;
  
  public final AppCompatImageView iconImage;
  
  public final LinearLayout iconLayout;
  
  public final AppCompatTextView iconText;
  
  /**
   * Parameter order differs from the field order, with contextIcon and iconImage last;
   * neighbouring parameters often share a type (AppCompatImageView, LinearLayout, TextView), so a
   * swapped argument still compiles but wires the wrong view.
   */
  protected ContextIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView contextArrow, LinearLayout contextLayout, TextView contextNameHeader,
      AppCompatTextView contextText, LinearLayout favoriteButton,
      AppCompatImageView favoriteButtonIcon, AppCompatTextView favoriteButtonText,
      TextView favoriteHeader, TextView iconHeader, LinearLayout iconLayout,
      AppCompatTextView iconText, AppCompatImageView contextIcon, AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contextArrow = contextArrow;
    this.contextLayout = contextLayout;
    this.contextNameHeader = contextNameHeader;
    this.contextText = contextText;
    this.favoriteButton = favoriteButton;
    this.favoriteButtonIcon = favoriteButtonIcon;
    this.favoriteButtonText = favoriteButtonText;
    this.favoriteHeader = favoriteHeader;
    this.iconHeader = iconHeader;
    this.iconLayout = iconLayout;
    this.iconText = iconText;
    this.contextIcon = contextIcon;
    this.iconImage = iconImage;
  }
}
