/*
 * A full-screen dialog that shows the logged-in account, with a logout button and a reset-password
 * button. Its settings, activity and sync manager arrive through public fields set from outside,
 * as LogoutDialogInjector does, and the view binding is created in onCreateView. Each onResume
 * rebuilds the toolbar, click handlers and email text from that binding, so onCreateView must have
 * run first. Logout is refused with a toast while a sync runs and otherwise goes through a
 * confirmation alert. Reset password opens LoginActivity with a boolean extra.
 */
package account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.login.LoginActivity;

import app.databinding.ProfileBinding;
import app.di.Injectable;
import app.dialog.AlertDialogFragment;
import app.settings.AppSettings;
import app.sync.SyncManager;
import app.util.UiUtils;

public final class LogoutDialogFragment extends DialogFragment implements Injectable {
    public MainActivity mainActivity;
    public AppSettings appStorage;
    public SyncManager syncManager;
    /**
     * Set in onCreateView, and every setup method dereferences it, so none of them may run before
     * the view exists.
     */
    private ProfileBinding fragmentBinding;

    public final AppSettings getAppStorage() {
        return appStorage;
    }

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    public final SyncManager getSyncManager() {
        return syncManager;
    }

    /**
     * Runs from onResume on every resume, so listeners are reattached and the email refreshed
     * whenever the dialog returns to the foreground.
     */
    private final void setupUi() {
        setupToolbar();
        setupClickListeners();
        updateEmailText();
    }

    private final void updateEmailText() {
        // When nobody is logged in, the text view keeps whatever text the layout gave it.
        if (this.getAppStorage().isLoggedIn()) {
            this.fragmentBinding.currentLoginText.setText(this.getAppStorage().getLoggedUser());
        }

    }

    /**
     * Confirming refreshes the main activity's views and dismisses this dialog, while cancel only
     * closes the alert. The alert goes into the activity's fragment manager, not this fragment's
     * child manager.
     */
    private final void showLogoutDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, this.getString(R.string.logout_warning));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setNegativeTextRes(R.string.cancel);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                LogoutDialogFragment.this.getMainActivity().refreshViews();
                LogoutDialogFragment.this.dismiss();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.showIn(this.getMainActivity().getSupportFragmentManager());
    }

    private final void setupClickListeners() {
        this.fragmentBinding.logoutButton.setOnClickListener(view -> logoutOnClick(this, view));
        this.fragmentBinding.resetPasswordButton.setOnClickListener(view -> resetPasswordOnClick(this, view));
    }

    private static final void logoutOnClick(LogoutDialogFragment fragment, View view) {
        // Logging out while a sync is running is not allowed
        if (fragment.getSyncManager().isSyncing()) {
            // The dialog stays open after the toast, so the user can try again once the sync ends.
            Toast.makeText(fragment.getMainActivity(), R.string.wait_sync_end_message, Toast.LENGTH_LONG).show();
        } else {
            fragment.showLogoutDialog();
        }
    }

    private static final void resetPasswordOnClick(LogoutDialogFragment fragment, View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getMainActivity(), LoginActivity.class);
        // Only the boolean true under "reset:password" is passed along; no account details go with
        // it.
        intent.putExtra("reset:password", true);
        fragment.startActivity(intent);
    }

    private final void setupToolbar() {
        View header = this.fragmentBinding.header;
        int color;
        // The dark theme uses the primary colour instead of the theme's accent color.
        if (this.getAppStorage().isDarkTheme()) {
            color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        } else {
            Context context = requireContext();
            color = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
        }
        header.setBackgroundColor(color);
        this.fragmentBinding.toolbar.setTitle(R.string.account);
        this.fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow closes the dialog without changing the login state.
        this.fragmentBinding.toolbar.setNavigationOnClickListener(view -> dismissOnClick(this, view));
    }

    private static final void dismissOnClick(LogoutDialogFragment fragment, View view) {
        fragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be called before the window gets content, so it is done here
        // rather than in onStart. A null window skips the call.
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(1);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_control, container, false);
        // The cast assumes the layout's generated binding is a ProfileBinding; any other binding
        // class would throw ClassCastException.
        this.fragmentBinding = (ProfileBinding) binding;
        return this.fragmentBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setupUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size and background are set here, once the dialog window exists. getDialog
        // can return null, hence the null checks.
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
                // The default dialog background does not show around the layout.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

    }
}
