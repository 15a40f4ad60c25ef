/*
 * Binds dialog_request_background to the ButtonsDialogBinding fields. An icon, a title, a message
 * and two buttons are found by id and cast into the superclass slots. With no variables, the
 * binding methods only set and clear a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for dialog_request_background. It has no variables, so only the dirty flag is tracked.
 */
public class DialogRequestBackgroundBinding extends ButtonsDialogBinding {
    /**
     * Indices 1 to 5 for the five views with ids; index 0 is the root layout, which has none.
     */
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags = -1;

    // views
    private final LinearLayout rootLayout;

    public DialogRequestBackgroundBinding(DataBindingComponent component, View view) {
        // Six is the array size: the root plus the five ids, up to btn_negative at 5.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private DialogRequestBackgroundBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The superclass receives the buttons first (positive from index 4, negative from 5), then
        // the icon (1), then the message (3) before the title (2). Because the message and title
        // are both AppCompatTextView, swapping indices 2 and 3 would silently swap the two texts.
        super(bindingComponent, rootView, 0,
                (MaterialButton) bindings[4],
                (MaterialButton) bindings[5],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2]);
        // The dialog's root is a LinearLayout; a different root type in the layout would fail on
        // this cast.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(rootView);
        // The binding starts dirty, so the first binding pass runs before the dialog is shown.
        invalidateAll();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.iv_icon, 1);
        VIEW_IDS.put(R.id.tv_title, 2);
        VIEW_IDS.put(R.id.tv_message, 3);
        VIEW_IDS.put(R.id.btn_positive, 4);
        VIEW_IDS.put(R.id.btn_negative, 5);
    }
}
