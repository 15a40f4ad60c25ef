/*
 * Configures tabs for a TabLayoutMediator by passing the stored icons, titles, two int values and
 * fragment, together with the tab and its position, to ContextEditFragment.applyTabStyle. All of
 * these values are fixed at construction, and the mediator calls onConfigureTab for each tab it
 * creates.
 */
package app.context.edit;

import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;

public final class TabIconAdapter implements TabLayoutMediator.TabConfigurationStrategy {
    public final Drawable[] icons;
    public final String[] titles;
    public final int primaryValue;
    public final ContextEditFragment fragment;
    public final int secondaryValue;

    public TabIconAdapter(Drawable[] icons, String[] titles, int primaryValue, ContextEditFragment fragment, int secondaryValue) {
        this.icons = icons;
        this.titles = titles;
        this.primaryValue = primaryValue;
        this.fragment = fragment;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        ContextEditFragment.applyTabStyle(this.icons, this.titles, this.primaryValue, this.fragment, this.secondaryValue, tab, position);
    }
}
