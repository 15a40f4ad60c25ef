/*
 * Runs a screen that either signs a user in (or creates an account) through the remote auth API
 * or, when started with the reset:password extra, changes the password of the user already logged
 * in. Clicks go through onLoginClick to attemptLogin or submitPasswordReset, which start a
 * LoginTask in the background. Its onPostExecute switches on the numeric response code. It then
 * either finishes the login (saves the user locally, records settings, starts sync and closes the
 * activity) or shows a toast or one of the managed dialogs 111 to 114 built in onCreateDialog. The
 * activity keeps one LoginTask and one ResetPasswordTask reference and cancels an unfinished task
 * before starting its replacement.
 */
package com.cyvarix.gtd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyvarix.gtd.account.AccountService;
import com.cyvarix.gtd.analytics.Analytics;
import com.cyvarix.gtd.api.ApiResponse;
import com.cyvarix.gtd.api.AuthApi;
import com.cyvarix.gtd.api.auth.AuthCallbacks.AuthCallback;
import com.cyvarix.gtd.api.newsletter.NewsletterService;
import com.cyvarix.gtd.databinding.ActivityLoginBinding;
import com.cyvarix.gtd.db.TaskRepository;
import com.cyvarix.gtd.model.User;
import com.cyvarix.gtd.service.AnalyticsService;
import com.cyvarix.gtd.sync.SyncManager;
import com.cyvarix.gtd.utils.AlertDialogFactory;
import com.cyvarix.gtd.utils.AppSettings;
import com.cyvarix.gtd.utils.Constants;
import com.cyvarix.gtd.utils.EditTextUtils;
import com.cyvarix.gtd.utils.Logger;
import com.cyvarix.gtd.utils.PasswordHasher;
import com.cyvarix.gtd.utils.TaskRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Google API connection-failure callback only to log the failure; the Google
 * sign-in result itself arrives through onActivityResult.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Latest login, create or password-change task, kept so a new request or a back press can
     * cancel one that is still running.
     */
    private LoginTask loginTask;
    /**
     * Latest reset task, replaced and cancelled the same way as loginTask.
     */
    private ResetPasswordTask resetTask;
    private AppSettings preferences = AppSettings.getInstance();
    /**
     * Set once in onCreate from the reset:password intent extra; decides whether onLoginClick
     * submits a password change or a login.
     */
    private boolean resetMode;
    /**
     * Assigned in onCreate by setContentView; every view access below goes through it, so none of
     * it may run before onCreate.
     */
    private ActivityLoginBinding binding;

    /**
     * Attached to binding.v, binding.s and binding.w only in reset mode. After any edit it enables
     * binding.t only when all three trimmed texts are non-empty; for example, two filled and one
     * blank leaves it disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            String curPass = EditTextUtils.getTrimmedText(binding.s);
            String newPass = getPassword();
            String newPassConfirm = getConfirmPassword();
            binding.t.setEnabled(!TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(newPassConfirm) && !TextUtils.isEmpty(curPass));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Shown by submitPasswordReset when the hash of the binding.s text does not equal the stored
     * user's password hash.
     */
    private void showCurrentPassMismatchDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setTitle(getString(R.string.reset_pass));
        builder.setMessage(getString(R.string.current_pass_does_not_match));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Shown when the binding.v and binding.w texts differ or either is empty.
     */
    private void showPasswordMismatchDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setTitle(getString(R.string.reset_pass));
        builder.setMessage(getString(R.string.passwords_does_not_match));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Dialog 111. The message embeds the current login and password text, and Yes repeats
     * attemptLogin with isCreatingAccount set, so the same credentials are used to create the
     * account.
     */
    private AlertDialog createAccountDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setTitle(getString(R.string.create_account));
        builder.setMessage(String.format(getString(R.string.create_account_message), getLogin(), getPassword()));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> attemptLogin(true));
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    /**
     * Dialog 113, shown for login code 201; Yes sends a reset request for the trimmed binding.u
     * text through resetPassword.
     */
    private AlertDialog resetAccountDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setTitle(getString(R.string.reset_account));
        builder.setMessage(getString(R.string.reset_account_message));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                resetPassword(getLogin());
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Dialog 114, shown when a reset request returns code 0.
     */
    private AlertDialog resetSuccessDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setMessage(getString(R.string.reset_successful));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Only logs the outcome; a successful Google sign-in does not log the user in or close the
     * screen.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                Logger.info("Signed in as [%s]", acct.getDisplayName());
            } else
                Logger.debug("Account is null");
        } else
            Logger.error("Google sign in failed [%s]", result.getStatus());
    }

    /**
     * Calls AuthApi.resetPassword off the main thread behind a progress dialog, then maps the
     * response code to a dialog or a toast.
     */
    private class ResetPasswordTask extends AsyncTask<Void, Void, Void> {
        private ApiResponse response;
        /**
         * Each task gets its own dialog. It is shown in onPreExecute and dismissed on completion
         * or cancellation.
         */
        private ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        private String email;

        ResetPasswordTask(String email) {
            this.email = email;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Written in the background and read only in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            response = AuthApi.resetPassword(email);
            return null;
        }

        /**
         * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog must be
         * dismissed here too or it would stay on screen.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Stops before any UI work when the activity is closing or the task was cancelled, so
            // no dialog is shown on a finishing activity.
            if (isFinishing() || isCancelled()) {
                return;
            }
            Logger.debug("Reset task complete, response code [%d]", response.code);
            // Code 0 shows dialog 114, 200 offers account creation through dialog 111, 103 and 202
            // show toasts, and any other code is reported as a network error.
            switch (response.code) {
                case 0:
                    Analytics.logEvent("password reseted", LoginActivity.this);
                    showDialog(114);
                    break;
                case 103:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_check_all), Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    showDialog(111);
                    break;
                case 202:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_exists), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.wait_message));
            progressDialog.show();
        }
    }

    /**
     * One task covers three requests, chosen by flags: password change, account creation or plain
     * login. On success, finishLogin stores the user through TaskRepository.
     */
    private class LoginTask extends AsyncTask<Void, Void, Void> {

        private ApiResponse response;
        private String password;
        private String newPassword;
        private String login;
        private boolean isCreatingAccount;
        private boolean isPasswordChange;
        private ProgressDialog progressDialog;
        private boolean userSaved;
        TaskRepository userRepository;

        /**
         * Constructor for login and account creation. The password is hashed here, so the API and
         * the local store receive the hash, not the entered text.
         */
        LoginTask(boolean isCreatingAccount, String password, String login) {
            this.isCreatingAccount = isCreatingAccount;
            this.password = PasswordHasher.hash(password);
            this.login = login;
            progressDialog = new ProgressDialog(LoginActivity.this);
        }

        /**
         * Constructor for password change. Only the new password is hashed; oldPassword is passed
         * on as given, and loginWithUser supplies it from the stored user record.
         */
        LoginTask(boolean isPasswordChange, String oldPassword, String login, String newPassword) {
            this.isPasswordChange = isPasswordChange;
            this.password = oldPassword;
            this.login = login;
            this.newPassword = PasswordHasher.hash(newPassword);
            progressDialog = new ProgressDialog(LoginActivity.this);
        }

        /**
         * On code 0 the new hash replaces password before finishLogin runs. Any other code leaves
         * local data untouched, shows a toast and logs the code.
         */
        private void onPasswordChanged() {
            switch (response.code) {
                case 0:
                    Analytics.logEvent("password changed", LoginActivity.this);
                    password = newPassword;
                    finishLogin(R.string.pass_change_successful);
                    break;
                default:
                    Toast.makeText(getApplicationContext(), getString(R.string.pass_change_unsuccessful), Toast.LENGTH_SHORT).show();
                    Logger.error("Error while changing password: [%d]", response.code);
            }
        }

        /**
         * Writes the user locally first. On an SQLException it shows a toast and returns before
         * userSaved is set, so the activity stays open and handleLoginResult skips its follow-up
         * steps. Only after a successful write does it record the logged-in user, enable and start
         * sync, and close the activity.
         */
        private void finishLogin(int toastMessage) {
            try {
                if (isPasswordChange)
                    userRepository.updatePassword(login, password, newPassword);
                else
                    userRepository.saveUser(login, password);
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
                return;
            }
            // Read by handleLoginResult to decide whether the post-login steps may run.
            userSaved = true;
            Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();

            preferences.setLoggedInUser(login);
            Crashlytics.setUserIdentifier(login);

            AppSettings.getInstance().setSyncEnabled(true);
            SyncManager.getInstance(LoginActivity.this).startSync(LoginActivity.this, false);
            finish();
        }

        private void handleLoginResult() {
            // Code 0 completes the login, 200 offers account creation (dialog 111), 201 offers a
            // reset (dialog 113), 103 and 202 show toasts, and anything else is shown as a network
            // error and logged.
            switch (response.code) {
                case 0:
                    // finish() inside finishLogin only schedules the close, so the sync mode
                    // default, analytics start and token fetch below still run once the user
                    // has been saved.
                    finishLogin(R.string.login_successful);
                    if (!userSaved)
                        break;

                    // Sets the default sync mode only when none is stored, so a mode already
                    // chosen survives a new login.
                    if (TextUtils.isEmpty(preferences.getSyncMode()))
                        preferences.setSyncMode("LEGACY");
                    AnalyticsService.start(getApplicationContext());
                    // The token arrives later through the callback and goes straight to
                    // AppSettings; a cleared token is stored as null.
                    AccountService.getInstance().fetchToken(login, password, new AuthCallback() {
                        @Override
                        public void onTokenReceived(String token) {
                            AppSettings.getInstance().setAccessToken(token);
                        }

                        @Override
                        public void onTokenCleared() {
                            AppSettings.getInstance().setAccessToken(null);
                        }
                    });
                    break;
                case 200:
                    showDialog(111);
                    break;
                case 103:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_check_all), Toast.LENGTH_SHORT).show();
                    break;
                case 202:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_exists), Toast.LENGTH_SHORT).show();
                    break;
                case 201:
                    showDialog(113);
                    break;
                default:
                    Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
                    Logger.error("Login error code [%d]", response.code);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The password-change check comes first. The password-change constructor never sets
            // isCreatingAccount, so it stays false on that path anyway.
            if (isPasswordChange)
                response = AuthApi.changePassword(login, password, newPassword);
            else if (isCreatingAccount)
                response = AuthApi.createAccount(login, password);
            else
                response = AuthApi.login(login, password);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (isFinishing() || isCancelled()) {
                return;
            }
            if (isPasswordChange)
                onPasswordChanged();
            else {
                // Account creation is logged before the code is checked, so the event is recorded
                // whatever the server answered.
                if (isCreatingAccount)
                    Analytics.logEvent("created account", LoginActivity.this);
                handleLoginResult();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.wait_message));
            progressDialog.show();
            // The repository is fetched on the main thread before the request starts and is used
            // later by finishLogin.
            userRepository = TaskRepository.getInstance(LoginActivity.this);
        }
    }

    /**
     * Dialog 112. Unlike the other dialogs, its OK button also closes the activity.
     */
    private AlertDialog loginSuccessDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setMessage(getString(R.string.login_successful));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logging is initialised before either request code is handled, so the calls below can
        // log.
        Logger.init();
        switch (requestCode) {
            // Google sign-in result
            case 18565:
                handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                break;
            // Smart Lock credential save result
            case 18566:
                if (resultCode == RESULT_OK)
                    Logger.info(Constants.TAG, "Credentials saved for Smart Lock");
                else
                    Logger.warn(Constants.TAG, "Credentials not saved for Smart Lock");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cancelling after the default back handling still triggers the task's onCancelled, which
        // dismisses its progress dialog.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED)
            loginTask.cancel(true);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.error("Google API connection failed: [%s]", connectionResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // Defaults to false, so a plain launch without the extra shows the login form.
        resetMode = getIntent().getBooleanExtra("reset:password", false);

        // A logged-in user who arrives without the reset flag leaves at once. The action bar setup
        // below still runs because finish only schedules the close.
        if (preferences.isLoggedIn() && !resetMode) {
            Logger.debug("already logged in");
            finish();
        } else if (resetMode) {
            setupResetMode();
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Maps managed dialog ids to builders. The platform creates each id once and reuses it, which
     * is why onPrepareDialog refreshes dialog 111.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 111:
                return createAccountDialog();
            case 112:
                return loginSuccessDialog();
            case 113:
                return resetAccountDialog();
            case 114:
                return resetSuccessDialog();
            default:
                // Unknown ids fall through to the platform default.
                return super.onCreateDialog(id);
        }
    }

    /**
     * Click handler, public with a View parameter; it routes by resetMode.
     */
    public void onLoginClick(View v) {
        if (resetMode)
            submitPasswordReset();
        else
            attemptLogin(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up button closes the screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 111 is cached after its first creation, so its title and message are rebuilt here
        // from the current login and password text each time. Otherwise it would keep showing the
        // values from its first display.
        super.onPrepareDialog(id, dialog);

        if (id == 111) {
            dialog.setTitle(getString(R.string.create_account));
            ((AlertDialog) dialog).setMessage(String.format(getString(R.string.create_account_message), getLogin(), getPassword()));
        }
    }

    /**
     * Hashes the binding.s text with the same PasswordHasher used on login and compares it with
     * the stored hash. A null user, an empty stored hash or an empty hash result all count as
     * incorrect.
     */
    private boolean isPasswordCorrect(User userFromDB) {
        if (userFromDB == null)
            return false;

        String oldPass = userFromDB.pass;
        String enteredPass = PasswordHasher.hash(binding.s.getText().toString());

        return !TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(enteredPass) && oldPass.equals(enteredPass);
    }

    /**
     * Starts a password-change task with the stored login and stored password hash as the old
     * credentials and the binding.v text as the new password. Any unfinished login task is
     * cancelled first.
     */
    private void loginWithUser(User userFromDB) {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED)
            loginTask.cancel(true);
        loginTask = new LoginTask(true, userFromDB.pass, userFromDB.login, getPassword());
        TaskRunner.execute(loginTask);
    }

    /**
     * Cancels an unfinished reset task so only the newest reset request reports back.
     */
    private void resetPassword(String login) {
        if (resetTask != null && resetTask.getStatus() != AsyncTask.Status.FINISHED)
            resetTask.cancel(true);
        resetTask = new ResetPasswordTask(login);
        TaskRunner.execute(resetTask);
    }

    /**
     * The previous task is cancelled before validation, so even an empty-field attempt stops it.
     * Both trimmed fields must be non-empty; a login of only spaces trims to empty and produces
     * the fill-fields toast.
     */
    private void attemptLogin(boolean isCreatingAccount) {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED)
            loginTask.cancel(true);

        String login = getLogin();
        String password = getPassword();

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(login)) {
            Toast.makeText(getApplicationContext(), getString(R.string.login_fill_fields), Toast.LENGTH_SHORT).show();
            return;
        }

        loginTask = new LoginTask(isCreatingAccount, password, login);
        TaskRunner.execute(loginTask);
        // The newsletter request is sent alongside the login request whenever binding.x is
        // checked, not only after the login succeeds.
        if (binding.x.isChecked()) {
            subscribeToNewsletter();
        }
    }

    private void subscribeToNewsletter() {
        NewsletterService newsletterService = new NewsletterService();
        // Retrofit's enqueue runs the call asynchronously. Its outcome is only logged and never
        // affects the login flow.
        newsletterService.subscribe(getString(R.string.news_mailchimp_list), binding.u.getText().toString()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.info("Response: success");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.logException(t);
            }
        });
    }

    /**
     * All three fields share one watcher, so an edit to any of them rechecks all three.
     */
    private void addTextWatchers() {
        binding.v.addTextChangedListener(textWatcher);
        binding.s.addTextChangedListener(textWatcher);
        binding.w.addTextChangedListener(textWatcher);
    }

    /**
     * Looks up the currently logged-in user in the local repository. The checks run in order,
     * current password and then new-password match, so a wrong current password is reported even
     * when the new entries also differ.
     */
    private void submitPasswordReset() {
        TaskRepository userRepository = TaskRepository.getInstance(this);
        User userFromDB = userRepository.findUserByLogin(preferences.getLoggedInUser());

        if (!isPasswordCorrect(userFromDB)) {
            showCurrentPassMismatchDialog();
        } else if (!passwordsMatch()) {
            showPasswordMismatchDialog();
        } else {
            loginWithUser(userFromDB);
        }
    }

    /**
     * Shows binding.w and binding.s, hides binding.u, binding.y and binding.x, and leaves
     * binding.t disabled until the text watcher enables it.
     */
    private void showResetViews() {
        binding.w.setVisibility(View.VISIBLE);
        binding.s.setVisibility(View.VISIBLE);
        binding.u.setVisibility(View.GONE);
        binding.t.setEnabled(false);
        binding.y.setVisibility(View.GONE);
        binding.x.setVisibility(View.GONE);
    }

    /**
     * Both entries must be non-empty and equal after trimming; for example, "abc" and " abc"
     * match, while "abc" and "abd" do not.
     */
    private boolean passwordsMatch() {
        String newPass = getPassword();
        String newPassConfirm = getConfirmPassword();

        return !TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(newPassConfirm) && newPass.equals(newPassConfirm);
    }

    /**
     * The three getters trim their text, so padded input is checked and sent trimmed.
     */
    private String getLogin() {
        return EditTextUtils.getTrimmedText(binding.u);
    }

    private String getPassword() {
        return EditTextUtils.getTrimmedText(binding.v);
    }

    private String getConfirmPassword() {
        return EditTextUtils.getTrimmedText(binding.w);
    }

    /**
     * Called only from onCreate when resetMode is set.
     */
    private void setupResetMode() {
        showResetViews();
        setResetHints();
        addTextWatchers();
    }

    /**
     * In reset mode binding.v holds the new password, binding.w its confirmation and binding.s the
     * current password, matching how submitPasswordReset reads them.
     */
    private void setResetHints() {
        binding.v.setHint(R.string.new_pass_hint);
        binding.w.setHint(R.string.new_pass_again_hint);
        binding.s.setHint(R.string.current_pass_hint);
        binding.t.setText(getString(R.string.reset_pass));
    }
}
