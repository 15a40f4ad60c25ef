/*
 * Abstract holder for an app bar, a toolbar, a switch, a row layout and two texts. Each is
 * assigned once by the constructor to a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class SyncSettingsBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final SwitchMaterial syncSwitch;

  public final LinearLayout syncLayout;

  public final AppCompatTextView syncLearnMore;

  public final AppCompatTextView syncStatusText;

  public final Toolbar toolbar;

  /**
   * syncLearnMore and syncStatusText share a type and sit next to each other here. Their arguments
   * can be swapped without a compile error.
   */
  protected SyncSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, SwitchMaterial syncSwitch, LinearLayout syncLayout,
      AppCompatTextView syncLearnMore, AppCompatTextView syncStatusText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.syncSwitch = syncSwitch;
    this.syncLayout = syncLayout;
    this.syncLearnMore = syncLearnMore;
    this.syncStatusText = syncStatusText;
    this.toolbar = toolbar;
  }
}
