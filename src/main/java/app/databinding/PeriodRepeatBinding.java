/*
 * Abstract binding holding twenty-five final view references: a label row and panel header, a
 * RadioGroup with four MaterialRadioButton options, decrease and increase buttons around a period
 * text, seven ToggleButtons in a FlowLayout, and start and end date texts. The protected
 * constructor only assigns them; PeriodRepeatBindingImpl fills them from the inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

import org.apmem.tools.layouts.FlowLayout;

public abstract class PeriodRepeatBinding extends ViewDataBinding {
  
  /**
   * Declared as a plain View, so any view type at that id satisfies it.
   */
  public final View bottomDivider;
  
  public final AppCompatImageView panelOpenedIcon;
  
  public final AppCompatTextView panelOpenedText;
  
  public final LinearLayout periodControl;
  
  /**
   * The seven day toggles are separate fields rather than an array; PeriodRepeatBindingImpl fills
   * them from consecutive slots 16 to 22, in order.
   */
  public final ToggleButton periodDay1;
  
  public final ToggleButton periodDay2;
  
  public final ToggleButton periodDay3;
  
  public final ToggleButton periodDay4;
  
  public final ToggleButton periodDay5;
  
  public final ToggleButton periodDay6;
  
  public final ToggleButton periodDay7;
  
  /**
   * FlowLayout comes from the org.apmem.tools library rather than the Android framework.
   */
  public final FlowLayout periodDaysLayout;
  
  public final MaterialRadioButton periodDaysRadio;
  
  public final AppCompatImageButton periodDecreaseButton;
  
  public final TextView periodEndDate;
  
  public final LinearLayout periodDetails;
  
  public final AppCompatImageButton periodIncreaseButton;
  
  public final MaterialRadioButton periodMonthsRadio;
  
  public final MaterialRadioButton periodNoneRadio;
  
  public final LinearLayout periodRepeatChooserLayout;
  
  public final RadioGroup periodSelector;
  
  public final TextView periodStartDate;
  
  public final TextView periodText;
  
  public final MaterialRadioButton periodWeeksRadio;
  
  public final LinearLayout repeatLabelLayout;
  
  /**
   * In this parameter list periodDaysRadio comes before periodDaysLayout, reversing the field
   * order; the seven ToggleButtons, four MaterialRadioButtons, four LinearLayouts, three TextViews
   * and two AppCompatImageButtons each share a type, so any swap within a group compiles.
   */
  protected PeriodRepeatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, AppCompatImageView panelOpenedIcon, AppCompatTextView panelOpenedText,
      LinearLayout periodControl, ToggleButton periodDay1, ToggleButton periodDay2,
      ToggleButton periodDay3, ToggleButton periodDay4, ToggleButton periodDay5,
      ToggleButton periodDay6, ToggleButton periodDay7, MaterialRadioButton periodDaysRadio,
      FlowLayout periodDaysLayout, AppCompatImageButton periodDecreaseButton,
      TextView periodEndDate, LinearLayout periodDetails, AppCompatImageButton periodIncreaseButton,
      MaterialRadioButton periodMonthsRadio, MaterialRadioButton periodNoneRadio,
      LinearLayout periodRepeatChooserLayout, RadioGroup periodSelector,
      TextView periodStartDate, TextView periodText, MaterialRadioButton periodWeeksRadio,
      LinearLayout repeatLabelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.panelOpenedIcon = panelOpenedIcon;
    this.panelOpenedText = panelOpenedText;
    this.periodControl = periodControl;
    this.periodDay1 = periodDay1;
    this.periodDay2 = periodDay2;
    this.periodDay3 = periodDay3;
    this.periodDay4 = periodDay4;
    this.periodDay5 = periodDay5;
    this.periodDay6 = periodDay6;
    this.periodDay7 = periodDay7;
    this.periodDaysRadio = periodDaysRadio;
    this.periodDaysLayout = periodDaysLayout;
    this.periodDecreaseButton = periodDecreaseButton;
    this.periodEndDate = periodEndDate;
    this.periodDetails = periodDetails;
    this.periodIncreaseButton = periodIncreaseButton;
    this.periodMonthsRadio = periodMonthsRadio;
    this.periodNoneRadio = periodNoneRadio;
    this.periodRepeatChooserLayout = periodRepeatChooserLayout;
    this.periodSelector = periodSelector;
    this.periodStartDate = periodStartDate;
    this.periodText = periodText;
    this.periodWeeksRadio = periodWeeksRadio;
    this.repeatLabelLayout = repeatLabelLayout;
  }
}
