/*
 * Holds direct references to the tab strip and the view pager of the banners layout, and inflates
 * that layout into a binding. inflate() fetches the default binding component and hands off to
 * inflateWithComponent(). That method passes R.layout.fragment_banners to the base class and casts
 * the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.cyvarix.gtd.R;

public abstract class BannersFragmentBinding extends ViewDataBinding {

    /**
     * Both view fields are final and set once in the constructor, so they keep pointing at the
     * same views for the binding's lifetime.
     */
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * Forwards the component, root and field count to the base class before storing the two views;
     * a subclass picks the views out of its own lookup and passes them in.
     */
    protected BannersFragmentBinding(Object bindingComponent, View root, int localFieldCount
                                      , TabLayout tabLayout
                                      , ViewPager2 viewPager
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.tabLayout = tabLayout;
            this.viewPager = viewPager;
        }

    public static BannersFragmentBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the base class's inflation of this layout yields a
        // BannersFragmentBinding. attachToRoot keeps LayoutInflater's meaning: when true, the new
        // tree is added to root.
        return (BannersFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_banners, root, attachToRoot, component);
    }

    public static BannersFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the default component is looked up and passed on
        Object component = DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, root, attachToRoot, component);
    }
}
