/*
 * Abstract holder for a screen whose views a subclass locates and passes in once through the
 * constructor. The base keeps no other state and binds nothing itself. Besides a header app bar, a
 * list and a toolbar, the views are option rows, check and selection images, title texts, and two
 * time texts each with its own row layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for the theme settings layout. Its 26 view references are public, final and set only by this
 * constructor.
 */
public abstract class HomeScreenBinding extends ViewDataBinding {

  /**
   * headerBackground is the first view argument and toolbar the last. The only RecyclerView is
   * second, so a misplaced argument there fails to compile because of its type.
   */
  public final AppBarLayout headerBackground;

  public final RecyclerView colorThemeList;

  /**
   * This row is a RelativeLayout, while the manual and scheduled rows are LinearLayouts. Code that
   * treats all three rows alike has to use their common ViewGroup type.
   */
  public final RelativeLayout systemModeOption;

  public final TextView darkThemeTitle;

  public final LinearLayout manualModeOption;

  public final TextView lightThemeTitle;

  public final LinearLayout scheduledModeOption;

  public final AppCompatImageView systemModeCheck;

  public final AppCompatImageView manualModeCheck;

  public final AppCompatImageView scheduledModeCheck;

  public final AppCompatImageView darkThemeCheck;

  public final RelativeLayout scheduleSettings;

  public final AppCompatImageView lightThemeCheck;

  public final AppCompatImageView darkThemeImage;

  public final AppCompatImageView lightThemeImage;

  /**
   * darkThemeOption is a FrameLayout, whereas lightThemeOption is a LinearLayout. Both are
   * ViewGroups, so shared handling must not assume either subtype.
   */
  public final FrameLayout darkThemeOption;

  public final LinearLayout lightThemeOption;

  public final LinearLayout darkThemeEnableTimeLayout;

  public final LinearLayout darkThemeDisableTimeLayout;

  public final AppCompatImageView darkThemeSelection;

  /**
   * This text is the 21st view argument and darkThemeDisableTime is the 25th, with three image
   * arguments between them. Their row layouts, by contrast, sit side by side at 18 and 19, so
   * check the two texts separately from their rows.
   */
  public final AppCompatTextView darkThemeEnableTime;

  public final AppCompatImageView lightThemeSelection;

  public final AppCompatImageView tenthImage;

  public final AppCompatImageView eleventhImage;

  public final AppCompatTextView darkThemeDisableTime;

  public final Toolbar toolbar;

  /**
   * The parameter order is the contract for any subclass. Many neighbouring parameters share a
   * type (the check marks and images, the option rows), so a shift by one position within such a
   * run still compiles but binds every following field of that run to the wrong view. Check this
   * order against the layout whenever a view is added or removed.
   */
  protected HomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout headerBackground, RecyclerView colorThemeList, RelativeLayout systemModeOption,
      TextView darkThemeTitle, LinearLayout manualModeOption, TextView lightThemeTitle,
      LinearLayout scheduledModeOption, AppCompatImageView systemModeCheck, AppCompatImageView manualModeCheck,
      AppCompatImageView scheduledModeCheck, AppCompatImageView darkThemeCheck, RelativeLayout scheduleSettings,
      AppCompatImageView lightThemeCheck, AppCompatImageView darkThemeImage,
      AppCompatImageView lightThemeImage, FrameLayout darkThemeOption, LinearLayout lightThemeOption,
      LinearLayout darkThemeEnableTimeLayout, LinearLayout darkThemeDisableTimeLayout, AppCompatImageView darkThemeSelection,
      AppCompatTextView darkThemeEnableTime, AppCompatImageView lightThemeSelection, AppCompatImageView tenthImage,
      AppCompatImageView eleventhImage, AppCompatTextView darkThemeDisableTime, Toolbar toolbar) {
    // Java requires the base constructor to run first. Each assignment below is the only write to
    // its final field, so no reference can be swapped after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBackground = headerBackground;
    this.colorThemeList = colorThemeList;
    this.systemModeOption = systemModeOption;
    this.darkThemeTitle = darkThemeTitle;
    this.manualModeOption = manualModeOption;
    this.lightThemeTitle = lightThemeTitle;
    this.scheduledModeOption = scheduledModeOption;
    this.systemModeCheck = systemModeCheck;
    this.manualModeCheck = manualModeCheck;
    this.scheduledModeCheck = scheduledModeCheck;
    this.darkThemeCheck = darkThemeCheck;
    this.scheduleSettings = scheduleSettings;
    this.lightThemeCheck = lightThemeCheck;
    this.darkThemeImage = darkThemeImage;
    this.lightThemeImage = lightThemeImage;
    this.darkThemeOption = darkThemeOption;
    this.lightThemeOption = lightThemeOption;
    this.darkThemeEnableTimeLayout = darkThemeEnableTimeLayout;
    this.darkThemeDisableTimeLayout = darkThemeDisableTimeLayout;
    this.darkThemeSelection = darkThemeSelection;
    this.darkThemeEnableTime = darkThemeEnableTime;
    this.lightThemeSelection = lightThemeSelection;
    this.tenthImage = tenthImage;
    this.eleventhImage = eleventhImage;
    this.darkThemeDisableTime = darkThemeDisableTime;
    this.toolbar = toolbar;
  }
}
