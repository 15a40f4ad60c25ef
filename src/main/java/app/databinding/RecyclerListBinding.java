/*
 * Abstract binding that stores an app bar, a toolbar and a RecyclerView from one layout in final
 * fields, assigned once by its protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class RecyclerListBinding extends ViewDataBinding {
  
  public final AppBarLayout appBar;
  
  public final RecyclerView recyclerView;
  
  public final Toolbar toolbar;
  
  /**
   * Each parameter has a different type, so a misordered argument fails to compile.
   */
  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
