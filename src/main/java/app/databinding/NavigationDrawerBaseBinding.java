package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Views of activity_main. The phone layouts have a DrawerLayout and no dividers; the
 * sw600dp-land layout has the dividers and no drawer, so each of them may be null.
 */
public abstract class NavigationDrawerBaseBinding extends ViewDataBinding {

    public final View divider;

    public final DrawerLayout drawerLayout;

    public final FrameLayout slideMenu;

    public final View topDivider;

    protected NavigationDrawerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider, DrawerLayout drawerLayout, FrameLayout slideMenu, View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.drawerLayout = drawerLayout;
        this.slideMenu = slideMenu;
        this.topDivider = topDivider;
    }
}
