/*
 * Edits a context's free-text description in a child screen of ContextEditFragment, keeping the
 * text in the ContextEditViewModel that it shares with that parent. onCreateView gets the view
 * model from the parent fragment and inflates the layout. onResume copies the stored description
 * into the field, attaches the watcher, then sets keyboard focus and the length counter, and
 * onPause detaches the watcher again. While the watcher is attached, every text change writes the
 * field's text back to the view model, sets its modified flag and refreshes the counter.
 */
package app.context.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.MemoEditBinding;
import app.util.KeyboardUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;

import java.util.Arrays;
import java.util.Locale;

public final class ContextEditDescriptionFragment extends Fragment {
    private ContextEditViewModel contextEditViewModel;
    private MemoEditBinding fragmentBinding;
    /**
     * Held in a field so that onPause can remove the same instance it added; only onTextChanged
     * does any work.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field through KeyboardUtils.trimmedText rather than using s, so the view
            // model stores the same value the counter measures.
            contextEditViewModel.description = KeyboardUtils.trimmedText(fragmentBinding.descriptionEditText);
            contextEditViewModel.modified = true;
            updateCounter();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextEditFragment contextEditFragment = (ContextEditFragment) getParentFragment();
        if (contextEditFragment != null) {
            // Scoping the provider to the parent fragment returns the one instance the parent and
            // its sibling tabs also use, so edits made here outlive tab switches. With no parent,
            // the field stays unset.
            contextEditViewModel = (ContextEditViewModel) new ViewModelProvider(contextEditFragment).get(ContextEditViewModel.class);
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_context_description, container, false);
        MemoEditBinding memoEditBinding = (MemoEditBinding) binding;
        this.fragmentBinding = memoEditBinding;
        View view = memoEditBinding.getRoot();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        MemoEditBinding memoEditBinding = this.fragmentBinding;
        // Removed here and added again in onResume, so the watcher is attached at most once and
        // repeated pause and resume cycles do not stack listeners that would fire twice.
        memoEditBinding.descriptionEditText.removeTextChangedListener(this.textWatcher);
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        MemoEditBinding memoEditBinding = this.fragmentBinding;
        TextView textView = memoEditBinding.descriptionEditText;
        ContextEditViewModel contextEditViewModel = this.contextEditViewModel;
        // The text is restored before the watcher is attached, so this programmatic setText
        // neither sets modified nor rewrites the description.
        textView.setText(contextEditViewModel.description);
        MemoEditBinding memoEditBinding2 = this.fragmentBinding;
        memoEditBinding2.descriptionEditText.addTextChangedListener(this.textWatcher);
        updateKeyboard();
        updateCounter();
    }

    // Focuses the empty field and shows the keyboard, otherwise hides the keyboard.
    private final void updateKeyboard() {
        MemoEditBinding memoEditBinding = this.fragmentBinding;
        if (TextUtils.isEmpty(KeyboardUtils.trimmedText(memoEditBinding.descriptionEditText))) {
            MemoEditBinding memoEditBinding2 = this.fragmentBinding;
            memoEditBinding2.descriptionEditText.requestFocus();
            FragmentActivity activity = getActivity();
            MemoEditBinding memoEditBinding3 = this.fragmentBinding;
            KeyboardUtils.requestFocusAndShowKeyboard(activity, memoEditBinding3.descriptionEditText);
            return;
        }
        MemoEditBinding memoEditBinding4 = this.fragmentBinding;
        memoEditBinding4.descriptionEditText.clearFocus();
        FragmentActivity activity2 = getActivity();
        MemoEditBinding memoEditBinding5 = this.fragmentBinding;
        KeyboardUtils.hideKeyboard(activity2, memoEditBinding5.descriptionEditText);
    }

    // Shows the current length against the 1024 character limit.
    private final void updateCounter() {
        MemoEditBinding memoEditBinding = this.fragmentBinding;
        String trimmedText = KeyboardUtils.trimmedText(memoEditBinding.descriptionEditText);
        // A null result shows 0/1024. Otherwise a 12-character result, for example, shows 12/1024,
        // with the digits formatted for the default locale.
        if (trimmedText != null) {
            MemoEditBinding memoEditBinding2 = this.fragmentBinding;
            // The counter is written into the binding's projectNameHeader view.
            TextView textView = memoEditBinding2.projectNameHeader;
            String format = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(trimmedText.length()), 1024}, 2));
            textView.setText(format);
            return;
        }
        MemoEditBinding memoEditBinding3 = this.fragmentBinding;
        TextView textView2 = memoEditBinding3.projectNameHeader;
        String format2 = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{0, 1024}, 2));
        textView2.setText(format2);
    }
}
