/*
 * Holds thirty public final references to the views of one screen layout: text views, five
 * Material buttons, linear layouts, an app bar, a toolbar, an image and one PacmanLoadingView. The
 * protected constructor hands the binding component, root and local field count to
 * ViewDataBinding, then copies every view parameter into the field of the same name in the order
 * declared. The class is abstract, so a subclass supplies the views positionally. Nothing here
 * reads or changes the views after they are stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.ui.widgets.pacman.PacmanLoadingView;

public abstract class ScreenLoadingBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * The only Material Components layout type here; together with the Material buttons and the
     * AppCompat widgets, this class needs both libraries at compile time.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    public final androidx.appcompat.widget.AppCompatTextView summaryText;
    public final androidx.appcompat.widget.AppCompatTextView hintText;
    /**
     * This is one of five MaterialButton fields: primary, secondary, confirm, cancel and retry.
     * They share a type but sit at separate parameter positions, so a caller that swaps any two
     * still compiles and wires clicks to the wrong button.
     */
    public final com.google.android.material.button.MaterialButton primaryButton;
    public final android.widget.LinearLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatTextView firstValueText;
    public final androidx.appcompat.widget.AppCompatTextView secondValueText;
    public final com.google.android.material.button.MaterialButton secondaryButton;
    public final android.widget.LinearLayout footerLayout;
    public final com.google.android.material.button.MaterialButton confirmButton;
    public final com.google.android.material.button.MaterialButton cancelButton;
    public final com.google.android.material.button.MaterialButton retryButton;
    public final android.widget.LinearLayout progressContainer;
    /**
     * The only field whose type comes from the app's own widget package rather than the platform
     * or a library; the view passed here must be that class or a subclass of it.
     */
    public final PacmanLoadingView loadingView;
    public final android.widget.LinearLayout emptyLayout;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;
    public final android.widget.LinearLayout listLayout;
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    /**
     * The detail texts run detailText1, detailText2, then limitText, then detailText4 to
     * detailText6; limitText takes the position between 2 and 4, and all six are
     * AppCompatTextView, so order is the only thing keeping them apart.
     */
    public final androidx.appcompat.widget.AppCompatTextView detailText1;
    public final androidx.appcompat.widget.AppCompatTextView detailText2;
    public final androidx.appcompat.widget.AppCompatTextView limitText;
    public final androidx.appcompat.widget.AppCompatTextView detailText4;
    public final androidx.appcompat.widget.AppCompatTextView detailText5;
    public final androidx.appcompat.widget.AppCompatTextView detailText6;
    public final android.widget.LinearLayout buttonBar;
    public final androidx.appcompat.widget.AppCompatTextView footerText;
    public final androidx.appcompat.widget.AppCompatTextView footnoteText;
    /**
     * An androidx Toolbar, the type AppCompatActivity.setSupportActionBar takes; the framework
     * Toolbar would not fit that call.
     */
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Arguments are positional, and long runs share a type, such as the AppCompatTextView runs.
     * Callers must follow the parameter order exactly, because mismatches of the same type raise
     * no error.
     */
    protected ScreenLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView summaryText
        , androidx.appcompat.widget.AppCompatTextView hintText
        , com.google.android.material.button.MaterialButton primaryButton
        , android.widget.LinearLayout contentLayout
        , androidx.appcompat.widget.AppCompatTextView firstValueText
        , androidx.appcompat.widget.AppCompatTextView secondValueText
        , com.google.android.material.button.MaterialButton secondaryButton
        , android.widget.LinearLayout footerLayout
        , com.google.android.material.button.MaterialButton confirmButton
        , com.google.android.material.button.MaterialButton cancelButton
        , com.google.android.material.button.MaterialButton retryButton
        , android.widget.LinearLayout progressContainer
        , PacmanLoadingView loadingView
        , android.widget.LinearLayout emptyLayout
        , androidx.appcompat.widget.AppCompatTextView emptyText
        , android.widget.LinearLayout listLayout
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatTextView detailText1
        , androidx.appcompat.widget.AppCompatTextView detailText2
        , androidx.appcompat.widget.AppCompatTextView limitText
        , androidx.appcompat.widget.AppCompatTextView detailText4
        , androidx.appcompat.widget.AppCompatTextView detailText5
        , androidx.appcompat.widget.AppCompatTextView detailText6
        , android.widget.LinearLayout buttonBar
        , androidx.appcompat.widget.AppCompatTextView footerText
        , androidx.appcompat.widget.AppCompatTextView footnoteText
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // The base constructor runs before any field here is set, so it sees all thirty fields as
        // null.
        super(_bindingComponent, _root, _localFieldCount);
        // Each line copies the same-named parameter with no null check; because the fields are
        // final, a null passed in stays null.
        this.titleText = titleText;
        this.appBar = appBar;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.firstValueText = firstValueText;
        this.secondValueText = secondValueText;
        this.secondaryButton = secondaryButton;
        this.footerLayout = footerLayout;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.progressContainer = progressContainer;
        this.loadingView = loadingView;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.listLayout = listLayout;
        this.iconImage = iconImage;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.limitText = limitText;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.buttonBar = buttonBar;
        this.footerText = footerText;
        this.footnoteText = footnoteText;
        this.toolbar = toolbar;
    }

}
