/*
 * Holds the views of the context edit screen as public final fields. ContextBinding locates them
 * by id and passes them to the protected constructor, which stores them after the ViewDataBinding
 * setup.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of fragment_edit_context_main: the name with its length counter, the parent context row,
 * the favorite toggle and the delete button.
 */
public abstract class ContextBaseBinding extends ViewDataBinding {
    public final AppCompatImageView contextArrow;
    public final AppCompatImageView contextIcon;
    public final AppCompatTextView contextNameText;
    public final LinearLayout contextRow;
    public final AppCompatTextView counterText;
    public final MaterialButton deleteButton;
    /**
     * A LinearLayout rather than a button, so click listeners for toggling the favorite go on this
     * whole layout.
     */
    public final LinearLayout favoriteButton;
    public final AppCompatImageView favoriteImage;
    public final AppCompatTextView favoriteText;
    /**
     * The layout id of this view is contextNameEditText, not titleEditText, as ContextBinding's id
     * table shows. Search for that id when tracing the view in the layout.
     */
    public final AppCompatEditText titleEditText;

    /**
     * The parameters follow alphabetical field order. contextArrow and contextIcon are both
     * AppCompatImageView, and contextRow and favoriteButton are both LinearLayout. A subclass that
     * passes either pair the wrong way round would not fail, so each slot must be matched by name.
     */
    protected ContextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView contextArrow, AppCompatImageView contextIcon,
            AppCompatTextView contextNameText, LinearLayout contextRow,
            AppCompatTextView counterText, MaterialButton deleteButton, LinearLayout favoriteButton,
            AppCompatImageView favoriteImage, AppCompatTextView favoriteText,
            AppCompatEditText titleEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contextArrow = contextArrow;
        this.contextIcon = contextIcon;
        this.contextNameText = contextNameText;
        this.contextRow = contextRow;
        this.counterText = counterText;
        this.deleteButton = deleteButton;
        this.favoriteButton = favoriteButton;
        this.favoriteImage = favoriteImage;
        this.favoriteText = favoriteText;
        this.titleEditText = titleEditText;
    }
}
