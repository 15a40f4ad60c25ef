/*
 * Keeps twenty-four public final references to the views of a dashboard-style layout: clickable
 * linear layouts, counters, icons, a divider, a Material button, a sync date, a version label and
 * a toolbar. The protected constructor passes the binding component, root and local field count to
 * ViewDataBinding, then copies each view parameter into the field of the same name. Being
 * abstract, the class is filled by a subclass in parameter order, and nothing here acts on the
 * views afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarListBinding extends ViewDataBinding {

    public final android.widget.LinearLayout accountDashboard;
    public final android.widget.LinearLayout contextsDashboard;
    /**
     * overdueCounter and todayCounter are plain TextView while overdueInboxCounter and
     * inboxCounter are AppCompatTextView; all four take setText the same way.
     */
    public final android.widget.TextView overdueCounter;
    public final android.widget.TextView todayCounter;
    public final androidx.appcompat.widget.AppCompatTextView overdueInboxCounter;
    public final androidx.appcompat.widget.AppCompatTextView inboxCounter;
    public final android.widget.LinearLayout dueTodayDashboard;
    public final android.widget.LinearLayout favoritesDashboard;
    public final android.widget.LinearLayout helpDashboard;
    /**
     * dueTodayIcon and syncIcon are AppCompatImageView, while methodNewBadge is a plain ImageView,
     * so the image helpers available to each differ.
     */
    public final androidx.appcompat.widget.AppCompatImageView dueTodayIcon;
    public final android.widget.LinearLayout inboxDashboard;
    public final android.widget.LinearLayout rightColumn;
    public final android.widget.ImageView methodNewBadge;
    public final android.widget.LinearLayout methodDashboard;
    public final android.view.View dividerView;
    /**
     * Despite the name this is a MaterialButton, not a ViewGroup, so it cannot hold child views;
     * its label and icon are set through the button's own text and icon methods.
     */
    public final com.google.android.material.button.MaterialButton premiumLayout;
    public final android.widget.LinearLayout projectsDashboard;
    public final android.widget.LinearLayout searchDashboard;
    public final android.widget.LinearLayout settingsDashboard;
    public final androidx.appcompat.widget.AppCompatImageView syncIcon;
    /**
     * A LinearLayout, not a Button, so it is made clickable and given a listener like any other
     * view; syncIcon and syncDate follow it in parameter order.
     */
    public final android.widget.LinearLayout syncButton;
    public final androidx.appcompat.widget.AppCompatTextView syncDate;
    /**
     * An androidx Toolbar, the type AppCompatActivity.setSupportActionBar accepts.
     */
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView versionText;
    /**
     * Arguments are matched by position, and most neighbours are LinearLayouts. A caller that
     * swaps two still compiles and hooks the wrong dashboard row.
     */
    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout accountDashboard
        , android.widget.LinearLayout contextsDashboard
        , android.widget.TextView overdueCounter
        , android.widget.TextView todayCounter
        , androidx.appcompat.widget.AppCompatTextView overdueInboxCounter
        , androidx.appcompat.widget.AppCompatTextView inboxCounter
        , android.widget.LinearLayout dueTodayDashboard
        , android.widget.LinearLayout favoritesDashboard
        , android.widget.LinearLayout helpDashboard
        , androidx.appcompat.widget.AppCompatImageView dueTodayIcon
        , android.widget.LinearLayout inboxDashboard
        , android.widget.LinearLayout rightColumn
        , android.widget.ImageView methodNewBadge
        , android.widget.LinearLayout methodDashboard
        , android.view.View dividerView
        , com.google.android.material.button.MaterialButton premiumLayout
        , android.widget.LinearLayout projectsDashboard
        , android.widget.LinearLayout searchDashboard
        , android.widget.LinearLayout settingsDashboard
        , androidx.appcompat.widget.AppCompatImageView syncIcon
        , android.widget.LinearLayout syncButton
        , androidx.appcompat.widget.AppCompatTextView syncDate
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView versionText
    ) {
        // The base constructor runs before any field is set; afterwards each field takes its
        // parameter with no null check and cannot be reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountDashboard = accountDashboard;
        this.contextsDashboard = contextsDashboard;
        this.overdueCounter = overdueCounter;
        this.todayCounter = todayCounter;
        this.overdueInboxCounter = overdueInboxCounter;
        this.inboxCounter = inboxCounter;
        this.dueTodayDashboard = dueTodayDashboard;
        this.favoritesDashboard = favoritesDashboard;
        this.helpDashboard = helpDashboard;
        this.dueTodayIcon = dueTodayIcon;
        this.inboxDashboard = inboxDashboard;
        this.rightColumn = rightColumn;
        this.methodNewBadge = methodNewBadge;
        this.methodDashboard = methodDashboard;
        this.dividerView = dividerView;
        this.premiumLayout = premiumLayout;
        this.projectsDashboard = projectsDashboard;
        this.searchDashboard = searchDashboard;
        this.settingsDashboard = settingsDashboard;
        this.syncIcon = syncIcon;
        this.syncButton = syncButton;
        this.syncDate = syncDate;
        this.toolbar = toolbar;
        this.versionText = versionText;
    }

}
