/*
 * Shows a review prompt whose text and review link depend on AppInfo.isGooglePlayBuild(). Each of
 * the three buttons reports to VibrationHelper and dismisses, and the rate button also opens the
 * link with a VIEW intent. onDismiss reports a dismissal on every close, so it follows each button
 * path too.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

import app.databinding.TaskButtonsBinding;

import app.util.AppInfo;
import app.util.VibrationHelper;

public final class ReviewDialog extends DialogFragmentWithStateLoss {
    public static final Companion Companion = new Companion();
    public TaskButtonsBinding binding;

    /**
     * Bound to firstButton; records an answer, then picks the link with the same build check the
     * subtitle uses.
     */
    private final void onRateClicked(View view) {
        VibrationHelper.INSTANCE.onReviewAnswered();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String str = AppInfo.isGooglePlayBuild() ? getString(R.string.review_url_google_play) : getString(R.string.review_url_app_gallery);
        intent.setData(Uri.parse(str));
        startActivity(intent);
        dismiss();
    }

    /**
     * Bound to secondButton; records a dismissal, not an answer, before closing.
     */
    private final void onLaterClicked(View view) {
        VibrationHelper.INSTANCE.onReviewDismissed();
        dismiss();
    }

    /**
     * Bound to thirdButton; counts as answered, like rating, but opens no link.
     */
    private final void onNotNowClicked(View view) {
        VibrationHelper.INSTANCE.onReviewAnswered();
        dismiss();
    }

    public final void setBinding(TaskButtonsBinding taskButtonsBinding) {
        this.binding = taskButtonsBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is set through setBinding before any getBinding() call below, which would
        // otherwise return null.
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_review, container, false);
        setBinding((TaskButtonsBinding) inflate);
        getBinding().subtitleText.setText(AppInfo.isGooglePlayBuild() ? R.string.review_text_play_store : R.string.review_text_app_gallery);
        getBinding().thirdButton.setOnClickListener(this::onNotNowClicked);
        getBinding().secondButton.setOnClickListener(this::onLaterClicked);
        getBinding().firstButton.setOnClickListener(this::onRateClicked);
        // Each getDialog() lookup may be null when the fragment is not shown as a dialog, so every
        // window step is guarded separately.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.review_title);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = getBinding().getRoot();
        return root;
    }

    /**
     * DialogFragment calls this on each close, including the dismiss() calls in the button
     * handlers, so those paths also reach onReviewDismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        VibrationHelper.INSTANCE.onReviewDismissed();
    }

    public final TaskButtonsBinding getBinding() {
        return this.binding;
    }

    public static final class Companion {
        private Companion() {}
    }
}
