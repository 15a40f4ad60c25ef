/*
 * Exposes, as public final fields, the views of a layout with an app bar and toolbar, title,
 * subtitle, caption and message texts, an action button and several LinearLayout containers. A
 * subclass resolves the views and passes them to the protected constructor. That constructor lets
 * the base class set up the component, root and field count, then stores each view once. Nothing
 * here reads or changes the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public abstract class DialogHeaderBinding extends ViewDataBinding {

    /**
     * titleText, subtitleText and captionText share one type and five fields share LinearLayout,
     * so swapping constructor arguments within either group compiles.
     */
    public final AppCompatTextView titleText;
    public final AppBarLayout appBar;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final MaterialButton actionButton;
    public final AppCompatTextView subtitleText;
    /**
     * messageText is a plain TextView, so any TextView subclass, the AppCompatTextView views
     * included, can be passed for it.
     */
    public final TextView messageText;
    public final LinearLayout bodyLayout;
    /**
     * This is androidx.appcompat.widget.Toolbar, the type AppCompatActivity.setSupportActionBar()
     * accepts, not the platform android.widget.Toolbar.
     */
    public final Toolbar toolbar;
    public final AppCompatTextView captionText;
    public final LinearLayout bottomLayout;
    public final LinearLayout footerRow;

    /**
     * Parameter order matches the field order above; callers must match each argument by name,
     * since types alone do not separate most of them.
     */
    protected DialogHeaderBinding(Object bindingComponent, View root, int localFieldCount
                                      , AppCompatTextView titleText
                                      , AppBarLayout appBar
                                      , LinearLayout contentLayout
                                      , LinearLayout footerLayout
                                      , MaterialButton actionButton
                                      , AppCompatTextView subtitleText
                                      , TextView messageText
                                      , LinearLayout bodyLayout
                                      , Toolbar toolbar
                                      , AppCompatTextView captionText
                                      , LinearLayout bottomLayout
                                      , LinearLayout footerRow
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.titleText = titleText;
            this.appBar = appBar;
            this.contentLayout = contentLayout;
            this.footerLayout = footerLayout;
            this.actionButton = actionButton;
            this.subtitleText = subtitleText;
            this.messageText = messageText;
            this.bodyLayout = bodyLayout;
            this.toolbar = toolbar;
            this.captionText = captionText;
            this.bottomLayout = bottomLayout;
            this.footerRow = footerRow;
        }

}
