/*
 * Concrete PeriodRepeatBinding: the public constructor has mapBindings gather twenty-six slots,
 * the root LinearLayout at 0 and the twenty-five ids in viewIdMap at 1 to 25. The private
 * constructor then casts each slot into the matching base-class argument. The layout has no
 * variables, so executeBindings only clears mDirtyFlags, setVariable always returns true and
 * onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.cyvarix.gtd.R;

import org.apmem.tools.layouts.FlowLayout;

public class PeriodRepeatBindingImpl extends PeriodRepeatBinding {
  
  /**
   * The constructor below reads slots by number, so renumbering an id here means updating the
   * matching cast as well.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  private final LinearLayout rootLayout;
  
  public PeriodRepeatBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 26 covers the root at slot 0 plus the 25 mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, null, viewIdMap));
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L);
    } 
  }
  
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  static {
    // task_repeat_text_label at slot 1 ends up in repeatLabelLayout, the last constructor
    // argument.
    viewIdMap.put(R.id.task_repeat_text_label, 1);
    viewIdMap.put(R.id.panel_opened_text, 2);
    viewIdMap.put(R.id.panel_opened_icon, 3);
    viewIdMap.put(R.id.period_control, 4);
    viewIdMap.put(R.id.period_selector, 5);
    viewIdMap.put(R.id.period_none, 6);
    viewIdMap.put(R.id.period_days, 7);
    viewIdMap.put(R.id.period_weeks, 8);
    viewIdMap.put(R.id.period_months, 9);
    // period_holder at slot 10 becomes the periodDetails field.
    viewIdMap.put(R.id.period_holder, 10);
    viewIdMap.put(R.id.period_repeat_chooser_layout, 11);
    viewIdMap.put(R.id.period_decrease_button, 12);
    viewIdMap.put(R.id.period_text, 13);
    viewIdMap.put(R.id.period_increase_button, 14);
    viewIdMap.put(R.id.period_days_layout, 15);
    // period_day_1 to period_day_7 take consecutive slots 16 to 22, which the constructor passes
    // to periodDay1 to periodDay7 in the same order.
    viewIdMap.put(R.id.period_day_1, 16);
    viewIdMap.put(R.id.period_day_2, 17);
    viewIdMap.put(R.id.period_day_3, 18);
    viewIdMap.put(R.id.period_day_4, 19);
    viewIdMap.put(R.id.period_day_5, 20);
    viewIdMap.put(R.id.period_day_6, 21);
    viewIdMap.put(R.id.period_day_7, 22);
    viewIdMap.put(R.id.bottom_divider, 23);
    viewIdMap.put(R.id.period_start_date, 24);
    viewIdMap.put(R.id.period_end_date, 25);
  }
  
  private PeriodRepeatBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Arguments follow the base parameter order, so slots are read out of sequence; for example 23
    // (bottom_divider) comes first, and 7 (period_days) comes before 15 (period_days_layout).
    super(bindingComponent, root, 0,
    (View)bindings[23],
    
    (AppCompatImageView)bindings[3],
    
    (AppCompatTextView)bindings[2],
    
    (LinearLayout)bindings[4],
    
    (ToggleButton)bindings[16],
    
    (ToggleButton)bindings[17],
    
    (ToggleButton)bindings[18],
    
    (ToggleButton)bindings[19],
    
    (ToggleButton)bindings[20],
    
    (ToggleButton)bindings[21],
    
    (ToggleButton)bindings[22],
    
    (MaterialRadioButton)bindings[7],
    
    (FlowLayout)bindings[15],
    
    (AppCompatImageButton)bindings[12],
    
    (TextView)bindings[25],
    
    (LinearLayout)bindings[10],
    
    (AppCompatImageButton)bindings[14],
    
    (MaterialRadioButton)bindings[9],
    
    (MaterialRadioButton)bindings[6],
    
    (LinearLayout)bindings[11],
    
    (RadioGroup)bindings[5],
    
    (TextView)bindings[24],
    
    (TextView)bindings[13],
    
    (MaterialRadioButton)bindings[8],
    
    (LinearLayout)bindings[1]);
    // The root sits in slot 0 and has no base-class field, so it is kept here.
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
