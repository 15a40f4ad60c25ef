/*
 * Binds activity_login to AccountBaseBinding's fields. The public constructor finds the eleven
 * views by id, and the private constructor casts them into the base-class order. The layout has no
 * variables, so the binding methods only set and clear a dirty flag. The runtime calls
 * invalidateAll, then executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for activity_login. It has no variables, so only the dirty flag is tracked.
 */
public class LoginBinding extends AccountBaseBinding {
    /**
     * Indices follow the views' order in the layout, from the app bar at 1 to the reset button at
     * 11. Index 0 is the root layout.
     */
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags = -1;

    // views
    private final LinearLayout rootLayout;

    public LoginBinding(DataBindingComponent component, View view) {
        // Twelve is the array size: the root plus eleven ids, up to resetButton at 11. A new id
        // needs a larger count.
        this(component, view, ViewDataBinding.mapBindings(component, view, 12, null, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored; every id is reported as accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private LoginBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The base class wants alphabetical order, so the indices jump. currentPasswordText is
        // index 5 but second, loginText is index 4 but fourth, and passwordText2 is index 9 but
        // seventh. Three of the AppCompatEditText slots hold passwords, so a wrong index here
        // would make the screen read the wrong password box without any error.
        super(bindingComponent, rootView, 0,
                (AppBarLayout) bindings[1],
                (AppCompatEditText) bindings[5],
                (MaterialButton) bindings[10],
                (AppCompatEditText) bindings[4],
                (AppCompatTextView) bindings[3],
                (AppCompatEditText) bindings[7],
                (AppCompatEditText) bindings[9],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[6],
                (MaterialButton) bindings[11],
                (Toolbar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(rootView);
        // Starts the binding dirty so that the first binding pass clears the flag.
        invalidateAll();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appbar, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.loginTextCaption, 3);
        VIEW_IDS.put(R.id.loginText, 4);
        VIEW_IDS.put(R.id.currentPasswordText, 5);
        VIEW_IDS.put(R.id.passwordTextCaption, 6);
        VIEW_IDS.put(R.id.passwordText, 7);
        VIEW_IDS.put(R.id.passwordText2Caption, 8);
        VIEW_IDS.put(R.id.passwordText2, 9);
        VIEW_IDS.put(R.id.loginButton, 10);
        VIEW_IDS.put(R.id.resetButton, 11);
    }
}
