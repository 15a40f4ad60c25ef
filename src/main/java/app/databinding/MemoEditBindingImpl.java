/*
 * Binds a layout whose root is itself one of the bound views. The ScrollView in slot 0 goes
 * straight into the base's scrollView field rather than a separate root field. The constructor
 * gathers five views with mapBindings, tags the root and marks the binding dirty. The lifecycle
 * methods only set and clear the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class MemoEditBindingImpl extends MemoEditBinding {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slots 1 to 4 go to the remaining views. The edit field is found by the id
        // contextMemoEditText but stored as descriptionEditText.
        VIEW_IDS.put(R.id.memoLayout, 1);
        VIEW_IDS.put(R.id.projectNameHeader, 2);
        VIEW_IDS.put(R.id.contextMemoEditText, 3);
        VIEW_IDS.put(R.id.contextMemoLengthText, 4);
    }

    public MemoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }
    private MemoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // This reads the field the base constructor set, which has returned by now. It clears the
        // root's tag before setRootTag records this binding on the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag under the lock and calls requestRebind() after releasing it.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
