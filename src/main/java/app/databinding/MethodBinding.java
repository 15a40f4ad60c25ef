/*
 * Abstract holder for a screen with an app bar, a toolbar, a list, two ConstraintLayout
 * containers, a button and two plain views. Each is passed once through the constructor into a
 * final field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public abstract class MethodBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final MaterialButton courseRegisterButton;

  public final ConstraintLayout clItCourseBanner;

  public final ConstraintLayout methodBannerLayout;

  /**
   * imageView3 and imageView4 are typed only as View, so any view subtype can be passed for them.
   * Callers get no subtype-specific methods without a cast.
   */
  public final View imageView3;

  public final View imageView4;

  public final RecyclerView methodRecyclerView;

  public final Toolbar toolbar;

  /**
   * The two ConstraintLayouts are adjacent in this signature, and so are the two Views. Swapping
   * either pair compiles unnoticed.
   */
  protected MethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton courseRegisterButton, ConstraintLayout clItCourseBanner,
      ConstraintLayout methodBannerLayout, View imageView3, View imageView4, RecyclerView methodRecyclerView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.courseRegisterButton = courseRegisterButton;
    this.clItCourseBanner = clItCourseBanner;
    this.methodBannerLayout = methodBannerLayout;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.methodRecyclerView = methodRecyclerView;
    this.toolbar = toolbar;
  }
}
