/*
 * Abstract binding holding final references to a root LinearLayout, an app bar, a toolbar, a
 * current-login text and two MaterialButtons, assigned once by the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public abstract class ProfileBinding extends ViewDataBinding {
  
  public final AppBarLayout header;
  
  public final MaterialButton resetPasswordButton;
  
  public final AppCompatTextView currentLoginText;
  
  public final MaterialButton logoutButton;
  
  /**
   * As in BannerCoursesBinding, the root is exposed as a public field, and ProfileBindingImpl
   * passes slot 0 into it.
   */
  public final LinearLayout rootLayout;
  
  public final Toolbar toolbar;
  
  /**
   * Arguments bind by position, not by field order: appBar fills header and changePasswordButton
   * fills resetPasswordButton. The two MaterialButton arguments compile even when swapped.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppBarLayout appBar, MaterialButton changePasswordButton,
      AppCompatTextView currentLoginText, MaterialButton logoutButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.header = appBar;
    this.resetPasswordButton = changePasswordButton;
    this.currentLoginText = currentLoginText;
    this.logoutButton = logoutButton;
    this.toolbar = toolbar;
  }
}
