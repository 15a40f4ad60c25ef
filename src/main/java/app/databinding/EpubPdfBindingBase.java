/*
 * Exposes two icons, an app bar, two clickable ConstraintLayouts, a toolbar and a text view as
 * public final fields. The protected constructor forwards the component, root and local field
 * count to ViewDataBinding, then assigns each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class EpubPdfBindingBase extends ViewDataBinding {
    public final AppCompatImageView epubIcon;
    public final AppCompatImageView pdfIcon;
    public final AppBarLayout appBar;
    public final ConstraintLayout epubButton;
    public final ConstraintLayout pdfButton;
    public final Toolbar toolbar;
    public final TextView descriptionText;

    /**
     * The last parameter, desctiptionText, is stored in descriptionText; no argument is
     * null-checked.
     */
    protected EpubPdfBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                AppCompatImageView epubIcon, AppCompatImageView pdfIcon, AppBarLayout appBar,
                               ConstraintLayout epubButton ,ConstraintLayout pdfButton, Toolbar toolbar, TextView desctiptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.epubIcon = epubIcon;
        this.pdfIcon = pdfIcon;
        this.appBar = appBar;
        this.epubButton = epubButton;
        this.pdfButton = pdfButton;
        this.toolbar = toolbar;
        this.descriptionText = desctiptionText;
    }
}
