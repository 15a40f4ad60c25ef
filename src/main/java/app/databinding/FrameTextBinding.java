/*
 * Holds a FrameLayout and a text view as public final fields that a subclass supplies once through
 * the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final AppCompatTextView textView;

    protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout containerLayout, AppCompatTextView textView) {
        // The superclass receives the component, the root and the observed-field count before the
        // two views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.textView = textView;
    }
}
