/*
 * Abstract holder for a scroll view, a layout, a header text, an edit field and a length text. All
 * five are set once through the constructor into final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class MemoEditBinding extends ViewDataBinding {

  public final AppCompatEditText descriptionEditText;

  public final AppCompatTextView contextMemoLengthText;

  public final LinearLayout memoLayout;

  public final TextView projectNameHeader;

  public final ScrollView scrollView;

  /**
   * Parameter order differs from field order: scrollView is first here but last among the fields.
   * Match subclasses against this signature, not against the field list.
   */
  protected MemoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView, AppCompatEditText descriptionEditText,
      AppCompatTextView contextMemoLengthText, LinearLayout memoLayout, TextView projectNameHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionEditText = descriptionEditText;
    this.contextMemoLengthText = contextMemoLengthText;
    this.memoLayout = memoLayout;
    this.projectNameHeader = projectNameHeader;
    this.scrollView = scrollView;
  }
}
