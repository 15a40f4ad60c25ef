/*
 * Stores fifteen public final view references for one layout: text views, an image, a Material
 * button, linear layouts and a Material text view. The protected constructor passes the binding
 * component, root and local field count to ViewDataBinding first, then copies each view parameter
 * into the field of the same name. Being abstract, the class is used through a subclass that
 * supplies the views in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PremiumSubscriptionBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final com.google.android.material.button.MaterialButton actionButton;
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    public final androidx.appcompat.widget.AppCompatTextView labelText;
    public final android.widget.LinearLayout detailsLayout;
    /**
     * The four detail texts take consecutive parameter positions right after detailsLayout, all of
     * the same type, so a caller must keep their numeric order or the texts land in the wrong
     * fields.
     */
    public final androidx.appcompat.widget.AppCompatTextView detailText1;
    public final androidx.appcompat.widget.AppCompatTextView detailText2;
    public final androidx.appcompat.widget.AppCompatTextView detailText3;
    public final androidx.appcompat.widget.AppCompatTextView detailText4;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView footerText;
    public final android.widget.LinearLayout leftLayout;
    public final android.widget.LinearLayout centerLayout;
    public final android.widget.LinearLayout rightLayout;
    /**
     * A MaterialTextView and the last parameter of the constructor; it is the only field of that
     * class here.
     */
    public final com.google.android.material.textview.MaterialTextView priceText;
    protected PremiumSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.google.android.material.button.MaterialButton actionButton
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatTextView labelText
        , android.widget.LinearLayout detailsLayout
        , androidx.appcompat.widget.AppCompatTextView detailText1
        , androidx.appcompat.widget.AppCompatTextView detailText2
        , androidx.appcompat.widget.AppCompatTextView detailText3
        , androidx.appcompat.widget.AppCompatTextView detailText4
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView footerText
        , android.widget.LinearLayout leftLayout
        , android.widget.LinearLayout centerLayout
        , android.widget.LinearLayout rightLayout
        , com.google.android.material.textview.MaterialTextView priceText
    ) {
        // The base constructor runs before any field is set, and no argument is checked, so null
        // views are stored as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.detailsLayout = detailsLayout;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.priceText = priceText;
    }

}
