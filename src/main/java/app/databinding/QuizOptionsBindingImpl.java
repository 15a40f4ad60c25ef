/*
 * Binds a ScrollView-rooted layout with a title, seven option buttons and a next button. The
 * constructor collects ten slots with mapBindings and passes the buttons and title to its base. It
 * then tags the root and sets the dirty flag. No expressions are bound, so the remaining methods
 * only set, test and clear that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

public class QuizOptionsBindingImpl extends ColorThemeBindingBase {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The title takes slot 1, options 1 to 7 take slots 2 to 8, and the next button takes slot
        // 9. So option n always sits at slot n + 1, and with the root at slot 0 that makes 10
        // slots.
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.option_1, 2);
        VIEW_IDS.put(R.id.option_2, 3);
        VIEW_IDS.put(R.id.option_3, 4);
        VIEW_IDS.put(R.id.option_4, 5);
        VIEW_IDS.put(R.id.option_5, 6);
        VIEW_IDS.put(R.id.option_6, 7);
        VIEW_IDS.put(R.id.option_7, 8);
        VIEW_IDS.put(R.id.next, 9);
    }
    // views
    private final android.widget.ScrollView mboundView0;

    public QuizOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }
    private QuizOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The next button from slot 9 is passed first, then the seven options in order, and the
        // title last. All eight buttons share the MaterialButton type, so only this ordering keeps
        // each one bound to the right view.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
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
     * requestRebind() runs outside the synchronized block.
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
