/*
 * Keeps twenty-four public final references to the views of one item layout, copied in from the
 * protected constructor after the base ViewDataBinding constructor has run. Because the class is
 * abstract, a subclass supplies the view objects in parameter order. Those objects include
 * constraint and linear layouts, labels, a save button, a checkable text view and an editable
 * input field. No methods act on the fields; callers read them directly.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemEditorBinding extends ViewDataBinding {

    public final android.widget.LinearLayout topLayout;
    public final android.widget.LinearLayout bottomLayout;
    /**
     * Three fields use ConstraintLayout, so this class depends on the androidx ConstraintLayout
     * library as well as AppCompat and Material Components.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout overlayLayout;
    public final android.widget.TextView titleText;
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    public final com.google.android.material.button.MaterialButton saveButton;
    /**
     * separatorView and accentView are typed only as View, so code can size, colour or hide them
     * but gets no text or image methods.
     */
    public final android.view.View separatorView;
    public final android.widget.TextView nameLabel;
    public final android.widget.TextView valueLabel;
    public final android.widget.LinearLayout optionsLayout;
    /**
     * Typed as CheckedTextView, not a CompoundButton, so it has no OnCheckedChangeListener and
     * does not toggle on click by itself. Code must call toggle() or setChecked() and read
     * isChecked().
     */
    public final android.widget.CheckedTextView checkBox;
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;
    /**
     * getText() hands back the field's live Editable, so a saved reference keeps changing as the
     * user types; call toString() to keep a fixed copy.
     */
    public final androidx.appcompat.widget.AppCompatEditText inputField;
    public final android.widget.TextView hintText;
    public final androidx.appcompat.widget.AppCompatTextView errorText;
    public final android.widget.LinearLayout actionsLayout;
    public final android.widget.TextView dueText;
    public final android.widget.LinearLayout extraRow;
    public final android.widget.TextView reminderText;
    public final android.view.View accentView;
    public final android.widget.TextView priorityText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView commentText;
    /**
     * Parameters are positional, and several neighbours share a type, such as the TextView run at
     * the end. A caller that swaps two of them compiles and binds the wrong views.
     */
    protected ItemEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout topLayout
        , android.widget.LinearLayout bottomLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout overlayLayout
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout itemLayout
        , com.google.android.material.button.MaterialButton saveButton
        , android.view.View separatorView
        , android.widget.TextView nameLabel
        , android.widget.TextView valueLabel
        , android.widget.LinearLayout optionsLayout
        , android.widget.CheckedTextView checkBox
        , androidx.appcompat.widget.AppCompatTextView descriptionText
        , androidx.appcompat.widget.AppCompatEditText inputField
        , android.widget.TextView hintText
        , androidx.appcompat.widget.AppCompatTextView errorText
        , android.widget.LinearLayout actionsLayout
        , android.widget.TextView dueText
        , android.widget.LinearLayout extraRow
        , android.widget.TextView reminderText
        , android.view.View accentView
        , android.widget.TextView priorityText
        , android.widget.TextView statusText
        , android.widget.TextView commentText
    ) {
        // Base state is set up first; the fields are assigned only afterwards and get no null
        // checks, so any null argument stays null.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.titleText = titleText;
        this.itemLayout = itemLayout;
        this.saveButton = saveButton;
        this.separatorView = separatorView;
        this.nameLabel = nameLabel;
        this.valueLabel = valueLabel;
        this.optionsLayout = optionsLayout;
        this.checkBox = checkBox;
        this.descriptionText = descriptionText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.actionsLayout = actionsLayout;
        this.dueText = dueText;
        this.extraRow = extraRow;
        this.reminderText = reminderText;
        this.accentView = accentView;
        this.priorityText = priorityText;
        this.statusText = statusText;
        this.commentText = commentText;
    }

}
