/*
 * Holds final references to four views (a LinearLayout, a header text, an edit text and a length
 * text), which a subclass supplies through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TaskMemoBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText taskMemoEditText;
    @NonNull
    public final AppCompatTextView taskMemoLengthText;
    @NonNull
    public final LinearLayout memoLayout;
    @NonNull
    public final TextView projectNameHeader;

    /**
     * Parameters are positional: linearLayout becomes memoLayout, textView becomes
     * projectNameHeader, editText becomes taskMemoEditText and textView2 becomes
     * taskMemoLengthText. Callers must keep this order.
     */
    protected TaskMemoBinding(Object obj, View view, int localFieldCount
            , LinearLayout linearLayout
            , TextView textView
            , AppCompatEditText editText
            , AppCompatTextView textView2
    ) {
        super(obj, view, localFieldCount);
        this.memoLayout = linearLayout;
        this.projectNameHeader = textView;
        this.taskMemoEditText = editText;
        this.taskMemoLengthText = textView2;
    }
}
