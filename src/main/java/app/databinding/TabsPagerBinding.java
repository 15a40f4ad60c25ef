/*
 * Abstract binding that stores an app bar, a toolbar, a TabLayout and a ViewPager2 from one layout
 * in final fields set by its protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsPagerBinding extends ViewDataBinding {
  
  public final AppBarLayout appBar;
  
  public final ViewPager2 pager;
  
  public final TabLayout tabs;
  
  public final Toolbar toolbar;
  
  /**
   * Parameter order (appBar, tabs, toolbar, pager) differs from the field order; all four types
   * differ, so a misplaced argument fails to compile.
   */
  protected TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TabLayout tabs, Toolbar toolbar, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }
}
