/*
 * Binds a dialog layout of six slots, with the root RelativeLayout at slot 0 and five views passed
 * to DialogBindingBase. Nothing here binds variables or observes fields, so the only state is a
 * dirty flag. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class DialogBinding2 extends DialogBindingBase  {
    private static final SparseIntArray VIEW_IDS;
    /**
     * Any nonzero value means pending; starting at -1 makes a new binding report pending before
     * its first executeBindings.
     */
    private long dirtyFlags = -1;

    // views
    private final RelativeLayout rootLayout;

    public DialogBinding2(DataBindingComponent component, View view) {
        // Six slots: the root at 0 and the five ids in VIEW_IDS at 1 to 5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, VIEW_IDS));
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
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Requested only after the lock is released, once the flag is already set.
        requestRebind();
    }

    private DialogBinding2(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slot 2 comes first because the base constructor takes dontShowButton before okButton;
        // the text views come from part_1 at slot 4 and part_2 at slot 5.
        super(bindingComponent, rootView, 0,
                (MaterialButton) bindings[2], // dontShowButton
                (AppCompatImageView) bindings[3], // imageView
                (MaterialButton) bindings[1], // okButton
                (AppCompatTextView) bindings[4], // part1Text
                (AppCompatTextView) bindings[5]); // part2Text

        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag; the binding itself is kept by setRootTag under a separate
        // keyed tag.
        this.rootLayout.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.okButton, 1);
        VIEW_IDS.put(R.id.dontShowButton, 2);
        VIEW_IDS.put(R.id.imageView, 3);
        VIEW_IDS.put(R.id.part_1, 4);
        VIEW_IDS.put(R.id.part_2, 5);
    }

    /**
     * Accepts any variable id without storing it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Zero local fields were passed to super, so there is no change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
