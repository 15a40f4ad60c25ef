/*
 * Holds fifty-eight public final references to views of one inflated layout, so callers reach each
 * view through a field instead of searching the view tree. The fields are filled once, in the
 * protected constructor, after the ViewDataBinding constructor has received the binding component,
 * the root view and the local field count. The class is abstract and has no other constructor, so
 * every instance comes from a subclass that passes the views in the order of the parameter list.
 * Frame layouts, linear and relative layouts, text and image views, a seek bar, an app bar and a
 * toolbar are all held side by side, and nothing here links one field to another.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Code holding an AppBarScreenBinding reads views only through these fields, while a concrete
 * subclass decides which view object fills each one; no setters exist, so a field cannot be
 * changed after construction.
 */
public abstract class AppBarScreenBinding extends ViewDataBinding {

    public final android.widget.ImageView backgroundImage;
    /**
     * The only Material Components type in this class; the other fields are framework widgets or
     * AppCompat widgets, so this class needs both libraries on the compile path.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.LinearLayout leftPanel;
    public final android.widget.LinearLayout rightPanel;
    public final android.widget.LinearLayout topPanel;
    public final android.widget.LinearLayout bottomPanel;
    public final android.widget.LinearLayout centerPanel;
    /**
     * iconLeft is a plain ImageView while the five numbered icons that follow are
     * AppCompatImageView, so only the numbered ones offer AppCompat's support tint methods such as
     * setSupportImageTintList.
     */
    public final android.widget.ImageView iconLeft;
    public final androidx.appcompat.widget.AppCompatImageView iconOne;
    public final androidx.appcompat.widget.AppCompatImageView iconTwo;
    public final androidx.appcompat.widget.AppCompatImageView iconThree;
    public final androidx.appcompat.widget.AppCompatImageView iconFour;
    public final androidx.appcompat.widget.AppCompatImageView iconFive;
    /**
     * The four thumbnails are plain ImageView, so code that tints them must use the framework
     * image tint calls rather than the AppCompat support ones.
     */
    public final android.widget.ImageView thumbnailOne;
    public final android.widget.ImageView thumbnailTwo;
    public final android.widget.ImageView thumbnailThree;
    public final android.widget.ImageView thumbnailFour;
    public final android.widget.LinearLayout rowOne;
    public final android.widget.LinearLayout rowTwo;
    public final android.widget.LinearLayout rowThree;
    public final android.widget.LinearLayout rowFour;
    public final android.widget.TextView captionText;
    public final android.widget.LinearLayout sliderPanel;
    /**
     * AppCompatSeekBar extends the framework SeekBar, so its value is read and set with
     * getProgress and setProgress, and user moves arrive through SeekBar.OnSeekBarChangeListener.
     */
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    public final android.widget.LinearLayout volumePanel;
    public final android.widget.LinearLayout brightnessPanel;
    /**
     * valueText and unitText are AppCompatTextView, whereas most other text fields here are plain
     * TextView; both accept setText the same way.
     */
    public final androidx.appcompat.widget.AppCompatTextView valueText;
    public final androidx.appcompat.widget.AppCompatTextView unitText;
    public final androidx.appcompat.widget.AppCompatImageView arrowImage;
    public final androidx.appcompat.widget.AppCompatImageView closeImage;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.FrameLayout overlayFrame;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.TextView infoText;
    public final android.widget.LinearLayout statusLayout;
    public final android.widget.TextView statusText;
    public final android.widget.TextView subtitleText;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView footerText;
    public final android.widget.RelativeLayout headerLayout;
    public final androidx.appcompat.widget.AppCompatImageView avatarImage;
    public final androidx.appcompat.widget.AppCompatImageView menuImage;
    public final androidx.appcompat.widget.AppCompatImageView searchImage;
    public final android.widget.RelativeLayout navLayout;
    public final android.widget.TextView navTitle;
    public final android.widget.TextView navSubtitle;
    public final android.widget.TextView navHint;
    public final android.widget.LinearLayout actionLayout;
    public final android.widget.RelativeLayout actionBar;
    public final android.widget.TextView actionText;
    /**
     * An androidx Toolbar, the type that AppCompatActivity.setSupportActionBar accepts; the
     * framework android.widget.Toolbar would not fit that call.
     */
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView dateText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView locationText;
    public final android.widget.TextView noteText;
    public final android.widget.TextView tagText;
    /**
     * Arguments are matched by position, not by name, and many neighbours share a type, for
     * example the five panel LinearLayouts in a row. Swapping two of them in a caller still
     * compiles and silently binds the wrong view to a field.
     */
    protected AppBarScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backgroundImage
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView titleText
        , android.widget.LinearLayout leftPanel
        , android.widget.LinearLayout rightPanel
        , android.widget.LinearLayout topPanel
        , android.widget.LinearLayout bottomPanel
        , android.widget.LinearLayout centerPanel
        , android.widget.ImageView iconLeft
        , androidx.appcompat.widget.AppCompatImageView iconOne
        , androidx.appcompat.widget.AppCompatImageView iconTwo
        , androidx.appcompat.widget.AppCompatImageView iconThree
        , androidx.appcompat.widget.AppCompatImageView iconFour
        , androidx.appcompat.widget.AppCompatImageView iconFive
        , android.widget.ImageView thumbnailOne
        , android.widget.ImageView thumbnailTwo
        , android.widget.ImageView thumbnailThree
        , android.widget.ImageView thumbnailFour
        , android.widget.LinearLayout rowOne
        , android.widget.LinearLayout rowTwo
        , android.widget.LinearLayout rowThree
        , android.widget.LinearLayout rowFour
        , android.widget.TextView captionText
        , android.widget.LinearLayout sliderPanel
        , androidx.appcompat.widget.AppCompatSeekBar seekBar
        , android.widget.LinearLayout volumePanel
        , android.widget.LinearLayout brightnessPanel
        , androidx.appcompat.widget.AppCompatTextView valueText
        , androidx.appcompat.widget.AppCompatTextView unitText
        , androidx.appcompat.widget.AppCompatImageView arrowImage
        , androidx.appcompat.widget.AppCompatImageView closeImage
        , android.widget.FrameLayout contentFrame
        , android.widget.FrameLayout overlayFrame
        , android.widget.LinearLayout infoLayout
        , android.widget.TextView infoText
        , android.widget.LinearLayout statusLayout
        , android.widget.TextView statusText
        , android.widget.TextView subtitleText
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView footerText
        , android.widget.RelativeLayout headerLayout
        , androidx.appcompat.widget.AppCompatImageView avatarImage
        , androidx.appcompat.widget.AppCompatImageView menuImage
        , androidx.appcompat.widget.AppCompatImageView searchImage
        , android.widget.RelativeLayout navLayout
        , android.widget.TextView navTitle
        , android.widget.TextView navSubtitle
        , android.widget.TextView navHint
        , android.widget.LinearLayout actionLayout
        , android.widget.RelativeLayout actionBar
        , android.widget.TextView actionText
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView dateText
        , android.widget.TextView timeText
        , android.widget.TextView locationText
        , android.widget.TextView noteText
        , android.widget.TextView tagText
    ) {
        // The base constructor runs first and gets the component, root and local field count
        // unchanged. Until it returns, every final field below is still null, so nothing the base
        // constructor does can see these views.
        super(_bindingComponent, _root, _localFieldCount);
        // Each line copies the parameter of the same name into its field. Nothing checks for null,
        // so a null argument leaves that field null for the life of the binding, because a final
        // field cannot be set again.
        this.backgroundImage = backgroundImage;
        this.appBar = appBar;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.centerPanel = centerPanel;
        this.iconLeft = iconLeft;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.thumbnailOne = thumbnailOne;
        this.thumbnailTwo = thumbnailTwo;
        this.thumbnailThree = thumbnailThree;
        this.thumbnailFour = thumbnailFour;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.captionText = captionText;
        this.sliderPanel = sliderPanel;
        this.seekBar = seekBar;
        this.volumePanel = volumePanel;
        this.brightnessPanel = brightnessPanel;
        this.valueText = valueText;
        this.unitText = unitText;
        this.arrowImage = arrowImage;
        this.closeImage = closeImage;
        this.contentFrame = contentFrame;
        this.overlayFrame = overlayFrame;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.menuImage = menuImage;
        this.searchImage = searchImage;
        this.navLayout = navLayout;
        this.navTitle = navTitle;
        this.navSubtitle = navSubtitle;
        this.navHint = navHint;
        this.actionLayout = actionLayout;
        this.actionBar = actionBar;
        this.actionText = actionText;
        this.toolbar = toolbar;
        this.dateText = dateText;
        this.timeText = timeText;
        this.locationText = locationText;
        this.noteText = noteText;
        this.tagText = tagText;
    }

}
