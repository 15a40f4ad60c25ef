/*
 * Abstract base for the memo layout binding, holding the two memo headers, the edit field, its
 * length label and the surrounding layout. Subclasses find these views and pass them to the
 * constructor, which stores them in public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MemoBinding extends ViewDataBinding {
    public final android.widget.TextView folderMemoHeader;
    public final androidx.appcompat.widget.AppCompatEditText memoEditText;
    public final android.widget.LinearLayout memoLayout;
    public final androidx.appcompat.widget.AppCompatTextView memoLengthText;
    public final android.widget.TextView projectMemoHeader;

    /**
     * The parameters arrive in name order, not layout order, so subclasses must pass each view to
     * its matching parameter.
     */
    protected MemoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView folderMemoHeader, androidx.appcompat.widget.AppCompatEditText memoEditText, android.widget.LinearLayout memoLayout, androidx.appcompat.widget.AppCompatTextView memoLengthText, android.widget.TextView projectMemoHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.folderMemoHeader = folderMemoHeader;
        this.memoEditText = memoEditText;
        this.memoLayout = memoLayout;
        this.memoLengthText = memoLengthText;
        this.projectMemoHeader = projectMemoHeader;
    }
}
