/*
 * Concrete ContextIconBinding: the public constructor asks ViewDataBinding.mapBindings for
 * fourteen slots keyed by viewIdMap, and the private constructor casts each slot into its field,
 * keeping the root ScrollView at slot 0 for itself. There are no variables or observable fields,
 * so executeBindings just clears mDirtyFlags, and setVariable and onFieldChange return fixed
 * answers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class ContextIconBindingImpl extends ContextIconBinding {
  
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  /**
   * The root view from slot 0; it is kept here because the base class has no field for it.
   */
  private final ScrollView rootScroll;
  
  public ContextIconBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 14 covers the root at slot 0 plus the thirteen mapped ids at slots 1 to 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdMap));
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
    viewIdMap.put(R.id.contextNameHeader, 1);
    viewIdMap.put(R.id.contextLayout, 2);
    // ivContext and ivIcon (slots 3 and 8) become the contextIcon and iconImage fields, which are
    // the last two constructor arguments.
    viewIdMap.put(R.id.ivContext, 3);
    viewIdMap.put(R.id.contextText, 4);
    viewIdMap.put(R.id.contextArrow, 5);
    viewIdMap.put(R.id.iconHeader, 6);
    viewIdMap.put(R.id.iconLayout, 7);
    viewIdMap.put(R.id.ivIcon, 8);
    viewIdMap.put(R.id.iconText, 9);
    viewIdMap.put(R.id.favoriteHeader, 10);
    viewIdMap.put(R.id.favoriteButton, 11);
    viewIdMap.put(R.id.favoriteButtonText, 12);
    viewIdMap.put(R.id.favoriteButtonIcon, 13);
  }
  
  private ContextIconBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
    (AppCompatImageView)bindings[5],
    
    (LinearLayout)bindings[2],
    
    (TextView)bindings[1],
    
    (AppCompatTextView)bindings[4],
    
    (LinearLayout)bindings[11],
    
    (AppCompatImageView)bindings[13],
    
    (AppCompatTextView)bindings[12],
    
    (TextView)bindings[10],
    
    (TextView)bindings[6],
    
    (LinearLayout)bindings[7],
    
    (AppCompatTextView)bindings[9],
    
    (AppCompatImageView)bindings[3],
    
    (AppCompatImageView)bindings[8]);
    this.rootScroll = (ScrollView)bindings[0];
    this.rootScroll.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests the first rebind, so hasPendingBindings stays true until
    // executeBindings runs.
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
