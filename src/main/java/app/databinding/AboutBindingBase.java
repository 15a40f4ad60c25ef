/*
 * Holds typed references to fourteen views of one layout as public final fields, so callers reach
 * views without id lookups. The protected constructor forwards the binding component, root view
 * and local field count to ViewDataBinding, then stores each view. Its parameter order differs
 * from the field declaration order, so a subclass such as AboutBinding must pass its casts in
 * parameter order, with versionText first and appBar second.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public abstract class AboutBindingBase extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final AppCompatImageView facebookIcon;
    public final MaterialButton premiumButton;
    public final AppCompatImageView instagramIcon;
    public final LinearLayout proPlatformLayout;
    public final LinearLayout reportLayout;
    public final LinearLayout reviewLayout;
    public final LinearLayout subscribeLayout;
    public final AppCompatImageView telegramIcon;
    public final Toolbar toolbar;
    public final AppCompatImageView twitterIcon;
    /**
     * Filled from the first view parameter; AboutBinding supplies slot 3, mapped from
     * appVersionText.
     */
    public final AppCompatTextView versionText;
    public final AppCompatImageView vkIcon;
    public final LinearLayout webLayout;

    /**
     * Each field is assigned exactly once here from the parameter of the same name; null arguments
     * are stored as given, with no check.
     */
    protected AboutBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView versionText, AppBarLayout appBar, AppCompatImageView facebookIcon, MaterialButton premiumButton, AppCompatImageView instagramIcon, LinearLayout proPlatformLayout, LinearLayout reportLayout, LinearLayout reviewLayout, LinearLayout subscribeLayout, AppCompatImageView telegramIcon, Toolbar toolbar, AppCompatImageView twitterIcon, AppCompatImageView vkIcon, LinearLayout webLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.versionText = versionText;
        this.appBar = appBar;
        this.facebookIcon = facebookIcon;
        this.premiumButton = premiumButton;
        this.instagramIcon = instagramIcon;
        this.proPlatformLayout = proPlatformLayout;
        this.reportLayout = reportLayout;
        this.reviewLayout = reviewLayout;
        this.subscribeLayout = subscribeLayout;
        this.telegramIcon = telegramIcon;
        this.toolbar = toolbar;
        this.twitterIcon = twitterIcon;
        this.vkIcon = vkIcon;
        this.webLayout = webLayout;
    }
}
