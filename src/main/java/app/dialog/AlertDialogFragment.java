/*
 * A message dialog with an optional title, an optional message and up to two buttons, all read
 * from the fragment's arguments Bundle when its view is built. Companion.newInstance (or the
 * static newInstance) creates the fragment. Through createAndShow and configure it stores the
 * title and message in a fresh Bundle and makes the dialog non-cancelable. setMessage,
 * setPositiveTextRes and setNegativeTextRes then write into that same Bundle. onCreateView hides
 * every view whose text is empty and wires the buttons to onPositiveClicked and onNegativeClicked,
 * which notify the listener from setListener and then dismiss; showIn or commitWithTransition
 * attach the fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvarix.gtd.R;

import app.databinding.DialogBinding;

import app.util.BuildConfig;

import kotlin.jvm.internal.Intrinsics;

public class AlertDialogFragment extends DialogFragment {
   public static final AlertDialogFragment.Companion Companion = new AlertDialogFragment.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   /**
    * Set only through setListener and kept outside the arguments Bundle, so a fragment rebuilt
    * from its arguments has no listener until setListener runs again. While it is null, clicks
    * only dismiss.
    */
   private AlertDialogFragment.AlertDialogListener listener;

   /**
    * Calls onPositiveClick when a listener is set, then dismisses in every case, so the dialog
    * closes even with no listener.
    */
   private static final void onPositiveClicked(AlertDialogFragment dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      if (dialog.shouldNotifyListener()) {
         AlertDialogFragment.AlertDialogListener listener = dialog.listener;
         if (listener != null) {
            listener.onPositiveClick();
         }
      }

      dialog.dismiss();
   }

   /**
    * Same as onPositiveClicked for the negative button; the listener call comes before dismiss().
    */
   private static final void onNegativeClicked(AlertDialogFragment dialog, View view) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      if (dialog.shouldNotifyListener()) {
         AlertDialogFragment.AlertDialogListener listener = dialog.listener;
         if (listener != null) {
            listener.onNegativeClick();
         }
      }

      dialog.dismiss();
   }

   /**
    * Adds this fragment under the given tag. allowStateLoss picks between commitAllowingStateLoss()
    * and commit(), and that call's int result is returned unchanged.
    */
   public final int commitWithTransition(FragmentManager manager, String tag, boolean allowStateLoss) {
      Intrinsics.checkNotNullParameter(manager, "manager");
      FragmentTransaction transaction = manager.beginTransaction();
      Intrinsics.checkNotNullExpressionValue(transaction, "manager.beginTransaction()");
      transaction.add(this, tag);
      int result;
      if (allowStateLoss) {
         result = transaction.commitAllowingStateLoss();
      } else {
         result = transaction.commit();
      }

      return result;
   }

   /**
    * Uses the fixed tag "alert_dialog". A null manager makes this a no-op: nothing is shown and no
    * error is raised.
    */
   public final void showIn(FragmentManager manager) {
      if (manager != null) {
         this.show(manager, "alert_dialog");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      boolean activityNotListener;
      // This check only logs. Button callbacks go to the field set by setListener, never to the
      // activity, so the result of the check does not change behaviour.
      if (!(this.getActivity() instanceof AlertDialogFragment.AlertDialogListener)) {
         activityNotListener = true;
      } else {
         activityNotListener = false;
      }

      if (activityNotListener && this.shouldNotifyListener() && BuildConfig.DEBUG) {
         Log.e(this.getClass().getSimpleName(), "Activity must implement OnAlertDialogListener");
      }

      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_alert, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…_alert, container, false)");
      DialogBinding binding = (DialogBinding)inflated;
      // Each key is read on its own. When there is no arguments Bundle, strings fall back to null
      // and resource ids to -1, e.g. for a fragment made with the plain constructor.
      Bundle arguments = this.getArguments();
      String title;
      if (arguments != null) {
         title = arguments.getString("title");
      } else {
         title = null;
      }

      Bundle args = this.getArguments();
      String message;
      if (args != null) {
         message = args.getString("message");
      } else {
         message = null;
      }

      args = this.getArguments();
      String positiveText;
      if (args != null) {
         positiveText = args.getString("POSITIVE_TEXT");
      } else {
         positiveText = null;
      }

      args = this.getArguments();
      String negativeText;
      if (args != null) {
         negativeText = args.getString("NEGATIVE_TEXT");
      } else {
         negativeText = null;
      }

      args = this.getArguments();
      int positiveTextRes;
      if (args != null) {
         // -1 means "no resource id". It is also the getInt default, so a Bundle without the key
         // behaves like no Bundle.
         positiveTextRes = args.getInt("POSITIVE_TEXT_RES", -1);
      } else {
         positiveTextRes = -1;
      }

      args = this.getArguments();
      int negativeTextRes;
      if (args != null) {
         negativeTextRes = args.getInt("NEGATIVE_TEXT_RES", -1);
      } else {
         negativeTextRes = -1;
      }

      TextView textView;
      // TextUtils.isEmpty is true for both null and "", so a missing or empty title is set to GONE
      // and takes no space in the layout.
      if (!TextUtils.isEmpty((CharSequence)title)) {
         textView = binding.titleText;
         textView.setVisibility(View.VISIBLE);
         textView.setText((CharSequence)title);
      } else {
         binding.titleText.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty((CharSequence)message)) {
         textView = binding.messageText;
         textView.setVisibility(View.VISIBLE);
         textView.setText((CharSequence)message);
      } else {
         binding.messageText.setVisibility(View.GONE);
      }

      // A button shows when either its string or its resource id is set, and showing any button
      // makes the dialog non-cancelable. When both are set the resource id wins: positiveText
      // "Yes" together with a string id displays getString(id), not "Yes".
      if (!TextUtils.isEmpty((CharSequence)positiveText) || positiveTextRes != -1) {
         this.setCancelable(false);
         binding.positiveButton.setVisibility(View.VISIBLE);
         Button button;
         if (positiveTextRes != -1) {
            button = binding.positiveButton;
            button.setText((CharSequence)this.getString(positiveTextRes));
         } else {
            button = binding.positiveButton;
            button.setText((CharSequence)positiveText);
         }

         binding.positiveButton.setOnClickListener(view -> onPositiveClicked(this, view));
      } else {
         binding.positiveButton.setVisibility(View.GONE);
      }

      // Same rule as the positive button with the condition inverted: the button is GONE only when
      // both its text and its resource id are absent.
      if (TextUtils.isEmpty((CharSequence)negativeText) && negativeTextRes == -1) {
         binding.negativeButton.setVisibility(View.GONE);
      } else {
         this.setCancelable(false);
         binding.negativeButton.setVisibility(View.VISIBLE);
         if (negativeTextRes != -1) {
            binding.negativeButton.setText((CharSequence)this.getString(negativeTextRes));
         } else {
            binding.negativeButton.setText((CharSequence)negativeText);
         }

         binding.negativeButton.setOnClickListener(view -> onNegativeClicked(this, view));
      }

      if (this.isCancelable()) {
         this.setCancelable(true);
      }

      // Skipped when getDialog() returns null. Otherwise the window background becomes
      // transparent, so only the layout's own background shows, and the title bar feature is
      // turned off.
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

      return binding.getRoot();
   }

   /**
    * Static form of Companion.newInstance (what @JvmStatic gives a Kotlin companion), for Kotlin
    * callers that write AlertDialogFragment.newInstance(title, message).
    */
   public static final AlertDialogFragment newInstance(String title, String message) {
      return Companion.newInstance(title, message);
   }

   /**
    * Always returns true, so both click handlers always consult the listener. The debug log in
    * onCreateView then depends only on the activity type and BuildConfig.DEBUG.
    */
   private final boolean shouldNotifyListener() {
      return true;
   }

   /**
    * Only delegates to Companion.configure and shows nothing; showIn or commitWithTransition must
    * still be called.
    */
   protected static final void createAndShow(String title, String message, AlertDialogFragment fragment) {
      Companion.configure(title, message, fragment);
   }

   /**
    * Does nothing when there is no arguments Bundle. It only has an effect if called before
    * onCreateView reads the arguments. Pass a string resource id, because onCreateView resolves it
    * with getString.
    */
   public final void setNegativeTextRes(int textRes) {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.putInt("NEGATIVE_TEXT_RES", textRes);
      }

   }

   /**
    * Same rules as setNegativeTextRes, for the positive button.
    */
   public final void setPositiveTextRes(int textRes) {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.putInt("POSITIVE_TEXT_RES", textRes);
      }

   }

   public final void setListener(AlertDialogFragment.AlertDialogListener listener) {
      this.listener = listener;
   }

   /**
    * Overwrites the message stored by configure, under the same conditions as the text resource
    * setters.
    */
   public final void setMessage(String message) {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.putString("message", message);
      }

   }

   public interface AlertDialogListener {
      void onNegativeClick();

      void onPositiveClick();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      public final AlertDialogFragment newInstance(String title, String message) {
         AlertDialogFragment fragment = new AlertDialogFragment();
         AlertDialogFragment.createAndShow(title, message, fragment);
         return fragment;
      }

      /**
       * Always installs a new Bundle, replacing any arguments set earlier. A null title or message
       * ends up hidden in onCreateView. The dialog is made non-cancelable up front, even if no
       * button will be shown.
       */
      protected final void configure(String title, String message, AlertDialogFragment fragment) {
         Intrinsics.checkNotNullParameter(fragment, "fragment");
         Bundle bundle = new Bundle();
         bundle.putString("title", title);
         bundle.putString("message", message);
         fragment.setArguments(bundle);
         fragment.setCancelable(false);
      }
   }
}
