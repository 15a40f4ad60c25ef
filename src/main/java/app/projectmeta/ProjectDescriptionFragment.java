package app.projectmeta;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.MemoBinding;
import app.util.KeyboardUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment;

import java.util.Locale;

/**
 * Description tab of the project editor. The memo is kept in the ProjectEditViewModel shared with
 * the parent ProjectEditFragment, which saves it as the project's memo.
 */
public final class ProjectDescriptionFragment extends Fragment {
    private ProjectEditViewModel projectEditViewModel;
    private MemoBinding fragmentBinding;

    /**
     * Each keystroke stores the trimmed text in the view model and marks the project changed.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            projectEditViewModel.notes = KeyboardUtils.trimmedText(fragmentBinding.memoEditText);
            projectEditViewModel.changed = true;
            updateCounter();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the parent, so all tabs of the editor share one view model.
        ProjectEditFragment parentFragment = (ProjectEditFragment) getParentFragment();
        if (parentFragment != null) {
            projectEditViewModel = new ViewModelProvider(parentFragment).get(ProjectEditViewModel.class);
        }
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_project_description, container, false);
        // Folders show their own header.
        fragmentBinding.projectMemoHeader.setVisibility(projectEditViewModel.isFolder ? View.GONE : View.VISIBLE);
        fragmentBinding.folderMemoHeader.setVisibility(projectEditViewModel.isFolder ? View.VISIBLE : View.GONE);
        return fragmentBinding.getRoot();
    }

    @Override
    public void onPause() {
        // Detached so that restoring the text in onResume does not count as an edit.
        fragmentBinding.memoEditText.removeTextChangedListener(textWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentBinding.memoEditText.setText(projectEditViewModel.notes);
        fragmentBinding.memoEditText.addTextChangedListener(textWatcher);
        updateKeyboard();
        updateCounter();
    }

    // Focuses the empty field and shows the keyboard, otherwise hides the keyboard.
    private void updateKeyboard() {
        if (TextUtils.isEmpty(KeyboardUtils.trimmedText(fragmentBinding.memoEditText))) {
            fragmentBinding.memoEditText.requestFocus();
            KeyboardUtils.requestFocusAndShowKeyboard(getActivity(), fragmentBinding.memoEditText);
        } else {
            fragmentBinding.memoEditText.clearFocus();
            KeyboardUtils.hideKeyboard(getActivity(), fragmentBinding.memoEditText);
        }
    }

    // Shows the trimmed length against the 1024 character limit, e.g. "12/1024".
    private void updateCounter() {
        String text = KeyboardUtils.trimmedText(fragmentBinding.memoEditText);
        int length = text != null ? text.length() : 0;
        fragmentBinding.memoLengthText.setText(String.format(Locale.getDefault(), "%d/%d", length, 1024));
    }
}
