/*
 * Shows and edits the context, favorite and icon rows of the project editor. Its state lives in a
 * ProjectEditViewModel that is scoped to the parent ProjectEditFragment, so the parent sees edits
 * made here. onCreateView gets that model, inflates the binding and wires three click handlers.
 * onResume then redraws every row from the model. Favorite and icon clicks write to the model, set
 * changed and redraw only their own row, while a context click is passed to the parent's
 * openSearch. The fragment must be hosted inside a ProjectEditFragment, or viewModel stays unset.
 */
package app.projectmeta;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment;

import app.databinding.ContextIconBinding;

import app.dialog.IconPickerDialog;

import app.util.Drawables;
import app.util.UiUtils;

public final class ProjectMetaFragment extends Fragment {
    private ProjectEditViewModel viewModel;

    private ContextIconBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ProjectEditFragment parentFragment = (ProjectEditFragment)getParentFragment();
        if (parentFragment != null){
            // Scoping to the parent instead of this fragment makes this fragment and its parent
            // share one instance.
            viewModel = (ProjectEditViewModel)new ViewModelProvider(parentFragment).get(ProjectEditViewModel.class);
        }
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_project_meta, container, false);
        // The cast requires that the inflated layout's binding exposes favoriteButton,
        // contextLayout, iconLayout and the other views used here.
        this.binding = (ContextIconBinding)viewDataBinding;
        ContextIconBinding contextIconBinding = this.binding;
        contextIconBinding.favoriteButton.setOnClickListener(view -> onFavoriteClick(this, view));
        // The captured parent may be null, which is why onContextClick checks for it.
        contextIconBinding.contextLayout.setOnClickListener(view -> onContextClick(parentFragment, view));
        contextIconBinding.iconLayout.setOnClickListener(view -> onIconClick(this, view));
        View view = this.binding.getRoot();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // applyHiddenFields only ever hides views and never shows them again, so for a folder the
        // context row stays hidden for the life of this view.
        applyHiddenFields();
        updateFavoriteViews();
        GtdContext gtdContext = viewModel.context;
        // With a context, the row shows an accent-tinted icon, the context name in primary text
        // colour and a grey arrow; without one, showNoContext draws the placeholder.
        if (gtdContext != null) {
            Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_context_white_24dp);
            Context context = requireContext();
            Drawables.tintDrawable(drawable, UiUtils.resolveThemeAttribute(context, R.attr.colorAccent));
            binding.contextIcon.setImageDrawable(drawable);
            binding.contextText.setText(viewModel.context != null ? viewModel.context.name : null);
            binding.contextText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_primary));
            Drawable drawable1 = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_right_header);
            // ContextCompat.getDrawable can return null, and in that case the arrow keeps its
            // previous image.
            if (drawable1 != null) {
                Drawables.tintDrawable(drawable1, ContextCompat.getColor(requireContext(), R.color.colorLightGrey));
                binding.contextArrow.setImageDrawable(drawable1);
            }
        } else {
            showNoContext();
        }
        updateIconViews();
    }

    private final void applyHiddenFields() {
        if (viewModel.isFolder) {
            binding.contextLayout.setVisibility(View.GONE);
            binding.favoriteButton.setVisibility(View.GONE);
            binding.favoriteHeader.setVisibility(View.GONE);
        }
    }

    /**
     * This runs after applyHiddenFields, so isCompleted and isFolder together decide favorite
     * visibility. Either one being true keeps the favorite button hidden.
     */
    private final void updateFavoriteViews() {
        if (viewModel.isCompleted || viewModel.isFolder) {
            binding.favoriteButton.setVisibility(View.GONE);
            binding.favoriteHeader.setVisibility(View.GONE);
        } else {
            binding.favoriteButton.setVisibility(View.VISIBLE);
            binding.favoriteHeader.setVisibility(View.VISIBLE);
        }
        // When favorite is true the row shows a red unstar icon with the remove text; when false,
        // an outline icon in the favorites colour with the add text.
        if (viewModel.favorite) {
            Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_unstar_white_24dp);
            binding.favoriteButtonText.setText(R.string.remove_from_favorites);
            binding.favoriteButtonIcon.setImageDrawable(drawable);
            Drawables.tintDrawable(drawable, ContextCompat.getColor(requireContext(), R.color.colorRed));
        } else {
            Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_favorite_outline_white_24dp);
            binding.favoriteButtonText.setText(R.string.add_to_favorites);
            binding.favoriteButtonIcon.setImageDrawable(drawable);
            Drawables.tintDrawable(drawable, ContextCompat.getColor(requireContext(), R.color.colorFavorites));
        }
    }

    private final void updateIconViews() {
        IconItem iconItem = viewModel.icon;
        // A null icon leaves whatever image and text the row already had.
        if (iconItem != null) {
            binding.iconImage.setImageResource(iconItem.getResourceId());
            binding.iconText.setText(iconItem.getTitle());
        }
    }

    private final void showNoContext() {
        // Clearing the field keeps the model in line with the placeholder row; when called from
        // onResume it is already null.
        viewModel.context = null;
        Drawable drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_no_context_list_light);
        Drawables.tintDrawable(drawable, ContextCompat.getColor(requireContext(), R.color.colorLightGrey));
        binding.contextIcon.setImageDrawable(drawable);
        binding.contextText.setText(getString(R.string.no_context));
        binding.contextText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
        Drawable drawable1 = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_white_24dp);
        if (drawable1 != null) {
            Context context = requireContext();
            Drawables.tintDrawable(drawable1, UiUtils.resolveThemeAttribute(context, R.attr.colorAccent));
            binding.contextArrow.setImageDrawable(drawable1);
        }
    }

    private static final void onContextClick(ProjectEditFragment fragment, View it) {
        if (fragment != null) {
            // Choosing a context is the parent's job, and this row only forwards the request with
            // the fixed code 501.
            fragment.openSearch(501);
        }
    }

    private static final void onFavoriteClick(ProjectMetaFragment fragment, View it) {
        // For example, favorite going from false to true redraws the button with the remove text
        // and red unstar icon, then marks the editor as changed.
        fragment.viewModel.favorite = !fragment.viewModel.favorite;
        fragment.updateFavoriteViews();
        fragment.viewModel.changed = true;
    }

    private static final void onIconClick(ProjectMetaFragment fragment, View it) {
        IconPickerDialog dialog = new IconPickerDialog();
        dialog.show(fragment.getChildFragmentManager(), IconPickerDialog.Companion.getTag());
        // The listener is attached to this dialog object directly after show() has been called.
        dialog.setListener(new IconPickListener(fragment));
    }

    /**
     * Bridges the picker's callback back to the fragment. It stores the chosen icon in the shared
     * model, redraws the icon row and marks the editor as changed.
     */
    private static final class IconPickListener implements IconPickerDialog.IconSelectListener {
        final ProjectMetaFragment fragment;

        IconPickListener(ProjectMetaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onIconSelected(IconItem iconItem) {
            ProjectEditViewModel viewModel = this.fragment.viewModel;
            viewModel.icon = iconItem;
            this.fragment.updateIconViews();
            this.fragment.viewModel.changed = true;
        }
    }

}
