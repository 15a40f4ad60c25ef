/*
 * A full-screen dialog that shows a grid of icons and reports the tapped one. The lifecycle runs
 * in a fixed order: onCreateDialog drops the title, onCreateView inflates the binding and clears
 * the window background, onViewCreated builds the toolbar and then the grid, and onStart stretches
 * the window to fill the screen. A tap on an icon goes from IconAdapter to the IconSelectListener
 * set through setListener, and then the dialog closes. The toolbar colour depends on the injected
 * appStorage.
 */
package app.dialog;

import app.ui.picker.IconAdapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.ui.widgets.decorations.SpacesItemDecoration;

import app.databinding.ListScreenBindingBase;

import app.di.Injectable;

import app.settings.AppSettings;
import app.util.UiUtils;

import javax.inject.Inject;

/**
 * Ikonu pārvaldītāja dialoga klase
 */
public final class IconPickerDialog extends DialogFragment implements Injectable {

   /**
    * Gives access to tag through getTag(); tag is set once in the static block below.
    */
   public static final Companion Companion;
   private static final String tag;

   /**
    * This is filled through IconPickerBinder.setAppStorage and must be set before
    * onViewCreated, because setupToolbar reads it.
    */
   @Inject
   public AppSettings appStorage;
   private ListScreenBindingBase binding;

   /**
    * Can stay null; a tap on an icon then only closes the dialog.
    */
   private IconSelectListener listener;

   public IconPickerDialog() {
   }

   private void setupGrid() {
      // Landscape gets 10 columns and portrait gets 5; the same count goes to SpacesItemDecoration
      // so the spacing lines up with the columns.
      int spanCount;
      Context requireContext = requireContext();
      if (UiUtils.isLandscape(requireContext)) {
         spanCount = 10;
      } else {
         spanCount = 5;
      }

      binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
      binding.recyclerView.setHasFixedSize(true);
      binding.recyclerView.setAdapter(new IconAdapter(new IconAdapter.IconClickListener() {
         @Override
         public void onIconSelected(IconItem iconItem) {
            // The listener is read at tap time rather than when the grid is built, so a listener
            // set after onViewCreated is still used.
            IconSelectListener selectListener = IconPickerDialog.this.listener;
            if (selectListener != null) {
               selectListener.onIconSelected(iconItem);
            }

            // The dialog is dismissed whether or not a listener was present.
            IconPickerDialog.this.dismiss();
         }
      }));
      // The 16 dp gap is converted to pixels for the current screen before it is handed to the
      // decoration.
      binding.recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, UiUtils.dpToPx(16), false));
   }

   private void setupToolbar() {
      final View appBar = binding.appBar;
      int color;
      // Dark theme uses the fixed colorPrimary resource, while light theme resolves colorAccent
      // from the current theme.
      if (getAppStorage().isDarkTheme()) {
         color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
      } else {
         Context requireContext = requireContext();
         color = UiUtils.resolveThemeAttribute(requireContext, R.attr.colorAccent);
      }

      appBar.setBackgroundColor(color);
      binding.toolbar.setTitle(R.string.select_icon);
      binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
      binding.toolbar.setNavigationOnClickListener((view) -> {
         onNavigationClick(this, view);
      });
   }

   private static final void onNavigationClick(IconPickerDialog dialog, View view) {
      dialog.dismiss();
   }

   /**
    * The toolbar and the grid both use the binding, so this can only run after onCreateView has
    * assigned it.
    */
   private void setupViews() {
      setupToolbar();
      setupGrid();
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Window features have to be requested before any content is set, which is why this happens
      // on the newly created dialog.
      final Dialog dialog = super.onCreateDialog(savedInstanceState);
      final Window window = dialog.getWindow();
      if (window != null) {
         window.requestFeature(Window.FEATURE_NO_TITLE);
      }

      return dialog;
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_icon, container, false);
      this.binding = (ListScreenBindingBase) viewDataBinding;
      // getDialog() returns null when the fragment is used without a dialog; the window setup is
      // then skipped.
      final Dialog dialog = getDialog();
      if (dialog != null) {
         final Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }

         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      View view = binding.getRoot();
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      final Dialog dialog = getDialog();
      if (dialog != null) {
         final Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
      }

      if (dialog != null) {
         final Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }
   }

   @Override
   public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      setupViews();
   }

   public final void setListener(IconSelectListener listener) {
      this.listener = listener;
   }

   public final AppSettings getAppStorage() {
      return this.appStorage;
   }

   public interface IconSelectListener {
      void onIconSelected(IconItem iconItem);
   }

   public static final class Companion {
      private Companion() {
      }

      public final String getTag() {
         return IconPickerDialog.tag;
      }
   }

   static {
      // The simple name of the class becomes the tag, and "TAG" is used when no enclosing class is
      // found.
      String simpleName = null;
      Companion = new Companion();
      Class enclosingClass = Companion.getClass().getEnclosingClass();
      if (enclosingClass != null) {
          simpleName = enclosingClass.getSimpleName();
      }
      tag = simpleName == null ? "TAG" : simpleName;
   }
}
