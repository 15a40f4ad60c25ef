/*
 * Holds the one FrameLayout of a layout as a public field. A subclass finds the view, and the
 * protected constructor stores it after passing the component, root and field count to the base
 * class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentHolderBinding extends ViewDataBinding {

    public final FrameLayout fragmentHolder;

    protected FragmentHolderBinding(Object bindingComponent, View root, int localFieldCount
                                      , FrameLayout fragmentHolder
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.fragmentHolder = fragmentHolder;
        }

}
