/*
 * A one-button message dialog whose icon and text come from the arguments Bundle under "icon" and
 * "message". onCreateView maps the icon name to a drawable, fills in the message and wires the OK
 * button to dismiss. There is no listener, so the dialog reports nothing back. The window
 * background is made transparent and the title bar is dropped.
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

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;

import app.databinding.DialogMessageBinding;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationDialog extends DialogFragment {
   public static final NotificationDialog.Companion Companion = new NotificationDialog.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);

   /**
    * Only dismisses; the button reports nothing to any caller.
    */
   private static final void onOkClicked(NotificationDialog dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      dialog.dismiss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_notification, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…cation, container, false)");
      DialogMessageBinding binding = (DialogMessageBinding)inflated;
      Bundle arguments = this.getArguments();
      String text;
      if (arguments != null) {
         text = arguments.getString("icon");
      } else {
         text = null;
      }

      // A missing "icon" key, or no Bundle at all, falls back to "ic_project".
      String icon = text;
      if (text == null) {
         icon = "ic_project";
      }

      arguments = this.getArguments();
      if (arguments != null) {
         text = arguments.getString("message");
      } else {
         text = null;
      }

      // Only "ic_context" selects the context drawable, and any other value gets the project
      // drawable, e.g. "ic_folder" shows ic_project.
      int iconRes;
      if (Intrinsics.areEqual(icon, "ic_context")) {
         iconRes = R.drawable.ic_context;
      } else {
         Intrinsics.areEqual(icon, "ic_project");
         iconRes = R.drawable.ic_project;
      }

      binding.iconImage.setImageResource(iconRes);
      // The message is null when there is no Bundle or no key, and the text view then shows empty
      // text.
      binding.messageText.setText((CharSequence)text);
      binding.okButton.setOnClickListener(view -> onOkClicked(this, view));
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

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}
