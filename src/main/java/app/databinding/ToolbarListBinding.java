package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds final references to the views of a layout with a toolbar and list rows. A subclass passes
 * every view once, in constructor order.
 */
public abstract class ToolbarListBinding extends ViewDataBinding {

    public final android.widget.LinearLayout headerLayout;
    public final android.widget.LinearLayout bodyLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final androidx.appcompat.widget.AppCompatTextView primaryText;
    public final androidx.appcompat.widget.AppCompatTextView secondaryText;
    public final android.widget.LinearLayout topRowLayout;
    public final android.widget.LinearLayout middleRowLayout;
    public final android.widget.LinearLayout bottomRowLayout;
    /**
     * leadingIcon and trailingIcon are AppCompatImageView, while photoImage is a plain ImageView,
     * so the image helpers available to each differ.
     */
    public final androidx.appcompat.widget.AppCompatImageView leadingIcon;
    public final android.widget.LinearLayout leftColumn;
    public final android.widget.LinearLayout rightColumn;
    public final android.widget.ImageView photoImage;
    public final android.widget.LinearLayout listItemLayout;
    public final android.view.View dividerView;
    public final com.google.android.material.button.MaterialButton submitButton;
    public final android.widget.LinearLayout formLayout;
    public final android.widget.LinearLayout fieldsLayout;
    public final android.widget.LinearLayout buttonsLayout;
    public final androidx.appcompat.widget.AppCompatImageView trailingIcon;
    public final android.widget.LinearLayout footerLayout;
    public final androidx.appcompat.widget.AppCompatTextView hintText;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView counterText;
    /**
     * Views bind by position. There are eleven LinearLayout parameters, and swapping any two
     * compiles without error but attaches the fields to the wrong views.
     */
    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout headerLayout
        , android.widget.LinearLayout bodyLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView primaryText
        , androidx.appcompat.widget.AppCompatTextView secondaryText
        , android.widget.LinearLayout topRowLayout
        , android.widget.LinearLayout middleRowLayout
        , android.widget.LinearLayout bottomRowLayout
        , androidx.appcompat.widget.AppCompatImageView leadingIcon
        , android.widget.LinearLayout leftColumn
        , android.widget.LinearLayout rightColumn
        , android.widget.ImageView photoImage
        , android.widget.LinearLayout listItemLayout
        , android.view.View dividerView
        , com.google.android.material.button.MaterialButton submitButton
        , android.widget.LinearLayout formLayout
        , android.widget.LinearLayout fieldsLayout
        , android.widget.LinearLayout buttonsLayout
        , androidx.appcompat.widget.AppCompatImageView trailingIcon
        , android.widget.LinearLayout footerLayout
        , androidx.appcompat.widget.AppCompatTextView hintText
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView counterText
    ) {
        // The local field count goes to ViewDataBinding unchanged and sizes its table of observed
        // variables.
        super(_bindingComponent, _root, _localFieldCount);
        // Nothing is null-checked. Each field keeps exactly what the subclass passed, null
        // included, because it is final.
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topRowLayout = topRowLayout;
        this.middleRowLayout = middleRowLayout;
        this.bottomRowLayout = bottomRowLayout;
        this.leadingIcon = leadingIcon;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.photoImage = photoImage;
        this.listItemLayout = listItemLayout;
        this.dividerView = dividerView;
        this.submitButton = submitButton;
        this.formLayout = formLayout;
        this.fieldsLayout = fieldsLayout;
        this.buttonsLayout = buttonsLayout;
        this.trailingIcon = trailingIcon;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.toolbar = toolbar;
        this.counterText = counterText;
    }

}
