/*
 * Shows a tips dialog about fast actions with two buttons and records in the shared AppSettings
 * instance that the tips have been shown. Inflating the view clears the show-tips flag at once, so
 * the flag is off whichever button is pressed, or if the dialog is closed some other way. OK only
 * dismisses, while the "don't show" button also calls setFastActionTips(false).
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

import app.databinding.DialogBindingBase;
import app.settings.AppSettings;

import kotlin.jvm.internal.Intrinsics;

public final class FastActionsDialog extends DialogFragment {
    /**
     * This is the same object every reader of AppSettings.instance gets, so the writes below are
     * visible to the rest of the app.
     */
    private final AppSettings settings = AppSettings.instance;

    private static final void onOkClick(FastActionsDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    private static final void onDontShowClick(FastActionsDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.settings.setFastActionTips(false);
        dialog.dismiss();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_fast_actions, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…ctions, container, false)");
        // The cast assumes that dialog_fast_actions generates a DialogBindingBase; any other
        // binding type throws ClassCastException.
        DialogBindingBase dialogBindingBase = (DialogBindingBase) inflated;
        // Cleared during inflation, before any button is pressed, so the dialog counts as shown
        // even if the user backs out of it.
        this.settings.setShowFastActionTipsFlag(false);
        dialogBindingBase.okButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FastActionsDialog.onOkClick(FastActionsDialog.this, view);
            }
        });
        dialogBindingBase.dontShowButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FastActionsDialog.onDontShowClick(FastActionsDialog.this, view);
            }
        });
        // Window setup is skipped when the fragment is not shown as a dialog. FEATURE_NO_TITLE
        // must be requested before the dialog's content view is set.
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            // A transparent window background stops the dialog's default frame from being drawn,
            // so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = dialogBindingBase.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
        return root;
    }
}
