/*
 * Edits a task's free-text description inside the task editor, reading and writing the
 * TaskEditViewModel it shares with its parent TaskEditFragment. onResume copies the stored
 * description into the edit text, attaches the text watcher only after that, and then sets
 * keyboard focus and the length counter. onPause detaches the watcher again. While the watcher is
 * attached, every text change writes the trimmed text back to the view model, flags it as changed
 * and refreshes the counter.
 */
package com.cyvarix.gtd.ui.task.edit;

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

import com.cyvarix.gtd.R;

import app.databinding.TaskMemoBinding;

import java.util.Arrays;
import java.util.Locale;

import app.util.KeyboardUtils;

public final class TaskEditDescriptionFragment extends Fragment {
   public static final Companion Companion = new Companion();
   private TaskMemoBinding binding;
   private TaskEditViewModel viewModel;
   /**
    * Only onTextChanged does any work. The watcher is attached only between onResume and onPause,
    * so the setText that loads the stored description never reaches it.
    */
   private final TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Stores the trimmed text, so leading and trailing blanks are never saved and the counter
         // counts the trimmed length. For example, typing "  hi " stores "hi" and shows 2/1024.
         viewModel.setDescription(KeyboardUtils.trimmedText(binding.taskMemoEditText));
         viewModel.setChanged(true);
         updateCharCounter();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   };

   /**
    * A description that is empty after trimming gets focus and the soft keyboard, so the user can
    * start typing at once. Existing text is shown unfocused with the keyboard hidden.
    */
   private final void updateKeyboardFocus() {
      FragmentActivity activity;
      if (TextUtils.isEmpty(KeyboardUtils.trimmedText(binding.taskMemoEditText))) {
         binding.taskMemoEditText.requestFocus();
         activity = this.getActivity();
         KeyboardUtils.requestFocusAndShowKeyboard(activity, binding.taskMemoEditText);
      } else {
         binding.taskMemoEditText.clearFocus();
         activity = this.getActivity();
         KeyboardUtils.hideKeyboard(activity, binding.taskMemoEditText);
      }

   }

   /**
    * Shows "length/1024" formatted with the default locale. A null description shows 0/1024, and a
    * 37-character one shows 37/1024.
    */
   private final void updateCharCounter() {
      String counterText;
      TextView lengthText;
      Locale locale;
      if (viewModel.getDescription() != null) {
         lengthText = binding.taskMemoLengthText;
         locale = Locale.getDefault();
         String description = viewModel.getDescription();
         Integer length = description != null ? Integer.valueOf(description.length()) : null;
         counterText = String.format(locale, "%d/%d", Arrays.copyOf(new Object[]{length, 1024}, 2));
         lengthText.setText(counterText);
      } else {
         lengthText = binding.taskMemoLengthText;
         locale = Locale.getDefault();
         counterText = String.format(locale, "%d/%d", Arrays.copyOf(new Object[]{0, 1024}, 2));
         lengthText.setText(counterText);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Asking the parent fragment's ViewModelProvider lets every tab of the editor share one
      // instance. The cast expects the parent to be a TaskEditFragment, and with no parent
      // fragment viewModel is left unassigned.
      TaskEditFragment parentFragment = (TaskEditFragment) this.getParentFragment();
      if (parentFragment != null) {
         ViewModelProvider provider = new ViewModelProvider(parentFragment);
         this.viewModel = provider.get(TaskEditViewModel.class);
      }

      ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_task_description, container, false);
      this.binding = (TaskMemoBinding) dataBinding;
      return this.binding.getRoot();
   }

   @Override
   public void onPause() {
      binding.taskMemoEditText.removeTextChangedListener(this.textWatcher);
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The text is set before the watcher is added. Reversing these two lines would mark every
      // reopened task as changed.
      binding.taskMemoEditText.setText(viewModel.getDescription());
      binding.taskMemoEditText.addTextChangedListener(this.textWatcher);
      this.updateKeyboardFocus();
      this.updateCharCounter();
   }

   /**
    * Static form of Companion.newInstance, for the Kotlin editor (the nested class shadows the
    * Companion field there).
    */
   public static final TaskEditDescriptionFragment newInstance() {
      // Delegates to the Companion, which builds the fragment with no arguments.
      return Companion.newInstance();
   }

   public static final class Companion {
      public final TaskEditDescriptionFragment newInstance() {
         return new TaskEditDescriptionFragment();
      }

      private Companion() {
      }
   }
}
