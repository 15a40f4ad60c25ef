/*
 * Builds the concrete TaskMemoBinding by mapping four child views by id and keeping the root
 * ScrollView privately. No data is bound. mDirtyFlags only tracks whether a rebind is pending:
 * construction and invalidateAll set it, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class TaskMemoBindingImpl extends TaskMemoBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // R.id.memoLayout maps to slot 1, so bindings[1] is passed as the LinearLayout and becomes
        // memoLayout. The other three views follow in slots 2 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.memoLayout, 1);
        sViewsWithIds.put(R.id.projectNameHeader, 2);
        sViewsWithIds.put(R.id.taskMemoEditText, 3);
        sViewsWithIds.put(R.id.taskMemoLengthText, 4);
    }

    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags = -1;

    public TaskMemoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 5 reserves slot 0 for the root ScrollView and covers slot 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private TaskMemoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (AppCompatEditText) bindings[3]
                , (AppCompatTextView) bindings[4]
        );
        // TaskMemoBinding has no field for the ScrollView root, so it is kept here.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered: the local field count given
        // to super is 0.
        return false;
    }
}
