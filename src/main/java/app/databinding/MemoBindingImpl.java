/*
 * Binds the memo layout: a ScrollView root containing a memo layout, two headers, an edit field
 * and a length label. mapBindings collects six views. The private constructor casts five of them
 * into MemoBinding fields and keeps the root itself, then marks the binding dirty.
 * executeBindings, hasPendingBindings and invalidateAll share one synchronized dirty flag, and no
 * variables are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class MemoBindingImpl extends MemoBinding {

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Each id gets the index its view will take in the bindings array; 0 is reserved for the
        // root ScrollView.
        viewIds.put(R.id.memoLayout, 1);
        viewIds.put(R.id.projectMemoHeader, 2);
        viewIds.put(R.id.folderMemoHeader, 3);
        viewIds.put(R.id.memoEditText, 4);
        viewIds.put(R.id.memoLengthText, 5);
    }

    /**
     * Initialized to all bits set, then set to 1 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    // view
    private final ScrollView scrollView;

    public MemoBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The count 6 covers the root plus the five mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIds));
    }

    private MemoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order matches MemoBinding's parameters. For example, folderMemoHeader was mapped to
        // index 3, so bindings[3] is passed first.
        super(bindingComponent, view, 0
                , (android.widget.TextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Drops the binding tag mapBindings read from the root.
        this.scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is the only effect, since there are no expressions to evaluate.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag before requestRebind means the scheduled pass, and any
            // hasPendingBindings check, sees the binding as dirty.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any variableId without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
