/*
 * Concrete DialogBinding that has mapBindings gather five slots, the root RelativeLayout at 0 and
 * the four ids in viewIdMap, and casts them into the base fields. With no variables, a rebind only
 * clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class DialogBindingImpl extends DialogBinding {
  
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  private final RelativeLayout rootLayout;
  
  public DialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 5 covers the root at slot 0 plus btn_positive, btn_negative, tv_title and tv_message at
    // slots 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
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
    viewIdMap.put(R.id.btn_positive, 1);
    viewIdMap.put(R.id.btn_negative, 2);
    viewIdMap.put(R.id.tv_title, 3);
    viewIdMap.put(R.id.tv_message, 4);
  }
  
  private DialogBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Slot 2 (btn_negative) goes first and slot 1 (btn_positive) second, to match DialogBinding's
    // parameter order.
    super(bindingComponent, root, 0,
    (MaterialButton)bindings[2],
    
    (MaterialButton)bindings[1],
    
    (AppCompatTextView)bindings[4],
    
    (AppCompatTextView)bindings[3]);
    this.rootLayout = (RelativeLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules executeBindings, so a new binding reports pending work
    // until the first pass.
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
