/*
 * Concrete ProfileBinding: mapBindings gathers six slots, the root at 0 and the five ids in
 * viewIdMap at 1 to 5, and the private constructor casts them all into the base fields, root
 * included. With no variables, invalidateAll sets mDirtyFlags and requests a rebind, and
 * executeBindings clears the flag without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class ProfileBindingImpl extends ProfileBinding {
  
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  
  /**
   * Starts at -1L, with all bits set, so hasPendingBindings() reports pending work from construction until executeBindings()
   * clears it.
   */
  private long mDirtyFlags = -1L;
  
  public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root plus appbar, toolbar, currentLogin, logoutButton and
    // changePasswordButton.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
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
    // Called after leaving the synchronized block, so requestRebind() runs without this binding's lock held.
    requestRebind();
  }
  
  static {
    viewIdMap.put(R.id.appbar, 1);
    viewIdMap.put(R.id.toolbar, 2);
    viewIdMap.put(R.id.currentLogin, 3);
    viewIdMap.put(R.id.logoutButton, 4);
    viewIdMap.put(R.id.changePasswordButton, 5);
  }
  
  private ProfileBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Slot 5 (changePasswordButton) precedes slot 4 (logoutButton) because ProfileBinding takes
    // the reset-password button before the logout button.
    super(bindingComponent, root, 0,
    (LinearLayout)bindings[0],
    
    (AppBarLayout)bindings[1],
    
    (MaterialButton)bindings[5],
    
    (AppCompatTextView)bindings[3],
    
    (MaterialButton)bindings[4],
    
    (Toolbar)bindings[2]);
    // This works only after super() has stored slot 0 in the inherited rootLayout field.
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
