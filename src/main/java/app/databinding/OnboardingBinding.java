/*
 * Binds a FrameLayout root and four views, an image, a button and two text views, taken from five
 * mapped slots and passed to OnboardingBindingBase. Construction maps the slots, casts them,
 * clears the root's plain tag, stores the binding on the root and marks it dirty. The dirty flag
 * is the only state; invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class OnboardingBinding extends OnboardingBindingBase  {

    private static final SparseIntArray VIEW_IDS;
    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first rebind.
     */
    private long dirtyFlags = -1;

    // views
    private final FrameLayout rootLayout;

    public OnboardingBinding(DataBindingComponent component, View view) {
        // Five slots: the root at 0 and four ids at 1 to 4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, VIEW_IDS));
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

    /**
     * Flag first under the lock, then the rebind request outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private OnboardingBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The base order is image, button, subtitle, title, so slot 4 (textView10) becomes
        // subtitleText and slot 3 (textView9) becomes titleText.
        super(bindingComponent, rootView, 0,
                (AppCompatImageView) bindings[2], // imageView2
                (MaterialButton) bindings[1], // next
                (TextView) bindings[4], // textView10
                (TextView) bindings[3]); // textView9

        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the plain tag after mapping; the binding is stored separately by setRootTag.
        this.rootLayout.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.next, 1);
        VIEW_IDS.put(R.id.imageView2, 2);
        VIEW_IDS.put(R.id.textView9, 3);
        VIEW_IDS.put(R.id.textView10, 4);
    }

    /**
     * Accepts any variable id; nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No observed fields, so nothing to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
