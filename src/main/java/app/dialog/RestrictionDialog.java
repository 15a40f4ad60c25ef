/*
 * A dialog with two texts, an image, and buy and cancel buttons. Companion.show packs both texts
 * and an image resource id into the arguments and shows the fragment under the tag
 * "RestrictionDialog". onCreateView copies them into the layout and keeps the layout's own texts
 * when an argument is null. The buy button dismisses and then opens the paywall through
 * BillingDataSource for the injected MainActivity; cancel only dismisses. mainActivity must be
 * injected through RestrictionDialogInjector before buy is pressed, or getMainActivity throws.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import app.di.Injectable;

import app.databinding.PurchaseBaseBinding;

import kotlin.jvm.internal.Intrinsics;

public final class RestrictionDialog extends DialogFragment implements Injectable {
   public static final RestrictionDialog.Companion Companion = new RestrictionDialog.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   /**
    * Public so that RestrictionDialogInjector can assign it; it is read only through
    * getMainActivity.
    */
   public MainActivity mainActivity;

   /**
    * Dismisses first, then passes the activity to the paywall. If injection has not run,
    * getMainActivity throws after the dismiss has already been requested.
    */
   private static final void onBuyClicked(RestrictionDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      dialog.dismiss();
      BillingDataSource.INSTANCE.showPaywall(dialog.getMainActivity());
   }

   private static final void onCancelClicked(RestrictionDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      dialog.dismiss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_restriction_free, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…n_free, container, false)");
      PurchaseBaseBinding binding = (PurchaseBaseBinding)inflated;
      Bundle arguments = this.getArguments();
      String text1;
      String text2;
      if (arguments != null) {
         text1 = arguments.getString("extra:text1");
      } else {
         text1 = null;
      }

      // A null text leaves whatever the layout defines in place instead of blanking it.
      if (text1 != null) {
         binding.part1Text.setText((CharSequence)text1);
      }

      arguments = this.getArguments();
      if (arguments != null) {
         text2 = arguments.getString("extra:text2");
      } else {
         text2 = null;
      }

      if (text2 != null) {
         binding.part2Text.setText((CharSequence)text2);
      }

      AppCompatImageView imageView = binding.imageView;
      // The limit_context fallback applies only when there is no arguments Bundle at all. With a
      // Bundle, the stored int is used as it is, so the imageRes given to Companion.show must be a
      // drawable id.
      Bundle imageArguments = this.getArguments();
      int imageRes;
      if (imageArguments != null) {
         imageRes = imageArguments.getInt("extra:image");
      } else {
         imageRes = R.drawable.limit_context;
      }

      imageView.setImageResource(imageRes);
      binding.buyButton.setOnClickListener(view -> onBuyClicked(this, view));
      binding.cancelButton.setOnClickListener(view -> onCancelClicked(this, view));
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }

      Dialog featureDialog = this.getDialog();
      if (featureDialog != null) {
         featureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      View root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
      return root;
   }

   public final MainActivity getMainActivity() {
      MainActivity activity = this.mainActivity;
      if (activity != null) {
         return activity;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
         return null;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      /**
       * text1 and text2 are checked as non-null up front. Each call creates a new fragment, so two
       * calls add two dialogs under the same tag.
       */
      public final void show(FragmentManager fragmentManager, String text1, String text2, int imageRes) {
         Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
         Intrinsics.checkNotNullParameter(text1, "text1");
         Intrinsics.checkNotNullParameter(text2, "text2");
         Bundle bundle = new Bundle();
         bundle.putString("extra:text1", text1);
         bundle.putString("extra:text2", text2);
         bundle.putInt("extra:image", imageRes);
         RestrictionDialog dialog = new RestrictionDialog();
         dialog.setArguments(bundle);
         dialog.show(fragmentManager, "RestrictionDialog");
      }
   }
}
