/*
 * Shows a full-screen dialog that verifies a stored four-digit PIN, collects a new one through two
 * matching entries, or (in reset mode) verifies it and then clears it. Boolean arguments choose
 * the mode. Digits arrive from NumericKeyboard through onKeyPressed and are appended to a
 * non-typable EditText. PinTextWatcher then fills the indicator boxes, and at four digits it
 * stores currentPin and posts message 1 to the main-thread handler 300 ms later, which routes to
 * onPinEntered (create) or checkEnteredPin (verify). In verify mode onResume also builds a
 * BiometricPrompt and starts it at once, and success there dismisses the dialog like a correct
 * PIN. firstPin and the typed text survive recreation through the arguments bundle.
 */
package com.cyvarix.gtd.ui.pincode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import base.PinProtectedActivity;
import analytics.Analytics;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.widgets.NumericKeyboard;
import app.di.Injectable;
import app.database.GtdRepository;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogFragmentWithStateLoss;
import com.cyvarix.gtd.app.AppExecutors;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.Logger;
import app.settings.AppSettings;
import app.sync.SyncManager;
import app.sorting.ThemeScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class PinFragment extends DialogFragmentWithStateLoss implements Injectable,
        NumericKeyboard.OnKeyPressedListener {

    @NonNull
    public static final PinFragment.Companion Companion = new PinFragment.Companion((DefaultConstructorMarker)null);

    /**
     * Four box view ids in display order. The count matches the four-digit limit enforced in
     * onKeyPressed and PinTextWatcher.
     */
    private static final int[] pinLabelIds;

    /**
     * This and the next four injected fields must be set before use; each getter below throws
     * UninitializedPropertyAccessException while its field is still null.
     */
    public GtdRepository databaseManager;

    public AppSettings appStorage;

    public Analytics analyticsManager;

    public AppExecutors appExecutors;

    public SyncManager syncManager;

    private TextView titleView;

    private NumericKeyboard keyboard;

    private EditText pinInput;

    private View resetButton;

    private View biometricButton;

    /**
     * Filled by collectLabels in pinLabelIds order, so index i shows whether digit i+1 has been
     * typed.
     */
    private final List<ImageView> pinBoxes;

    /**
     * Main-looper handler that receives the delayed message 1 sent once the fourth digit is in.
     */
    private final Handler handler;

    /**
     * Create-mode progress. onPinEntered increments it before checking, so 1 means the first entry
     * just finished and 2 means the confirmation did.
     */
    private int pinStep;

    /**
     * First entry in create mode, compared against the confirmation. It is saved to and restored
     * from the "first:pin" argument.
     */
    private String firstPin;

    /**
     * Latest full four-digit entry, set by the watcher and read when message 1 is handled.
     * Biometric error or failure sets it back to null.
     */
    private String currentPin;

    private BiometricPrompt biometricPrompt;

    private BiometricPrompt.PromptInfo promptInfo;

    private Drawable labelDrawable;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the theme style taken from ThemeScheduler.
        this.setStyle(STYLE_NO_FRAME, ThemeScheduler.getThemeSwitchMode());
    }

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.details_menu, menu);
    }

    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The order below matters. restoreState runs last because setting the restored text fires
        // PinTextWatcher, which needs pinBoxes collected and labelDrawable loaded. A restored
        // four-digit entry schedules the check again.
        View rootView = inflater.inflate(R.layout.fragment_pin, container, false);
        Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
        this.bindViews(rootView);
        this.setupPinInput();
        this.setupResetClick();
        this.loadLabelDrawable();
        this.collectLabels(rootView);
        this.restoreState();
        return rootView;
    }

    private final void bindViews(View v) {
        this.titleView = (TextView)v.findViewById(R.id.titleMAP1);
        this.keyboard = (NumericKeyboard)v.findViewById(R.id.numeric_keyboard);
        this.pinInput = (EditText)v.findViewById(R.id.mapEditText);
        View keyboardView = (View)this.keyboard;
        // The reset and biometric keys are child views of the keyboard; both stay null if the
        // keyboard view is missing.
        this.resetButton = keyboardView != null ? keyboardView.findViewById(R.id.number10) : null;

        keyboardView = (View)this.keyboard;
        this.biometricButton = keyboardView != null ? keyboardView.findViewById(R.id.number12) : null;
    }

    private final void restoreState() {
        // Only create mode restores. A non-null "first:pin" means the first entry finished before
        // recreation, so incrementStep moves pinStep to 1, and the next full entry is treated as
        // the confirmation.
        if (this.isPinCreate()) {
            Bundle args = this.getArguments();
            if ((args != null ? args.getString("first:pin") : null) != null) {
                Bundle firstPinArgs = this.getArguments();
                this.firstPin = firstPinArgs != null ? firstPinArgs.getString("first:pin") : null;
                this.incrementStep();
                TextView title = this.titleView;
                if (title != null) {
                    title.setText(R.string.reenter_pin);
                }

                EditText input = this.pinInput;
                if (input != null) {
                    Bundle currentPinArgs = this.getArguments();
                    input.setText((CharSequence)(currentPinArgs != null ? currentPinArgs.getString("current:pin") : null));
                }

            }
        }
    }

    private final void setupPinInput() {
        EditText input = this.pinInput;
        if (input != null) {
            // TYPE_NULL keeps the system soft keyboard away.
            // Digits arrive only through onKeyPressed.
            input.setInputType(InputType.TYPE_NULL);
        }

        input = this.pinInput;
        if (input != null) {
            input.addTextChangedListener((TextWatcher)(new PinFragment.PinTextWatcher()));
        }

    }

    private final void onPinViewsReady() {
    }

    private final void collectLabels(View v) {
        int[] labelIds = pinLabelIds;
        int index = 0;

        // Appends rather than replaces, so pinBoxes holds one entry per box view found here.
        for(int count = labelIds.length; index < count; ++index) {
            int labelId = labelIds[index];
            List<ImageView> boxes = this.pinBoxes;
            View labelView = v.findViewById(labelId);
            Intrinsics.checkNotNullExpressionValue(labelView, "v.findViewById(label)");
            boxes.add((ImageView)labelView);
        }

        this.onPinViewsReady();
    }

    private final void loadLabelDrawable() {
        this.labelDrawable = ContextCompat.getDrawable(this.requireActivity(), R.drawable.pinbox_label);
    }

    private final boolean isResetMode() {
        Bundle args = this.getArguments();
        boolean resetMode = false;
        if (args != null) {
            // Missing key reads as false, so without arguments the fragment runs in plain verify
            // mode.
            resetMode = args.getBoolean("pin:reset");
        }

        return resetMode;
    }

    public final boolean isPinCreate() {
        boolean ret = false;
        Bundle b = this.getArguments();
        if (b != null) {
            ret = b.getBoolean("is_pin_create", false);
        }

        return ret;
    }

    /**
     * When true, a correct PIN or biometric success turns the PIN session off and dismisses
     * without clearing input, and onResume installs the Back-key handler.
     */
    private final boolean isShowDialog() {
        return this.getArguments() != null && this.getArguments().getBoolean("show:dialog");
    }

    private final void setupResetClick() {
        View button = this.resetButton;
        if (button != null) {
            PinFragment fragment = this;
            button.setOnClickListener(view -> onResetButtonClick(fragment, view));
        }

    }

    private final void resetStep() {
        this.pinStep = 0;
    }

    private final void incrementStep() {
        ++this.pinStep;
    }

    private final void updatePinBoxes(int count) {
        // count is the index of the last filled box, that is text length minus one. Length 3 gives
        // count 2 and fills boxes 0 to 2. Length 0 gives -1 and changes nothing, so emptied boxes
        // are cleared only by clearPinViews.
        if ((count >= 0 && count < 4) && count >= 0) {
            int index = 0;

            while(true) {
                ((ImageView)this.pinBoxes.get(index)).setImageDrawable(this.labelDrawable);
                if (index == count) {
                    return;
                }

                ++index;
            }
        }

    }

    /**
     * A wrong PIN only clears the input, with no message. A correct one clears the stored PIN in
     * reset mode, ends the PIN session in show-dialog mode, or otherwise clears, dismisses, and
     * calls onPinDismissed unless "was:pin_reset" is set.
     */
    private final void checkEnteredPin(String pin) {
        if (this.getAppStorage().checkPin(pin)) {
            if (this.isResetMode()) {
                this.getAppStorage().clearPin();
                this.resetInput();
                this.dismiss();
            } else if (this.isShowDialog()) {
                Logger.logFormatted("Dismissing dialog");
                this.getAppStorage().setPinSessionEnabled(false);
                this.dismiss();
            } else {
                this.resetInput();
                this.dismiss();
                if (!this.wasPinReset()) {
                    this.onPinDismissed();
                }

            }
        } else {
            this.resetInput();
        }
    }

    private final void savePin() {
        // Stores the confirmation entry, which onPinEntered has just found equal to firstPin.
        this.getAppStorage().setPin(this.currentPin);
    }

    private final boolean wasPinReset() {
        Bundle args = this.getArguments();
        boolean wasReset = false;
        if (args != null) {
            wasReset = args.getBoolean("was:pin_reset");
        }

        return wasReset;
    }

    private final void onPinEntered() {
        // Trace: the first entry "1234" moves pinStep 0→1, copies it to firstPin, clears the input
        // and asks again. Then "1234" moves pinStep 1→2, matches, saves and dismisses. "1243"
        // instead clears the input, restores the enter-PIN title, shows a toast and sets pinStep
        // back to 0, so the next entry starts over as a first entry.
        this.incrementStep();
        if (this.pinStep != 1) {
            String firstPin = this.firstPin;
            String savedPin = this.currentPin;
            if (Intrinsics.areEqual(firstPin, savedPin)) {
                this.savePin();
                this.onPinCreated();
            } else {
                this.resetInput();
                TextView title = this.titleView;
                if (title != null) {
                    title.setText(R.string.enter_pin);
                }

                Logger.logError("Maps are not equal");
                this.showPinMismatchError();
                this.resetStep();
            }

        } else {
            this.firstPin = this.currentPin;
            this.resetInput();
            TextView title = this.titleView;
            if (title != null) {
                title.setText(R.string.reenter_pin);
            }

        }
    }

    private final void onPinCreated() {
        Analytics analytics = this.getAnalyticsManager();
        FragmentActivity activity = this.getActivity();
        // Logs the creation through analytics before closing the dialog.
        analytics.logFormatted("pin created", activity);
        this.dismiss();
    }

    /**
     * Registers the key listener that onPause removes, and rebuilds the prompt on every resume
     * because onPause drops it.
     */
    public void onResume() {
        super.onResume();
        Logger.trace();
        this.updateResetButton();
        this.updateBiometricButton();
        NumericKeyboard numericKeyboard = this.keyboard;
        if (numericKeyboard != null) {
            numericKeyboard.addKeyListener((NumericKeyboard.OnKeyPressedListener)this);
        }

        this.onPinViewsReady();
        if (this.isShowDialog()) {
            this.setupDialogKeyListener();
        }

        // Authentication callbacks run on the main thread executor.
        Executor executor = ContextCompat.getMainExecutor(this.requireContext());
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        Intrinsics.checkNotNullParameter(errString, "errString");
                        super.onAuthenticationError(errorCode, errString);
                        // Posts the key visibility update to the main-thread handler.
                        PinFragment.this.handler.post(updateRunnable(errorCode, PinFragment.this));
                        PinFragment.this.resetInput();
                        PinFragment.this.currentPin = null;
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        PinFragment.this.resetInput();
                        PinFragment.this.currentPin = null;
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        super.onAuthenticationSucceeded(result);
                        // Mirrors the show-dialog and default branches of checkEnteredPin.
                        // Biometric success never clears the stored PIN.
                        if (PinFragment.this.isShowDialog()) {
                            Logger.logFormatted("Dismissing dialog");
                            PinFragment.this.getAppStorage().setPinSessionEnabled(false);
                            PinFragment.this.dismiss();
                        } else {
                            PinFragment.this.resetInput();
                            PinFragment.this.dismiss();
                            if (!PinFragment.this.wasPinReset()) {
                                PinFragment.this.onPinDismissed();
                            }

                        }
                    }

                    // Hides the biometric key for error codes 1, 11 and 12, shows it otherwise
                    private final Runnable updateRunnable(int errorCode, PinFragment fragment) {
                        return () -> {
                            View button;
                            if (errorCode != 1 && errorCode != 11) {
                                if (errorCode != 12) {
                                    button = fragment.biometricButton;
                                    if (button != null) {
                                        button.setVisibility(View.VISIBLE);
                                    }

                                    return;
                                }
                            }

                            button = fragment.biometricButton;
                            if (button != null) {
                                button.setVisibility(View.INVISIBLE);
                            }

                        };
                    }
                };
        // Bound to this fragment, with callbacks delivered on the main executor created above.
        this.biometricPrompt = new BiometricPrompt(this, executor, callback);
        BiometricPrompt.PromptInfo.Builder builder = (new BiometricPrompt.PromptInfo.Builder()).setTitle((CharSequence)this.getString(R.string.enter_chaos_control)).setNegativeButtonText((CharSequence)this.getString(R.string.cancel));
        // Passive biometrics such as face unlock then succeed without an extra confirm tap.
        builder.setConfirmationRequired(false);
        BiometricPrompt.PromptInfo info = builder.build();
        Intrinsics.checkNotNullExpressionValue(info, "Builder()\n              …\n                .build()");
        this.promptInfo = info;

        // Starts biometric authentication without a key press only when verifying an existing PIN.
        if (!isPinCreate() && !isResetMode()) {
            BiometricPrompt prompt = this.biometricPrompt;
            if (prompt != null) {
                BiometricPrompt.PromptInfo currentInfo = this.promptInfo;
                if (currentInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
                }

                prompt.authenticate(currentInfo);
            }

        }
    }

    private final void updateResetButton() {
        View button;
        // The reset key is usable only in verify mode. It is invisible while creating or resetting
        // a PIN.
        if (!this.isPinCreate() && !this.isResetMode()) {
            button = this.resetButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }

        } else {
            button = this.resetButton;
            if (button != null) {
                button.setVisibility(View.INVISIBLE);
            }

        }
    }

    private final void updateBiometricButton() {
        View button;
        // Same rule as updateResetButton, applied to the biometric key.
        if (!this.isPinCreate() && !this.isResetMode()) {
            button = this.biometricButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }

        } else {
            button = this.biometricButton;
            if (button != null) {
                button.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    protected boolean allowStateLoss() {
        return true;
    }

    private final void setupDialogKeyListener() {
        Logger.trace();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            PinFragment fragment = this;
            // The Back-key rule in onDialogKey is installed only for show-dialog mode, and only
            // when a dialog exists.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(fragment, dialogInterface, keyCode, event));
        }

    }

    private final void showPinMismatchError() {
        FragmentActivity activity = this.getActivity();
        Toast.makeText(activity, R.string.pin_mismatch_error, Toast.LENGTH_SHORT).show();
    }

    private final void showResetDialog() {
        // create already marks the dialog non-cancelable, so the setCancelable(true) below must
        // come after it to let the user back out. manager is null when the fragment is detached.
        PinFragment.ResetDialogFragment dialog = PinFragment.ResetDialogFragment.Companion.create(33, (String)null, this.getString(R.string.reset_warning),
            this.getDatabaseManager(), this.getAppStorage());
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setNegativeTextRes(R.string.cancel);
        FragmentActivity activity = this.getActivity();
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : null;
        dialog.showIn(manager);
    }

    public void onPause() {
        super.onPause();
        // Dropping the prompt makes key 12 do nothing while paused; onResume builds a new one.
        this.biometricPrompt = null;
        NumericKeyboard numericKeyboard = this.keyboard;
        if (numericKeyboard != null) {
            numericKeyboard.removeKeyListener((NumericKeyboard.OnKeyPressedListener)this);
        }

    }

    public void onSaveInstanceState(@NonNull Bundle arg0) {
        Intrinsics.checkNotNullParameter(arg0, "arg0");
        super.onSaveInstanceState(arg0);
        // State goes into the arguments bundle rather than outState, because restoreState reads it
        // back from the arguments after recreation.
        Bundle args = this.getArguments();
        if (args != null) {
            args.putString("first:pin", this.firstPin);
        }

        args = this.getArguments();
        if (args != null) {
            EditText input = this.pinInput;
            args.putString("current:pin", String.valueOf(input != null ? input.getText() : null));
        }

    }

    private final void onResetClicked() {
        // A reset is refused while a sync is running; a long toast asks the user to wait instead.
        if (this.getSyncManager().isSyncing()) {
            FragmentActivity activity = this.getActivity();
            Toast.makeText(activity, R.string.wait_sync_end_message, Toast.LENGTH_LONG).show();
        } else {
            this.showResetDialog();
        }

    }

    // Key 11 clears the input, key 12 starts biometric authentication
    public void onKeyPressed(int key) {
        switch(key) {
            case 11:
                this.resetInput();
                break;
            case 12:
                BiometricPrompt prompt = this.biometricPrompt;
                if (prompt != null) {
                    BiometricPrompt.PromptInfo info = this.promptInfo;
                    if (info == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
                    }

                    prompt.authenticate(info);
                }
                break;
            default:
                EditText input = this.pinInput;
                String currentText;
                if (input != null) {
                    Editable text = input.getText();
                    if (text != null) {
                        currentText = text.toString();
                    } else {
                        currentText = null;
                    }
                } else {
                    currentText = null;
                }

                int length = String.valueOf(currentText).length();
                // Appends only while fewer than four characters are present. For example "123"
                // plus key 4 gives "1234", which starts the delayed check, and a fifth press is
                // ignored.
                if (length < 4) {
                    input = this.pinInput;
                    if (input != null) {
                        input.append((CharSequence)String.valueOf(key));
                    }
                }
        }
    }

    private final void onPinDismissed() {
    }

    private final void resetInput() {
        PinFragment fragment = this;
        // Clearing is posted rather than done inline, so it runs after the current callback, such
        // as the handler or watcher, has returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> clearPinViews(fragment));
    }

    @NonNull
    public final GtdRepository getDatabaseManager() {
        // Returns the injected field, or throws if injection has not run yet.
        GtdRepository x = this.databaseManager;
        if (x == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseManager");
        }

        return x;
    }

    @NonNull
    public final AppSettings getAppStorage() {
        AppSettings x = this.appStorage;
        if (x == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
        }

        return x;
    }

    @NonNull
    public final Analytics getAnalyticsManager() {
        Analytics x = this.analyticsManager;
        if (x == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        }

        return x;
    }

    @NonNull
    public final AppExecutors getAppExecutors() {
        AppExecutors x = this.appExecutors;
        if (x == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        return x;
    }

    @NonNull
    public final SyncManager getSyncManager() {
        SyncManager x = this.syncManager;
        if (x == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncManager");
        }

        return x;
    }

    static {
        pinLabelIds = new int[]{R.id.pinBoxLabel1, R.id.pinBoxLabel2, R.id.pinBoxLabel3, R.id.pinBoxLabel4};
    }

    public PinFragment() {
        // Capacity matches the four boxes added by collectLabels.
        this.pinBoxes = (List)(new ArrayList(4));
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper) {
            // Message 1 is sent shortly after the fourth digit was entered
            public void handleMessage(@NonNull Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Create mode goes to the two-entry flow, and every other mode checks the entry
                // against the stored PIN.
                if (msg.what == 1) {
                    if (PinFragment.this.isPinCreate()) {
                        Logger.logFormatted("Created pin");
                        PinFragment.this.onPinEntered();
                    } else {
                        Logger.logFormatted("Entered pin");
                        PinFragment.this.checkEnteredPin(PinFragment.this.currentPin);
                    }
                }

                super.handleMessage(msg);
            }
        };
    }

    private static final void onResetButtonClick(PinFragment fragment, View v) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.onResetClicked();
    }

    private static final boolean onDialogKey(PinFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // In verify mode with a stored PIN, Back exits the
        // app instead of closing the dialog, and the event is consumed. Otherwise default handling
        // applies.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (fragment.getAppStorage().hasPin() && !fragment.isPinCreate() && !fragment.isResetMode()) {
            FragmentActivity activity = fragment.getActivity();
            PinProtectedActivity pinActivity;
            if (activity instanceof PinProtectedActivity) {
                pinActivity = (PinProtectedActivity)activity;
            } else {
                pinActivity = null;
            }

            if (pinActivity != null) {
                pinActivity.exitApp();
            }

            return true;
        } else {
            return false;
        }
    }

    private static final void clearPinViews(PinFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        EditText input = fragment.pinInput;
        if (input != null) {
            // Setting empty text fires PinTextWatcher with length 0, which leaves the boxes
            // untouched, so the loop below blanks each one explicitly.
            input.setText((CharSequence)"");
        }

        Iterator<ImageView> iterator = fragment.pinBoxes.iterator();

        while(iterator.hasNext()) {
            ImageView next = iterator.next();
            next.setImageDrawable((Drawable)null);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Confirmation dialog for wiping all local data. It is given the repository and settings
     * directly instead of reading them from the fragment.
     */
    public static final class ResetDialogFragment extends AlertDialogFragment {
        @NonNull
        public static final PinFragment.ResetDialogFragment.Companion Companion = new PinFragment.ResetDialogFragment.Companion((DefaultConstructorMarker)null);

        @NonNull
        private final GtdRepository databaseManager;
        @NonNull
        private final AppSettings appStorage;

        public ResetDialogFragment(@NonNull GtdRepository databaseManager, @NonNull AppSettings appStorage) {
            Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
            Intrinsics.checkNotNullParameter(appStorage, "appStorage");
            this.databaseManager = databaseManager;
            this.appStorage = appStorage;
            this.setListener(new AlertDialogFragment.AlertDialogListener() {

                @Override
                public void onPositiveClick() {
                    // Wipes the database first, then turns off login and sync, sets both sync
                    // timestamps to -1, and clears the PIN before restarting the app.
                    ResetDialogFragment.this.databaseManager.resetDatabase(ResetDialogFragment.this.requireContext());
                    ResetDialogFragment.this.appStorage.setLoggedIn(false);
                    ResetDialogFragment.this.appStorage.setSyncEnabled(false);
                    ResetDialogFragment.this.appStorage.setLastSyncTime(-1L);
                    ResetDialogFragment.this.appStorage.setLastSyncAttempt(-1L);
                    ResetDialogFragment.this.appStorage.clearPin();
                    this.openMainActivity();
                    ResetDialogFragment.this.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    ResetDialogFragment.this.dismiss();
                }

                private void openMainActivity() {
                    Intent main = new Intent(ResetDialogFragment.this.getActivity(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so
                    // MainActivity starts alone on a fresh stack.
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ResetDialogFragment.this.startActivity(main);
                }
            });
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Stores title and id in the arguments and makes the dialog non-cancelable by default;
             * callers may override that afterwards.
             */
            private final void setup(int id, String title, String message, PinFragment.ResetDialogFragment dialog) {
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putInt("id", id);
                dialog.setArguments(args);
                dialog.setMessage(message);
                dialog.setCancelable(false);
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            @NonNull
            public final PinFragment.ResetDialogFragment create(int id, @Nullable String title, @NonNull String message, @NonNull GtdRepository databaseManager,
                @NonNull AppSettings appStorage) {
                Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
                Intrinsics.checkNotNullParameter(appStorage, "appStorage");
                PinFragment.ResetDialogFragment resetFragment = new PinFragment.ResetDialogFragment(databaseManager, appStorage);
                setup(id, title, message, resetFragment);
                return resetFragment;
            }
        }
    }

    private final class PinTextWatcher implements TextWatcher {

        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        /**
         * Runs for every change, including the clear done by clearPinViews.
         */
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
            int len = s.length();
            PinFragment.this.updatePinBoxes(len - 1);
            // Only an exact length of four stores the pin and schedules message 1. The 300 ms
            // delay leaves the fourth filled box on screen before the check clears the input.
            if (len == 4) {
                PinFragment.this.currentPin = s.toString();
                Message msg = new Message();
                msg.what = 1;
                PinFragment.this.handler.sendMessageDelayed(msg, 300L);
            }
        }

        public void afterTextChanged(@NonNull Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public PinTextWatcher() {
        }
    }
}
