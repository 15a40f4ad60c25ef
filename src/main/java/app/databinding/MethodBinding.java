package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Base for the method screen layout. All view references are final and set once here.
 */
public abstract class MethodBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final MaterialButton btnCourseRegister;

  public final ConstraintLayout clItCourseBanner;

  public final ConstraintLayout clMethodBanner;

  public final View imageView3;

  public final View imageView4;

  public final RecyclerView rvMethod;

  public final Toolbar toolbar;

  /**
   * The two ConstraintLayout parameters and the two View parameters sit side by side. Swapping
   * either pair compiles but binds the wrong view. The View type accepts any view class from the
   * layout.
   */
  protected MethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton btnCourseRegister, ConstraintLayout clItCourseBanner,
      ConstraintLayout clMethodBanner, View imageView3, View imageView4, RecyclerView rvMethod,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnCourseRegister = btnCourseRegister;
    this.clItCourseBanner = clItCourseBanner;
    this.clMethodBanner = clMethodBanner;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.rvMethod = rvMethod;
    this.toolbar = toolbar;
  }
}
