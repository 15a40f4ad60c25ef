/*
 * Abstract binding holding sixteen final view references for one layout, from the app bar and
 * toolbar through a WeekCalendar, RecyclerView, FloatingMenu and PacmanLoadingView to the footer
 * and bottom views. Its protected constructor only assigns each argument to the field of the same
 * name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.WeekCalendar;
import com.cyvarix.gtd.ui.widgets.FloatingMenu;
import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public abstract class DailyPlanBinding extends ViewDataBinding {
  
  public final AppBarLayout appBar;
  
  public final AppCompatImageButton backButton;
  
  public final LinearLayout bottomLayout;
  
  public final FloatingMenu floatingMenu;
  
  public final View footerDivider;
  
  public final ImageView footerImage;
  
  public final TextView emptyText;
  
  public final ImageView headerImage;
  
  public final PacmanLoadingView loadingView;
  
  public final AppCompatImageButton menuButton;
  
  public final RecyclerView recyclerView;
  
  public final LinearLayout contentLayout;
  
  public final AppCompatTextView titleText;
  
  public final Toolbar toolbar;
  public final WeekCalendar weekCalendar;
  public final View dividerView;
  /**
   * Arguments follow this parameter list, not the field order above; backButton and menuButton
   * share a type, as do headerImage and footerImage, dividerView and footerDivider, and
   * contentLayout and bottomLayout, so swapping a pair compiles but wires the wrong view.
   */
  protected DailyPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppCompatImageButton backButton, AppCompatImageButton menuButton,
      AppCompatTextView titleText, View dividerView, ImageView headerImage, FloatingMenu floatingMenu,
      PacmanLoadingView loadingView, TextView emptyText, RecyclerView recyclerView, View footerDivider,
      ImageView footerImage, LinearLayout contentLayout, Toolbar toolbar, WeekCalendar weekCalendar, LinearLayout bottomLayout
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.headerImage = headerImage;
    this.floatingMenu = floatingMenu;
    this.loadingView = loadingView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.footerDivider = footerDivider;
    this.footerImage = footerImage;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.weekCalendar = weekCalendar;
    this.bottomLayout = bottomLayout;
  }
}
