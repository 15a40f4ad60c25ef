/*
 * Binds fragment_edit_context_main to ContextBaseBinding's fields. The public constructor scans
 * the view tree once using the id table. The private constructor casts each found view into its
 * base-class slot. Because the layout has no variables, the runtime's calls only set a dirty flag,
 * through invalidateAll, and clear it, through executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_edit_context_main. It has no variables, so only the dirty flag is tracked.
 */
public class ContextBinding extends ContextBaseBinding {
    /**
     * Maps each view id to its index in the array that mapBindings fills. Index 0 is left for the
     * root layout, which this table does not list.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * Any non-zero value means a rebind is pending. The constructor's invalidateAll sets it to 1,
     * and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    // views
    private final ScrollView rootLayout;

    public ContextBinding(DataBindingComponent component, View view) {
        // Eleven is the array size: index 0 for the root plus the ten ids in VIEW_IDS, up to
        // deleteButton at 10. The count must cover every index in the table.
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, null, VIEW_IDS));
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
        // Every variable id is reported as accepted, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed to the base class is 0, so no observable change ever asks for a
        // rebind.
        return false;
    }

    private ContextBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Each index comes from VIEW_IDS, and the base-class parameter order differs from it. For
        // example, contextArrow is index 6 but comes first, and contextNameEditText at index 1
        // comes last as titleEditText. An index that does not match its cast type throws
        // ClassCastException when the binding is created.
        super(bindingComponent, rootView, 0,
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[5],
                (LinearLayout) bindings[3],
                (AppCompatTextView) bindings[2],
                (MaterialButton) bindings[10],
                (LinearLayout) bindings[7],
                (AppCompatImageView) bindings[8],
                (AppCompatTextView) bindings[9],
                (AppCompatEditText) bindings[1]);
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so that looking up the binding for that view finds
        // this instance.
        setRootTag(rootView);
        // Marks the binding dirty and requests a rebind, so the first executeBindings runs and
        // clears the flag.
        invalidateAll();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.contextNameEditText, 1);
        VIEW_IDS.put(R.id.counterText, 2);
        VIEW_IDS.put(R.id.contextRow, 3);
        VIEW_IDS.put(R.id.contextIcon, 4);
        VIEW_IDS.put(R.id.contextNameText, 5);
        VIEW_IDS.put(R.id.contextArrow, 6);
        VIEW_IDS.put(R.id.favoriteButton, 7);
        VIEW_IDS.put(R.id.favoriteImage, 8);
        VIEW_IDS.put(R.id.favoriteText, 9);
        VIEW_IDS.put(R.id.deleteButton, 10);
    }
}
