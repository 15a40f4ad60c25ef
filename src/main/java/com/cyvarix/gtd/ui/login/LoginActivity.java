/*
 * Drives four account screens in one activity: sign in, register, change password and
 * forgot-password reset. onCreate picks the screen from intent extras. Each screen reuses one
 * layout, hides or relabels fields, and attaches a text watcher that enables the shared action
 * button only when the needed fields are non-empty. onLoginClick routes that button to a flow that
 * runs a LoginTask or ResetTask; these call RemoteApi off the main thread and then, on the main
 * thread, turn the response code into a toast or an internal result code that handleResultCode
 * maps to a dialog. A successful sign-in or password change writes the user locally, marks them
 * logged in and turns sync on; sign-in also requests a token whose callback stores it and restores
 * purchases.
 */
package com.cyvarix.gtd.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.User;
import com.cyvarix.gtd.inapp.BillingDataSource;

import app.api.ApiClient;
import base.PinProtectedActivity;
import app.databinding.AccountBaseBinding;
import app.dialog.AlertDialogFragment;
import network.RemoteApi;
import app.data.RevisionResult;
import app.settings.AppSettings;
import app.util.HtmlUtils;
import app.util.KeyboardUtils;
import app.util.Logger;
import app.util.UiUtils;

public final class LoginActivity extends PinProtectedActivity {
    private AccountBaseBinding binding;
    /**
     * The three mode flags are read once in onCreate and never change afterwards. Both onCreate
     * and onLoginClick test isRegister first, then isResetPassword, then isForgotPassword, so when
     * several extras are true the earliest of these wins.
     */
    private boolean isRegister;
    private boolean isResetPassword;
    private boolean isForgotPassword;
    /**
     * Set to true only by the e-mail check's onSuccess callback in attemptLogin, and never reset.
     * handleResultCode reads it for codes 112 and 115 to choose between two success dialogs.
     */
    private boolean accountCreated;
    /**
     * Kept so that a new attempt, changePassword or a back press can cancel an unfinished task
     * before it reports.
     */
    private LoginTask loginTask;
    private ResetTask resetTask;

    /**
     * One task instance carries exactly one request: a password change, account creation or
     * sign-in. Which one is fixed by the constructor used. The response is stored in a field
     * during doInBackground and read in onPostExecute on the main thread.
     */
    final class LoginTask extends AsyncTask<Void, Void, Void> {
        private boolean isCreating;
        private boolean isChangingPassword;
        private String email;
        private String password;
        private String newPassword;
        private RevisionResult response;
        private final ProgressDialog progressDialog;

        /**
         * Used only by changePassword. Only newPass is passed through HtmlUtils.encodePassword;
         * pass is kept as given, and changePassword supplies it from the stored User record.
         * isCreating stays false.
         */
        public LoginTask(final boolean isChangingPassword, final String pass, final String email, String newPass) {
            this.isChangingPassword = isChangingPassword;
            password = pass;
            this.newPassword = HtmlUtils.encodePassword(newPass);
            this.email = email;
            // Created here but shown in onPreExecute, then dismissed either in onPostExecute or in
            // onCancelled, whichever of the two runs.
            progressDialog = new ProgressDialog(LoginActivity.this);
        }

        /**
         * Used for sign-in and registration; the given password is encoded before it is sent.
         * isChangingPassword stays false, so doInBackground chooses between createAccount and
         * signIn by isCreating alone.
         */
        public LoginTask(final boolean isCreating, final String pass, final String email) {
            this.isCreating = isCreating;
            password = HtmlUtils.encodePassword(pass);
            this.email = email;
            progressDialog = new ProgressDialog(LoginActivity.this);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.wait_message));
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {
            // The change-password flag is checked before isCreating, so the four-argument
            // constructor always leads to changePassword.
            if (isChangingPassword) {
                response = RemoteApi.changePassword(email, password, newPassword);
            } else {
                if (isCreating) {
                    response = RemoteApi.createAccount(email, password);
                } else {

                    response = RemoteApi.signIn(email, password);
                }
            }

            // Nothing is returned; onPostExecute reads the response field instead. A null response
            // is treated there as a failure.
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // When cancel() has been called, onCancelled runs in place of onPostExecute.
            // Dismissing here keeps the progress dialog from staying on screen after a task is
            // replaced or the back key is pressed.
            progressDialog.dismiss();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Stops any result handling once the activity is closing or the task was cancelled, so
            // no toast or dialog is attached to a finishing screen.
            if (isFinishing() || isCancelled()) {
                return;
            }

            if (isChangingPassword) {
                handleChangePasswordResult();
                return;
            }

            if (isCreating) {
                // The event is logged before the response code is checked, so it is recorded for
                // failed create attempts too.
                getAnalyticsManager().logEvent("created account");
            }

            handleAuthResult();
        }

        private void handleChangePasswordResult() {
            // Only code 0 counts as success. Any other code, or a null response, shows the failure
            // toast and logs the code (null when there is no response).
            if (response != null && response.code == 0) {
                getAnalyticsManager().logEvent("password changed");
                // After this assignment, password and newPassword hold the same encoded value, and
                // saveUserSession hands both to updateUserPassword.
                password = newPassword;
                saveUserSession();
                // Result code 116 shows the password-changed dialog, whose OK closes the activity.
                handleResultCode(116);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.pass_change_unsuccessful), Toast.LENGTH_SHORT).show();
                Logger.error("Error while changing password: [%d]", response != null ? response.code : null);
            }
        }

        private void handleAuthResult() {
            // Boxing the code lets a null response follow the same path as an unknown code.
            Integer code = response != null ? response.code : null;

            // Codes are matched in turn. For example, 201 goes to handleResultCode(113), the
            // reset-account dialog; 200 goes to 111, the create-account confirmation. A code of 7,
            // or null, falls through to the network-error toast and a log line.
            if (code == null || code != 0) {
                if (code != null && code == 202) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_exists), Toast.LENGTH_SHORT).show();
                    return;
                } else if (code != null && code == 200) {
                    handleResultCode(111);
                    return;
                } else if (code != null && code == 201) {
                    handleResultCode(113);
                    return;
                } else if (code != null && code == 103) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_check_all), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
                Logger.error("Login error code [%d]", response != null ? response.code : null);
            } else {
                // The session is saved before the token request. If saving fails on SQLException,
                // neither the token request nor the result dialog follows.
                if (!saveUserSession()) {
                    return;
                }
                // The token request runs asynchronously through TokenCallback. The result dialog
                // below is shown at once and does not wait for the token.
                getApi().login(email, password, new TokenCallback(LoginActivity.this));
                if (isCreating) {
                    // Registration maps to 115 and sign-in to 112; each of these then checks
                    // accountCreated to choose its dialog.
                    handleResultCode(115);
                } else {
                    handleResultCode(112);
                }
            }
        }

        /**
         * Returns false only when the database write throws SQLException, after showing the
         * network-error toast. All login-state changes below happen only after the write succeeds.
         */
        private boolean saveUserSession() {
            try {
                if (isChangingPassword) {
                    getDatabaseManager().updateUserPassword(email, password, newPassword);
                } else {
                    getDatabaseManager().saveUser(email, password);
                }
            } catch (SQLException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
                return false;
            }

            // The logged-in user is recorded and sync is enabled before startSync is called, so
            // the sync starts with the new account in place.
            getAppStorage().setLoggedInUser(email);
            FirebaseCrashlytics.getInstance().setUserId(email);
            AppSettings.instance.setSyncEnabled(true);
            getSyncManager().startSync(LoginActivity.this, false);
            return true;
        }
    }

    /**
     * Sends a password-reset request for a single login. Its response codes are handled much like
     * handleAuthResult, but there is no 201 branch, and success logs an analytics event and shows
     * result 114.
     */
    private final class ResetTask extends AsyncTask<Void, Void, Void> {
        private final String login;
        private final ProgressDialog progressDialog;
        private RevisionResult response;

        public ResetTask(String login) {
            this.login = login;
            progressDialog = new ProgressDialog(LoginActivity.this);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.wait_message));
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {
            // With a null login no request is made, so response stays null and onPostExecute shows
            // the network-error toast.
            if (login != null) response = RemoteApi.resetPassword(login);

            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (isFinishing() || isCancelled()) {
                return;
            }

            Logger.info("Reset task complete, response code [%d]", response != null ? response.code : null);

            Integer code = response != null ? response.code : null;

            // Code 0 shows the reset-success dialog (result 114), which has no listener and so
            // leaves the activity open. Code 200 shows the create-account confirmation (result
            // 111), whose yes button starts registration with the same fields.
            if (code == null || code != 0) {
                if (code != null && code == 202) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_exists), Toast.LENGTH_SHORT).show();
                    return;
                } else if (code != null && code == 200) {
                    handleResultCode(111);
                    return;
                } else if (code != null && code == 103) {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_check_all), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.login_error_network), Toast.LENGTH_SHORT).show();
            } else {
                getAnalyticsManager().logEvent("password reseted");
                handleResultCode(114);
            }
        }
    }

    /**
     * Attached to both the login and password fields on the sign-in and register screens. Each
     * change reads both fields again, so the button always reflects the current state of both.
     */
    private final TextWatcher loginWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            final String login = readLogin();
            final String passwd = readPassword();

            binding.loginButton.setEnabled(!TextUtils.isEmpty(login) && !TextUtils.isEmpty(passwd));
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Used on the forgot-password screen, where only the login field stays visible, so only that
     * field has to be non-empty.
     */
    private final TextWatcher resetWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            final String login = readLogin();

            binding.loginButton.setEnabled(!TextUtils.isEmpty(login));
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Checks only that the current, new and repeated passwords are non-empty. Whether the two new
     * passwords match is checked later, on click, in attemptChangePassword.
     */
    private final TextWatcher changePasswordWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String oldPassword = KeyboardUtils.trimmedText(binding.currentPasswordText);
            final String password = readPassword();
            final String passwordAgain = readConfirmPassword();

            binding.loginButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain) && !TextUtils.isEmpty(oldPassword));
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be set here first, because every listener and screen setup below goes
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // The reset button replaces this screen with a new instance of this activity in
        // forgot-password mode.
        binding.resetButton.setOnClickListener((v) -> {
            onForgotPasswordClick(this, v);
        });

        isRegister = getIntent().getBooleanExtra("account:register", false);

        isResetPassword = getIntent().getBooleanExtra("reset:password", false);

        isForgotPassword = getIntent().getBooleanExtra("forgot:password", false);


        // With the dark theme the app bar uses the colorPrimary resource; otherwise it uses the
        // theme's colorAccent attribute, resolved at runtime.
        binding.appBar.setBackgroundColor( getAppStorage().isDarkTheme() ? ContextCompat.getColor(this, R.color.colorPrimary) : UiUtils.resolveThemeAttribute(this, R.attr.colorAccent));
        binding.toolbar.setTitle(R.string.settings);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        binding.toolbar.setNavigationOnClickListener((v) -> {
            onBackNavClick(this, v);
        });



        // A logged-in user is sent away at once from every mode except change-password.
        // Change-password needs a stored user, and attemptChangePassword returns silently if it
        // finds none.
        if (getAppStorage().isLoggedIn() && !isResetPassword) {
            Logger.info("already logged in");
            finish();
        } else {
            if (isRegister) {
                setupRegisterScreen();
                binding.toolbar.setTitle(R.string.create_account_button);
            } else if (isResetPassword) {
                setupChangePasswordScreen();
                binding.toolbar.setTitle(R.string.change_password);
            } else if (isForgotPassword) {
                setupResetPasswordScreen();
                binding.toolbar.setTitle(R.string.reset_password);
            } else {
                setupLoginScreen();
                binding.toolbar.setTitle(R.string.login_button);
            }
        }
    }

    private static void onBackNavClick(final LoginActivity activity, View v) {
        activity.finish();
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so back from the
     * reset screen returns to whatever was open before this one.
     */
    private static void onForgotPasswordClick(final LoginActivity activity, View v) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("forgot:password", true);
        activity.startActivity(intent);
        activity.finish();
    }
    private void setupLoginScreen() {
        binding.loginButton.setText(R.string.login_button);
        binding.loginText.addTextChangedListener(loginWatcher);
        binding.passwordText.addTextChangedListener(loginWatcher);
    }

    /**
     * Hides every password field and caption, leaving only the login field. The button is disabled
     * here and stays disabled until resetWatcher sees text.
     */
    private void setupResetPasswordScreen() {
        binding.currentPasswordText.setVisibility(View.GONE);
        binding.passwordTextCaption.setVisibility(View.GONE);
        binding.passwordText2Caption.setVisibility(View.GONE);
        binding.passwordText2.setVisibility(View.GONE);
        binding.passwordText.setVisibility(View.GONE);
        binding.loginText.setVisibility(View.VISIBLE);
        binding.loginText.addTextChangedListener(resetWatcher);
        binding.loginButton.setEnabled(false);
        binding.loginButton.setText(getString(R.string.reset_password));
        binding.resetButton.setVisibility(View.GONE);
    }

    /**
     * Fields are shown first, then captions and hints are relabelled, and only then are the
     * watchers attached. showChangePasswordFields also disables the button until all three fields
     * have text.
     */
    private void setupChangePasswordScreen() {
        showChangePasswordFields();
        setChangePasswordLabels();
        setChangePasswordHints();
        bindChangePasswordWatchers();
    }

    /**
     * Keeps the layout's default labels and button text and only hides the reset button;
     * registration still needs a login and a password.
     */
    private void setupRegisterScreen() {
        binding.loginText.addTextChangedListener(loginWatcher);
        binding.passwordText.addTextChangedListener(loginWatcher);
        binding.resetButton.setVisibility(View.GONE);
    }

    /**
     * An unfinished earlier task is cancelled with interruption, so its onCancelled dismisses its
     * progress dialog and its result is never shown.
     */
    private void startResetTask(String login) {
        if (resetTask != null && resetTask.getStatus() != AsyncTask.Status.FINISHED) {
            resetTask.cancel(true);
        }

        resetTask = new ResetTask(login);
        resetTask.execute();
    }

    private void startResetWithLogin() {
        startResetTask(readLogin());
    }

    /**
     * Shared by sign-in (isCreating false) and registration (isCreating true). The fields are
     * validated first, then an e-mail check runs, and the login task starts from either of its
     * callbacks.
     */
    private void attemptLogin(final boolean isCreating) {

        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancel(true);
        }

        String login = readLogin();
        // A null from the field reader becomes an empty string, so the emptiness check below
        // rejects it.
        if (login == null) login = "";
        String passwd = readPassword();
        if (passwd == null) passwd = "";

        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(passwd)) {
            final String _login = login;
            final String _passwd = passwd;
            // Both callbacks start the same login. The only difference is that onSuccess sets
            // accountCreated first. For example, a successful check followed by a sign-in response
            // of 0 shows showLoginSuccessDialog; after onError it shows showLoginSuccessMessage.
            getApi().checkEmail(login, new ApiClient.EmailCheckCallback() {
                @Override
                public void onSuccess() {
                    accountCreated = true;
                    runLoginAsync(isCreating, _passwd, _login);
                }

                @Override
                public void onError() {
                    runLoginAsync(isCreating, _passwd, _login);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.login_fill_fields), Toast.LENGTH_SHORT).show();
        }
    }

    private void runLoginAsync(final boolean isCreating, final String passwd,  final String login) {
        // The task is created and started on the main thread, as AsyncTask requires, not on the
        // caller's thread (the e-mail check calls back on a network thread).
        getAppExecutors().getMainExecutor().execute(() -> {

            doLogin(this, isCreating, passwd, login);

        });
    }

    /**
     * A static helper that builds the inner task through the given activity, so the running task
     * is stored in that activity's loginTask field, where later calls can cancel it.
     */
    private static void doLogin(final LoginActivity activity, final boolean isCreating, final String passwd, final String login ) {

        activity.loginTask = activity.new LoginTask(isCreating, passwd, login);
        activity.loginTask.execute();
    }

    /**
     * All three field readers go through KeyboardUtils.trimmedText, so the watchers, validation
     * and task input all see the same text.
     */
    private String readLogin() {
        return KeyboardUtils.trimmedText(this.binding.loginText);
    }

    private String readPassword() {
        return KeyboardUtils.trimmedText(this.binding.passwordText);
    }

    private String readConfirmPassword() {
        return KeyboardUtils.trimmedText(this.binding.passwordText2);
    }

    private void bindChangePasswordWatchers() {
        binding.passwordText.addTextChangedListener(changePasswordWatcher);
        binding.currentPasswordText.addTextChangedListener(changePasswordWatcher);
        binding.passwordText2.addTextChangedListener(changePasswordWatcher);
    }

    /**
     * The checks run in a fixed order: look up the stored user, compare the current password,
     * compare the two new passwords, and only then send the request. The first failure shows its
     * dialog and stops.
     */
    private void attemptChangePassword() {

        final User user = getDatabaseManager().getUser(getAppStorage().getLoggedUser());

        if (user == null) return;

        if (!isCurrentPasswordValid(user)) {
            showCurrentPasswordWrongDialog();

            return;
        }

        if (!arePasswordsMatching()) {
            showPasswordsMismatchDialog();

            return;
        }

        changePassword(user);
    }

    private void showChangePasswordFields() {
        binding.currentPasswordText.setVisibility(View.VISIBLE);
        binding.passwordText2.setVisibility(View.VISIBLE);
        binding.passwordText2Caption.setVisibility(View.VISIBLE);
        binding.loginText.setVisibility(View.GONE);
        binding.loginButton.setEnabled(false);
        binding.resetButton.setVisibility(View.GONE);
    }

    private void setChangePasswordLabels() {
        binding.loginTextCaption.setText(R.string.old_password);
        binding.passwordTextCaption.setText(R.string.new_password);
        binding.passwordText2Caption.setText(R.string.new_password_2);
    }

    private void setChangePasswordHints() {
        binding.currentPasswordText.setHint(R.string.current_pass_hint);
        binding.passwordText.setHint(R.string.new_pass_hint);
        binding.passwordText2.setHint(R.string.new_pass_again_hint);
        binding.loginButton.setText(getString(R.string.reset_pass));
    }

    /**
     * The stored value is compared with the encoded form of what was typed, so they match only if
     * the stored password is kept in that same encoded form. An empty value on either side returns
     * false.
     */
    private boolean isCurrentPasswordValid(User user) {
        if (user == null) return false;

        final String actualPassword = user.getPass();
        final String entered = HtmlUtils.encodePassword(KeyboardUtils.trimmedText(binding.currentPasswordText));

        return !TextUtils.isEmpty(actualPassword) && !TextUtils.isEmpty(entered) && actualPassword.equals(entered);
    }

    /**
     * Returns false if either field is empty, so two empty fields never count as matching.
     */
    private boolean arePasswordsMatching() {
        final String password = readPassword();
        final String passwordAgain = readConfirmPassword();
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain) && password.equals(passwordAgain);
    }

    /**
     * The login and current password come from the stored User record, not from the screen; only
     * the new password is read from the fields.
     */
    private void changePassword(User user) {

        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancel(true);
        }

        final String newPassword = readPassword();
        // A null new password becomes an empty string before the constructor encodes it.
        loginTask = new LoginTask(true, user.getPass(), user.getLogin(), newPassword != null ? newPassword : "");
        loginTask.execute();
    }

    /**
     * This and the other success dialogs close the activity on OK. The wrong-password, mismatch
     * and reset-success dialogs set no listener and leave the screen open.
     */
    private void showLoginSuccessDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.login_successful_title), getString(R.string.cant_login_to_CC2_account_message));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok_got_it);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                finish();
            }

            public void onNegativeClick() {
            }
        });
        dialog.showIn(getSupportFragmentManager());
    }

    private void showAccountCreatedDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.account_is_created_title), getString(R.string.account_is_created_message));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok_got_it);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                finish();
            }

            public void onNegativeClick() {

            }
        });

        dialog.showIn(getSupportFragmentManager());
    }

    private void showLoginSuccessMessage() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, getString(R.string.login_successful));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                finish();
            }

            public void onNegativeClick() {
            }
        });

        dialog.showIn(getSupportFragmentManager());
    }

    private void showCurrentPasswordWrongDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.reset_pass), getString(R.string.current_pass_does_not_match));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.showIn(getSupportFragmentManager());
    }

    private void showPasswordChangedDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, getString(R.string.pass_change_successful));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                finish();
            }

            public void onNegativeClick() {
            }
        });
        dialog.showIn(getSupportFragmentManager());
    }

    private void showPasswordsMismatchDialog() {

        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.reset_pass), getString(R.string.passwords_does_not_match));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.showIn(getSupportFragmentManager());
    }

    private void showCreateAccountConfirmDialog() {

        // The message is formatted from the login and password as they are in the fields when the
        // dialog opens.
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.create_account), String.format(getString(R.string.create_account_message),  readLogin(), readPassword()));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.yes);
        dialog.setNegativeTextRes(R.string.no);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                // Yes calls attemptLogin again with isCreating true, which reads the fields again
                // and repeats the e-mail check.
                attemptLogin(true);
            }

            public void onNegativeClick() {
            }
        });
        dialog.showIn(getSupportFragmentManager());
    }

    private void showRegisterSuccessDialog() {

        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, getString(R.string.register_successful));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                finish();
            }

            public void onNegativeClick() {
            }
        });
        dialog.showIn(getSupportFragmentManager());
    }

    private void showResetAccountDialog() {

        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(getString(R.string.reset_account), getString(R.string.reset_account_message));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.yes);
        dialog.setNegativeTextRes(R.string.no);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            public void onPositiveClick() {
                // Starts a password reset for whatever is currently in the login field.
                startResetTask(readLogin());
            }

            public void onNegativeClick() {
            }
        });
        dialog.showIn(getSupportFragmentManager());

    }

    private void showResetSuccessDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, getString(R.string.reset_successful));
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.showIn(getSupportFragmentManager());
    }

    /**
     * Sends the shared action button to one flow per mode, checked in the same order as onCreate,
     * so the register flag takes precedence.
     */
    public void onLoginClick(View view) {
        if (isRegister) {
            attemptLogin(true);
        } else {
            if (isResetPassword) {
                attemptChangePassword();
            } else if (isForgotPassword) {
                startResetWithLogin();
            } else {
                attemptLogin(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the running login task is then cancelled so that its
        // result handling is skipped.
        super.onBackPressed();
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancel(true);
        }
    }

    /**
     * A static nested class that holds the activity explicitly and stores the token through it.
     */
    private static final class TokenCallback implements ApiClient.TokenCallback {
        final LoginActivity activity;

        TokenCallback(final LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToken(String token) {
            // The token is stored before the purchase restore is scheduled.
            activity.getAppStorage().setAuthToken(token);
            // The restore runs on the background executor rather than on the thread that delivered
            // the token.
            activity.getAppExecutors().getBackground().execute(()-> {
                syncBilling();
            });

        }

        private static void syncBilling() {
            BillingDataSource.INSTANCE.restorePurchases(null, true);
        }


        @Override
        public void onError() {
            // On failure the stored token is cleared to null.
            activity.getAppStorage().setAuthToken(null);
        }
    }

    /**
     * Companion has no members and a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // Shows the dialog that belongs to a result code of the login, register or reset flow.
    public final void handleResultCode(int code) {
        // These are internal result codes set only in this activity, each mapped to one dialog;
        // any other value does nothing. Codes 112 and 115 also check accountCreated; for example,
        // 115 with accountCreated true shows the account-created dialog.
        switch (code) {
            case 111:
                showCreateAccountConfirmDialog();
                break;
            case 112:
                if (accountCreated) {
                    showLoginSuccessDialog();
                } else {
                    showLoginSuccessMessage();
                }
                break;
            case 113:
                showResetAccountDialog();
                break;
            case 114:
                showResetSuccessDialog();
                break;
            case 115:
                if (accountCreated) {
                    showAccountCreatedDialog();
                } else {
                    showRegisterSuccessDialog();
                }
                break;
            case 116:
                showPasswordChangedDialog();
                break;
        }
    }


}
