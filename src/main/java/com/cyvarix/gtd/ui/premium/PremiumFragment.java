/*
 * Shows a premium purchase screen with two buy buttons and one action icon, and runs the billing
 * flow behind them. onCreateView inflates the binding and looks up the NavController. It disables
 * both buttons and wires the icon; onActivityCreated later enables the buttons and points both at
 * startPurchaseFlow. Purchase results are posted to the main executor, which opens either a
 * success dialog or a cannot-connect dialog. The binding must exist before any helper that touches
 * it runs, or Intrinsics throws an UninitializedPropertyAccessException naming fragmentBinding.
 */
package com.cyvarix.gtd.ui.premium;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.databinding.DetailsPanelBinding;
import app.dialog.AlertDialogFragment;
import app.dialog.PaymentSuccessDialog;
import app.di.Injectable;
import com.cyvarix.gtd.app.AppExecutors;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.util.AppInfo;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The four public fields are filled in from outside after construction, since the fragment
 * implements Injectable. Each one's getter throws an UninitializedPropertyAccessException while
 * the field is still null.
 */
public final class PremiumFragment extends Fragment implements Injectable {
    /**
     * Companion holds no state. Its DefaultConstructorMarker constructor only delegates to the private no-arg one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Read only by the action icon in tutorial mode, through hasPin.
     */
    public AppSettings appStorage;

    /**
     * Hosts the purchase, handles lockApp and subscription navigation, and supplies the fragment
     * manager for the cannot-connect dialog.
     */
    public MainActivity mainActivity;

    /**
     * Provides the main executor that both purchase callbacks post to.
     */
    public AppExecutors appExecutors;

    public BillingDataSource billingDataSource;

    /**
     * Assigned in onCreateView and null before it. Every reader checks it and throws naming this
     * field.
     */
    private DetailsPanelBinding fragmentBinding;

    /**
     * The cannot-connect dialog reads this through getNavController and pops the back stack only
     * if the value is non-null.
     */
    private NavController navController;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the binding already exists when the buttons are enabled and
        // wired here.
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing source handles the result first; the base class sees it only when
        // onActivityResult returns false.
        if (!getBillingDataSource().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the returned root is attached by the fragment machinery.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_premium, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo\u2026remium, container, false)");

        // The generated binding for fragment_premium is cast to DetailsPanelBinding, so a binding
        // of any other type throws ClassCastException here.
        fragmentBinding = (DetailsPanelBinding) inflated;
        navController = NavHostFragment.Companion.findNavController(this);

        // Both buy buttons stay disabled until onActivityCreated, so no purchase can start before
        // then.
        setButtonsEnabled(false);
        // The icon gets its listener now, unlike the buy buttons, which are wired later.
        setupActionButton();

        ViewDataBinding binding = fragmentBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
        }

        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
        return root;
    }

    private final void setupClickListeners() {
        setButtonsEnabled(true);

        DetailsPanelBinding detailsPanelBinding = this.fragmentBinding;
        DetailsPanelBinding detailsPanelBinding2 = null;

        if (detailsPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            detailsPanelBinding = null;
        }

        // Both buttons lead to the same purchase flow; the two handlers differ only in name.
        detailsPanelBinding.firstButton.setOnClickListener(view -> onPremiumClick(this, view));

        DetailsPanelBinding detailsPanelBinding3 = this.fragmentBinding;
        if (detailsPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        } else {
            detailsPanelBinding2 = detailsPanelBinding3;
        }

        detailsPanelBinding2.secondButton.setOnClickListener(view -> onPremiumButtonClick(this, view));
    }

    private static final void onPremiumClick(PremiumFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startPurchaseFlow();
    }

    private static final void onPremiumButtonClick(PremiumFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startPurchaseFlow();
    }

    private static final void onActionButtonClick(PremiumFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // With is:tutorial set, the icon locks the app when a PIN exists and opens the
        // subscription screen when none does. Without it, the icon pops the back stack if a
        // controller was found, and otherwise does nothing.
        if (fragment.isTutorial()) {
            if (fragment.getAppStorage().hasPin()) {
                fragment.goToMainScreen();
            } else {
                fragment.showUpgradeInfo();
            }
        } else if (fragment.navController != null) {
            NavController navController = fragment.navController;
            Intrinsics.checkNotNull(navController);
            navController.popBackStack();
        }
    }

    private final void showPaymentSuccessDialog() {
        AlertDialogFragment successDialog = PaymentSuccessDialog.Companion.create(
                getString(R.string.success_payment_text));

        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");

        // Shown through the child fragment manager under the tag alert_dialog, so the dialog
        // belongs to this fragment.
        successDialog.commitWithTransition(childFragmentManager, "alert_dialog", true);
    }

    private final void showCannotConnectDialog() {
        // The message resource follows the store check: one text for Play Store builds and another
        // for AppGallery builds.
        String string = getString(AppInfo.isPlayStore()
                ? R.string.cannot_connect_message_play_store
                : R.string.cannot_connect_message_app_gallery);
        Intrinsics.checkNotNullExpressionValue(string, "getString(if (isPlayStor\u2026nect_message_app_gallery)");

        // No title is given, only the message.
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(null, string);
        dialog.setCancelable(true);
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                // The outer fragment's controller is reached through the static accessor. OK
                // leaves the screen only when a controller exists.
                NavController navController = PremiumFragment.getNavController(PremiumFragment.this);
                if (navController != null) {
                    navController.popBackStack();
                }
            }
        });

        // Unlike the success dialog, this one goes into the activity's fragment manager.
        dialog.showIn(this.getMainActivity().getSupportFragmentManager());
    }

    private final void setButtonsEnabled(boolean enabled) {
        DetailsPanelBinding detailsPanelBinding = this.fragmentBinding;
        DetailsPanelBinding detailsPanelBinding2 = null;

        if (detailsPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            detailsPanelBinding = null;
        }

        detailsPanelBinding.firstButton.setEnabled(enabled);

        DetailsPanelBinding detailsPanelBinding3 = this.fragmentBinding;
        if (detailsPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        } else {
            detailsPanelBinding2 = detailsPanelBinding3;
        }

        detailsPanelBinding2.secondButton.setEnabled(enabled);
    }

    private final boolean isTutorial() {
        Bundle arguments = getArguments();
        // Missing arguments or a missing key both give false, so the screen defaults to
        // non-tutorial behaviour.
        return arguments != null ? arguments.getBoolean("is:tutorial") : false;
    }

    private final void showUpgradeInfo() {
        Navigator.toSubscription(getMainActivity(), null);
    }

    private final void goToMainScreen() {
        // In tutorial mode with a PIN already set, the icon locks the app instead of navigating.
        getMainActivity().lockApp();
    }

    /**
     * Buys the universal tier with an empty extra-product array. Both outcomes are handed to the
     * main-thread executor before any dialog is shown.
     */
    private final void startPurchaseFlow() {
        // Passes the activity as host, the universal tier as the product and an empty
        // extra-product array.
        getBillingDataSource().launchPurchase(
                getMainActivity(),
                getBillingDataSource().getUniversalTier(),
                new String[0],
                new BillingDataSource.PurchaseCallback() {
                    @Override
                    public void onFailure() {
                        Executor executor = PremiumFragment.this.getAppExecutors().getMainExecutor();
                        // The fragment is captured in a local so the posted lambda can call the
                        // static helper with it.
                        PremiumFragment fragment = PremiumFragment.this;

                        executor.execute(() -> {
                            Intrinsics.checkNotNullParameter(fragment, "this$0");
                            PremiumFragment.showConnectionError(fragment);
                        });
                    }

                    @Override
                    public void onSuccess() {
                        Executor executor = PremiumFragment.this.getAppExecutors().getMainExecutor();
                        PremiumFragment fragment = PremiumFragment.this;

                        executor.execute(() -> {
                            Intrinsics.checkNotNullParameter(fragment, "this$0");
                            PremiumFragment.showPaymentSuccess(fragment);
                        });
                    }
                });
    }

    private final void setupActionButton() {
        DetailsPanelBinding binding = fragmentBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
        }

        binding.iconImage.setOnClickListener(view -> onActionButtonClick(this, view));
    }

    /**
     * These static helpers give the anonymous callback and listener classes access to private
     * members.
     */
    public static final void showConnectionError(PremiumFragment fragment) {
        fragment.showCannotConnectDialog();
    }

    public static final NavController getNavController(PremiumFragment fragment) {
        return fragment.navController;
    }

    public static final void showPaymentSuccess(PremiumFragment fragment) {
        fragment.showPaymentSuccessDialog();
    }

    /**
     * Each getter returns the injected field when it is set. Otherwise Intrinsics throws, so the
     * final return null is never reached.
     */
    public final AppSettings getAppStorage() {
        AppSettings appSettings = this.appStorage;
        if (appSettings != null) {
            return appSettings;
        }

        Intrinsics.throwUninitializedPropertyAccessException("appStorage");

        return null;
    }

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            return mainActivity;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");

        return null;
    }

    public final AppExecutors getAppExecutors() {
        AppExecutors appExecutors = this.appExecutors;
        if (appExecutors != null) {
            return appExecutors;
        }

        Intrinsics.throwUninitializedPropertyAccessException("appExecutors");

        return null;
    }

    public final BillingDataSource getBillingDataSource() {
        BillingDataSource billingDataSource = this.billingDataSource;
        if (billingDataSource != null) {
            return billingDataSource;
        }

        Intrinsics.throwUninitializedPropertyAccessException("billingDataSource");

        return null;
    }
}
