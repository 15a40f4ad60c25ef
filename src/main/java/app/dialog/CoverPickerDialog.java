/*
 * A full-screen dialog that lists cover images in a vertical RecyclerView and reports the tapped
 * one to a CoverSelectionListener. appStorage must be injected, which CoverPickerDialogInjector
 * does, before the view is set up, because the toolbar color depends on its theme flag.
 * onCreateDialog and onCreateView drop the title bar and clear the window background, and
 * onCreateView also stores the binding. onViewCreated then builds the toolbar and the list from
 * that binding, and onStart stretches the window over the whole screen. Picking a cover or tapping
 * the toolbar's navigation icon dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.CoverItem;
import com.cyvarix.gtd.ui.widgets.decorations.TopDownDecoration;

import app.di.Injectable;

import app.databinding.RecyclerListBinding;

import app.settings.AppSettings;

import app.ui.picker.CoverAdapter;

import app.sorting.MetaSync;

import app.util.UiUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CoverPickerDialog extends DialogFragment implements Injectable {
   public static final CoverPickerDialog.Companion Companion = new CoverPickerDialog.Companion((DefaultConstructorMarker)null);
   /**
    * Set once in the static block to the simple name of the class enclosing Companion,
    * "CoverPickerDialog", with "TAG" as the fallback if no enclosing class is found;
    * Companion.getTag returns it.
    */
   public static final String tag;
   /**
    * Public so that CoverPickerDialogInjector can assign it. It is read through getAppStorage,
    * which throws while it is still null.
    */
   public AppSettings appStorage;
   /**
    * Assigned in onCreateView. Every later read re-checks it and throws
    * UninitializedPropertyAccessException when it is null, so the setup methods must not run
    * before the view is inflated.
    */
   private RecyclerListBinding fragmentBinding;
   private CoverPickerDialog.CoverSelectionListener listener;

   static {
      String simpleName = null;
      Class<?> enclosingClass = Companion.getClass().getEnclosingClass();
      if (enclosingClass != null) {
         simpleName = enclosingClass.getSimpleName();
      }

      tag = simpleName == null ? "TAG" : simpleName;
   }

   /**
    * Uses a vertical linear layout and a fixed size, meaning adapter changes do not resize the
    * RecyclerView itself. Items come from MetaSync.instance.buildCoverItems(), and an item
    * decoration is built from 16 dp converted to pixels.
    */
   private final void setupRecyclerView() {
      RecyclerListBinding binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.recyclerView.setHasFixedSize(true);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.recyclerView.setAdapter(new CoverAdapter(MetaSync.instance.buildCoverItems(), new CoverAdapter.CoverClickListener() {
         @Override
         public void onCoverSelected(CoverItem coverItem) {
            Intrinsics.checkNotNullParameter(coverItem, "coverItem");
            CoverPickerDialog.CoverSelectionListener selectionListener = CoverPickerDialog.this.listener;
            if (selectionListener != null) {
               selectionListener.onCoverSelected(coverItem);
            }

            CoverPickerDialog.this.dismiss();
         }
      }));
      RecyclerListBinding current = this.fragmentBinding;
      RecyclerListBinding decorated = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         decorated = null;
      }

      decorated.recyclerView.addItemDecoration(new TopDownDecoration(UiUtils.dpToPx(16)));
   }

   /**
    * In the dark theme the bar takes the colorPrimary color resource. Otherwise the color is
    * resolved from the colorAccent attribute of the current theme. The title, the navigation icon
    * and its dismiss handler follow.
    */
   private final void setupToolbar() {
      RecyclerListBinding current = this.fragmentBinding;
      RecyclerListBinding binding = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      View appBar = binding.appBar;
      int color;
      if (this.getAppStorage().isDarkTheme()) {
         color = ContextCompat.getColor(this.requireContext(), R.color.colorPrimary);
      } else {
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         color = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
      }

      appBar.setBackgroundColor(color);
      current = this.fragmentBinding;
      RecyclerListBinding toolbarBinding = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         toolbarBinding = null;
      }

      toolbarBinding.toolbar.setTitle(R.string.select_cover_image);
      current = this.fragmentBinding;
      toolbarBinding = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         toolbarBinding = null;
      }

      toolbarBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
      current = this.fragmentBinding;
      toolbarBinding = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         toolbarBinding = null;
      }

      toolbarBinding.toolbar.setNavigationOnClickListener(view -> onNavigationClicked(this, view));
   }

   private static final void onNavigationClicked(CoverPickerDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      dialog.dismiss();
   }

   /**
    * Builds the toolbar first, then the list. Both read fragmentBinding, which onCreateView has
    * set by the time onViewCreated calls this.
    */
   private final void setupViews() {
      this.setupToolbar();
      this.setupRecyclerView();
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
      Window window = dialog.getWindow();
      if (window != null) {
         window.requestFeature(1);
      }

      return dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_cover, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…_cover, container, false)");
      this.fragmentBinding = (RecyclerListBinding)inflated;
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }

         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      ViewDataBinding current = this.fragmentBinding;
      ViewDataBinding binding = current;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      View root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
      return root;
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(-1, -1);
         }
      }

      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.setupViews();
   }

   /**
    * Throws UninitializedPropertyAccessException when injection has not run, so the return after
    * the throw is never reached.
    */
   public final AppSettings getAppStorage() {
      AppSettings storage = this.appStorage;
      if (storage != null) {
         return storage;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("appStorage");
         return null;
      }
   }

   /**
    * Optional; without a listener, a chosen cover only dismisses the dialog.
    */
   public final void setListener(CoverPickerDialog.CoverSelectionListener listener) {
      this.listener = listener;
   }

   public interface CoverSelectionListener {
      void onCoverSelected(CoverItem coverItem);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final String getTag() {
         return CoverPickerDialog.tag;
      }
   }
}
