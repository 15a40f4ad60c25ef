/*
 * Concrete EmptyLayoutBinding whose only view is the root ConstraintLayout, taken from slot 0 of
 * the array that mapBindings returns. With no variables, invalidateAll sets the dirty flag and
 * executeBindings clears it, and nothing else changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyLayoutBindingImpl extends EmptyLayoutBinding {
  
  /**
   * Null because no child id is mapped; only slot 0, the root, is used.
   */
  private static final SparseIntArray viewIdMap = null;
  
  private long mDirtyFlags = -1L;
  
  private final ConstraintLayout rootLayout;
  
  public EmptyLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // A count of 1 leaves room for the root alone.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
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
  
  private EmptyLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout)bindings[0];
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
