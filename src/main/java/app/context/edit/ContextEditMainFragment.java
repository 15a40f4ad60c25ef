/*
 * Edits a context's title, favorite flag and parent context in a child screen of
 * ContextEditFragment, sharing a ContextEditViewModel with that parent. onCreateView finds the
 * parent, gets its view model, inflates the layout and wires the favorite, delete and parent-row
 * clicks. onResume restores the title, attaches the title watcher and redraws the parent row,
 * keyboard state, counter and favorite button, and onPause detaches the watcher. User actions
 * write directly into the view model and set its modified flag, while deletion and choosing a
 * parent are passed to the parent fragment. Almost every view access first checks the binding and
 * the view for null.
 */
package app.context.edit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.ContextBaseBinding;
import app.util.Drawables;
import app.util.KeyboardUtils;
import app.util.UiUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;

import java.util.Arrays;
import java.util.Locale;

public final class ContextEditMainFragment extends Fragment {
    private ContextEditViewModel contextEditViewModel;
    private ContextEditFragment contextFragment;
    private ContextBaseBinding fragmentBinding;
    /**
     * Each title edit stores the field text as the view model's title, sets modified and refreshes
     * the counter; the before and after callbacks do nothing.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ContextEditViewModel viewModel = contextEditViewModel;
            ContextBaseBinding contextBaseBinding = fragmentBinding;
            // If the binding is gone, null is passed to trimmedText.
            viewModel.title = KeyboardUtils.trimmedText(contextBaseBinding != null ? contextBaseBinding.titleEditText : null);
            viewModel.modified = true;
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
        // Kept so the click handlers can call back into the parent; it is null when this fragment
        // is not hosted inside a ContextEditFragment.
        this.contextFragment = contextEditFragment;
        if (contextEditFragment != null) {
            // The provider is scoped to the parent, so this is the same instance the parent and
            // the description tab use.
            this.contextEditViewModel = (ContextEditViewModel) new ViewModelProvider(contextEditFragment).get(ContextEditViewModel.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_context_main, container, false);
        this.fragmentBinding = (ContextBaseBinding) binding;
        View view = null;
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        if (contextBaseBinding != null) {
            if (contextBaseBinding.favoriteButton != null) {
                contextBaseBinding.favoriteButton.setOnClickListener(v -> onFavoriteClick(this, v));
            }

            if (fragmentBinding.deleteButton != null) {
                // The delete button is visible only when the view model's mode is 0; for any other
                // mode it is GONE and takes no space.
                fragmentBinding.deleteButton.setVisibility(contextEditViewModel.mode == 0 ? View.VISIBLE : View.GONE);
            }

            if (contextBaseBinding.deleteButton != null) {
                contextBaseBinding.deleteButton.setOnClickListener(v -> onDeleteClick(this, v));
            }

            if (contextBaseBinding.contextRow != null) {
                contextBaseBinding.contextRow.setOnClickListener(v -> onContextRowClick(this, v));
            }
        }
        ViewDataBinding viewDataBinding = this.fragmentBinding;
        if (viewDataBinding != null) {
            view = viewDataBinding.getRoot();
        }
        // Null only if the inflated binding was null.
        return view;
    }

    /**
     * The static click handlers take the fragment as an explicit argument, and each one is bound
     * through a lambda in onCreateView.
     */
    private static void onFavoriteClick(ContextEditMainFragment contextEditMainFragment, View view) {
        contextEditMainFragment.hideKeyboard();
        final ContextEditViewModel contextEditViewModel = contextEditMainFragment.contextEditViewModel;
        // Flips the flag in place, for example false becomes true, sets modified, and then redraws
        // the button so it matches the new value.
        contextEditViewModel.favorite = !contextEditViewModel.favorite;
        contextEditViewModel.modified = true;
        contextEditMainFragment.updateFavoriteButton();
    }

    private static void onDeleteClick(ContextEditMainFragment contextEditMainFragment, View view) {
        contextEditMainFragment.hideKeyboard();
        // Nothing happens unless the view model has a selectedEntry and a parent fragment is
        // present; the actual deletion is left to ContextEditFragment.requestDelete.
        BasicEntry basicEntry = contextEditMainFragment.contextEditViewModel.selectedEntry;
        if (basicEntry != null) {
            ContextEditFragment contextEditFragment = contextEditMainFragment.contextFragment;
            if (contextEditFragment != null) {
                contextEditFragment.requestDelete(basicEntry);
            }
        }
    }

    private static void onContextRowClick(ContextEditMainFragment contextEditMainFragment, View view) {
        ContextEditFragment contextEditFragment = contextEditMainFragment.contextFragment;
        if (contextEditFragment != null) {
            // Picking a parent context is done by the parent fragment. This class redraws the
            // parent row only in onResume, through updateContextView.
            contextEditFragment.openParentSearch();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        TextView textView = null;
        if (contextBaseBinding != null) {
            textView = contextBaseBinding.titleEditText;
        }
        if (textView != null) {
            // Detached here and attached again in onResume, so the watcher is registered once per
            // resume and the title restored on resume is not counted as an edit.
            textView.removeTextChangedListener(this.textWatcher);
        }
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        TextView textView = null;
        if (contextBaseBinding != null) {
            TextView textView2 = contextBaseBinding.titleEditText;
            if (textView2 != null) {
                ContextEditViewModel contextEditViewModel = this.contextEditViewModel;
                // Set before the watcher is attached, so restoring the title does not mark the
                // view model as modified.
                textView2.setText(contextEditViewModel.title);
            }
        }
        ContextBaseBinding contextBaseBinding2 = this.fragmentBinding;
        if (contextBaseBinding2 != null) {
            textView = contextBaseBinding2.titleEditText;
        }
        if (textView != null) {
            textView.addTextChangedListener(this.textWatcher);
        }
        // The title has already been restored at this point, so updateKeyboard and updateCounter
        // both work from the stored title.
        updateContextView();
        updateKeyboard();
        updateCounter();
        updateFavoriteButton();
    }

    private final void hideKeyboard() {
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        if (contextBaseBinding != null) {
            View view = contextBaseBinding.titleEditText;
            if (view != null) {
                view.clearFocus();
            }
        }
        FragmentActivity activity = getActivity();
        ViewDataBinding viewDataBinding = this.fragmentBinding;
        // Hides the keyboard using the root view, which is null if the binding is gone.
        KeyboardUtils.hideKeyboard(activity, viewDataBinding != null ? viewDataBinding.getRoot() : null);
    }

    /**
     * Chooses the icon, label and tint from the view model's favorite flag. A favorite gets the
     * unstar icon tinted red and the remove label; otherwise it gets the outline icon tinted with
     * the favorites color and the add label. In both branches the drawable is tinted after it has
     * been set on the image view.
     */
    private final void updateFavoriteButton() {
        if (this.contextEditViewModel.favorite) {
            Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_unstar_white_24dp);
            ContextBaseBinding contextBaseBinding = this.fragmentBinding;
            TextView textView = contextBaseBinding != null ? contextBaseBinding.favoriteText : null;
            if (textView != null) {
                textView.setText(R.string.remove_from_favorites);
            }
            ContextBaseBinding contextBaseBinding2 = this.fragmentBinding;
            AppCompatImageView appCompatImageView = contextBaseBinding2 != null ? contextBaseBinding2.favoriteImage : null;
            if (appCompatImageView != null) {
                appCompatImageView.setImageDrawable(drawable);
            }
            Drawables.tintDrawable(drawable, ContextCompat.getColor(requireContext(), R.color.colorRed));
        } else {
            Drawable drawable2 = Drawables.loadDrawable(requireContext(), R.drawable.ic_favorite_outline_white_24dp);
            ContextBaseBinding contextBaseBinding3 = this.fragmentBinding;
            TextView textView2 = contextBaseBinding3 != null ? contextBaseBinding3.favoriteText : null;
            if (textView2 != null) {
                textView2.setText(R.string.add_to_favorites);
            }
            ContextBaseBinding contextBaseBinding4 = this.fragmentBinding;
            AppCompatImageView appCompatImageView2 = contextBaseBinding4 != null ? contextBaseBinding4.favoriteImage : null;
            if (appCompatImageView2 != null) {
                appCompatImageView2.setImageDrawable(drawable2);
            }
            Drawables.tintDrawable(drawable2, ContextCompat.getColor(requireContext(), R.color.colorFavorites));
        }
    }

    // Shows the current length against the 500 character limit.
    private final void updateCounter() {
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        AppCompatEditText editText = contextBaseBinding != null ? contextBaseBinding.titleEditText : null;
        String trimmedText = KeyboardUtils.trimmedText(editText);
        // A null title shows 0/500; otherwise a 7-character title, for example, shows 7/500. If
        // the binding or the counter view is missing, nothing is written.
        if (trimmedText != null) {
            ContextBaseBinding contextBaseBinding2 = this.fragmentBinding;
            TextView textView2 = contextBaseBinding2 != null ? contextBaseBinding2.counterText : null;
            if (textView2 == null) {
                return;
            }
            String format = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(trimmedText.length()), 500}, 2));
            textView2.setText(format);
            return;
        }
        ContextBaseBinding contextBaseBinding3 = this.fragmentBinding;
        TextView textView3 = contextBaseBinding3 != null ? contextBaseBinding3.counterText : null;
        if (textView3 == null) {
            return;
        }
        String format2 = String.format(Locale.getDefault(), "%d/%d", Arrays.copyOf(new Object[]{0, 500}, 2));
        textView3.setText(format2);
    }

    /**
     * Draws the parent-context row in one of two states. With a parentContext, it shows the
     * context icon in the theme accent color, the parent's name in the primary text color and a
     * right arrow tinted with a fixed color. Without one, it shows a grey no-context icon, the
     * no_context string in grey and an accent-tinted add icon in the arrow slot.
     */
    private final void updateContextView() {
        TextView contextNameView;
        if (this.contextEditViewModel.parentContext != null) {
            Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_context_white_24dp);
            Drawables.tintDrawable(drawable, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
            ContextBaseBinding contextBaseBinding2 = this.fragmentBinding;
            AppCompatImageView appCompatImageView = contextBaseBinding2 != null ? contextBaseBinding2.contextIcon : null;
            if (appCompatImageView != null) {
                appCompatImageView.setImageDrawable(drawable);
            }
            ContextBaseBinding contextBaseBinding3 = this.fragmentBinding;
            TextView textView = contextBaseBinding3 != null ? contextBaseBinding3.contextNameText : null;
            if (textView != null) {
                BasicEntry basicEntry = this.contextEditViewModel.parentContext;
                // GtdContext is assignable to BasicEntry here, and only its name field is
                // displayed.
                textView.setText(basicEntry != null ? basicEntry.name : null);
            }
            ContextBaseBinding contextBaseBinding4 = this.fragmentBinding;
            if (contextBaseBinding4 != null) {
                contextNameView = contextBaseBinding4.contextNameText;
            } else {
                contextNameView = null;
            }
            if (contextNameView != null) {
                contextNameView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_primary));
            }
            Drawable arrowDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_right_header);
            // getDrawable can return null, in which case the arrow image keeps whatever it showed
            // before.
            if (arrowDrawable != null) {
                Drawables.tintDrawable(arrowDrawable, Color.parseColor("#d8d8d8"));
                ContextBaseBinding contextBaseBinding5 = this.fragmentBinding;
                AppCompatImageView appCompatImageView2 = contextBaseBinding5 != null ? contextBaseBinding5.contextArrow : null;
                if (appCompatImageView2 != null) {
                    appCompatImageView2.setImageDrawable(arrowDrawable);
                }
            }
        } else {
            Drawable noContextDrawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_no_context_list_light);
            Drawables.tintDrawable(noContextDrawable, ContextCompat.getColor(requireContext(), R.color.colorLightGrey));
            ContextBaseBinding contextBaseBinding6 = this.fragmentBinding;
            AppCompatImageView appCompatImageView3 = contextBaseBinding6 != null ? contextBaseBinding6.contextIcon : null;
            if (appCompatImageView3 != null) {
                appCompatImageView3.setImageDrawable(noContextDrawable);
            }
            ContextBaseBinding contextBaseBinding7 = this.fragmentBinding;
            TextView textView2 = contextBaseBinding7 != null ? contextBaseBinding7.contextNameText : null;
            if (textView2 != null) {
                textView2.setText(getString(R.string.no_context));
            }
            ContextBaseBinding contextBaseBinding8 = this.fragmentBinding;
            if (contextBaseBinding8 != null) {
                contextNameView = contextBaseBinding8.contextNameText;
            } else {
                contextNameView = null;
            }
            if (contextNameView != null) {
                contextNameView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
            }
            Drawable addDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_white_24dp);
            if (addDrawable != null) {
                Drawables.tintDrawable(addDrawable, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
                ContextBaseBinding contextBaseBinding9 = this.fragmentBinding;
                AppCompatImageView appCompatImageView4 = contextBaseBinding9 != null ? contextBaseBinding9.contextArrow : null;
                if (appCompatImageView4 != null) {
                    appCompatImageView4.setImageDrawable(addDrawable);
                }
            }
        }
    }

    /**
     * Runs from the runnable posted in updateKeyboard: it requests focus on the title field and
     * then asks KeyboardUtils to show the keyboard for it.
     */
    private static final void focusAndShowKeyboard(ContextEditMainFragment contextEditMainFragment) {
        ContextBaseBinding contextBaseBinding = contextEditMainFragment.fragmentBinding;
        if (contextBaseBinding != null) {
            View view = contextBaseBinding.titleEditText;
            if (view != null) {
                view.requestFocus();
            }
        }
        FragmentActivity activity = contextEditMainFragment.getActivity();
        ContextBaseBinding contextBaseBinding2 = contextEditMainFragment.fragmentBinding;
        KeyboardUtils.requestFocusAndShowKeyboard(activity, contextBaseBinding2 != null ? contextBaseBinding2.titleEditText : null);
    }

    // Focuses the empty title field and shows the keyboard, otherwise hides the keyboard.
    public final void updateKeyboard() {
        // This method is public, unlike the other update methods, so it can be called from outside
        // the fragment. It does nothing if the binding is gone.
        ContextBaseBinding contextBaseBinding = this.fragmentBinding;
        if (contextBaseBinding != null) {
            if (TextUtils.isEmpty(KeyboardUtils.trimmedText(contextBaseBinding != null ? contextBaseBinding.titleEditText : null))) {
                ContextBaseBinding contextBaseBinding2 = this.fragmentBinding;
                final AppCompatEditText appCompatEditText = contextBaseBinding2 != null ? contextBaseBinding2.titleEditText : null;
                if (appCompatEditText != null) {
                    // Focus and the keyboard are deferred with post until the field's message
                    // queue runs the runnable, after the current call returns, instead of being
                    // applied at once.
                    appCompatEditText.post(new Runnable() {
                        @Override
                        public final void run() {
                            focusAndShowKeyboard(ContextEditMainFragment.this);
                        }
                    });
                    return;
                }
                return;
            }
            ContextBaseBinding contextBaseBinding3 = this.fragmentBinding;
            AppCompatEditText appCompatEditText2 = null;
            AppCompatEditText appCompatEditText3 = contextBaseBinding3 != null ? contextBaseBinding3.titleEditText : null;
            if (appCompatEditText3 != null) {
                // With a non-empty title the field loses focus and the keyboard is hidden, so
                // opening a context that already has a title does not raise the keyboard.
                appCompatEditText3.clearFocus();
            }
            FragmentActivity activity = getActivity();
            ContextBaseBinding contextBaseBinding4 = this.fragmentBinding;
            if (contextBaseBinding4 != null) {
                appCompatEditText2 = contextBaseBinding4.titleEditText;
            }
            KeyboardUtils.hideKeyboard(activity, appCompatEditText2);
        }
    }
}
