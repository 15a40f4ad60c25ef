/*
 * Exposes the views of a layout as public final fields: headers, a context icon and parent-context
 * line, favorite and export buttons, and a task-cover picker with its preview. A subclass looks
 * the views up and passes them to the protected constructor. That constructor hands the component,
 * root and field count to the base class and then stores each view once. The class adds no
 * behavior of its own; callers reach the views only through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class ContextDetailsBinding extends ViewDataBinding {

    /**
     * Parameter order matches this field order. Several parameters share TextView, LinearLayout or
     * AppCompatImageView, so a swapped argument of the same type compiles and links the wrong
     * view.
     */
    public final TextView additionalHeader;
    public final LinearLayout contextLayout;
    public final TextView contextNameHeader;
    public final TextView coverHeader;
    public final LinearLayout exportToCalendarButton;
    /**
     * The favorite button is a LinearLayout whose icon and label are held as separate fields, so
     * either can be changed without searching the container.
     */
    public final LinearLayout favoriteButton;
    public final AppCompatImageView favoriteButtonIcon;
    public final AppCompatTextView favoriteButtonText;
    public final AppCompatImageView contextIcon;
    public final AppCompatImageView parentContextArrow;
    public final AppCompatTextView parentContextText;
    /**
     * selectTaskCover is a LinearLayout, selectedTaskCover an image view and
     * selectedTaskCoverBackground a card. The near-identical names differ in type, so mixing them
     * up fails at compile time.
     */
    public final LinearLayout selectTaskCover;
    public final AppCompatImageView selectedTaskCover;
    public final MaterialCardView selectedTaskCoverBackground;

    /**
     * AppCompatTextView extends TextView, so the three TextView parameters also accept the
     * AppCompatTextView views, and a swap between them is not caught by the compiler.
     */
    protected ContextDetailsBinding(Object bindingComponent, View root, int localFieldCount
                                      , TextView additionalHeader
                                      , LinearLayout contextLayout
                                      , TextView contextNameHeader
                                      , TextView coverHeader
                                      , LinearLayout exportToCalendarButton
                                      , LinearLayout favoriteButton
                                      , AppCompatImageView favoriteButtonIcon
                                      , AppCompatTextView favoriteButtonText
                                      , AppCompatImageView contextIcon
                                      , AppCompatImageView parentContextArrow
                                      , AppCompatTextView parentContextText
                                      , LinearLayout selectTaskCover
                                      , AppCompatImageView selectedTaskCover
                                      , MaterialCardView selectedTaskCoverBackground
                                     ) {
            super(bindingComponent, root, localFieldCount);
            this.additionalHeader = additionalHeader;
            this.contextLayout = contextLayout;
            this.contextNameHeader = contextNameHeader;
            this.coverHeader = coverHeader;
            this.exportToCalendarButton = exportToCalendarButton;
            this.favoriteButton = favoriteButton;
            this.favoriteButtonIcon = favoriteButtonIcon;
            this.favoriteButtonText = favoriteButtonText;
            this.contextIcon = contextIcon;
            this.parentContextArrow = parentContextArrow;
            this.parentContextText = parentContextText;
            this.selectTaskCover = selectTaskCover;
            this.selectedTaskCover = selectedTaskCover;
            this.selectedTaskCoverBackground = selectedTaskCoverBackground;
        }

}
