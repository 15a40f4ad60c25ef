/*
 * Runs the premium purchase screen. onCreateView injects the buttons and disables buy; if premium
 * is already owned the button reads as purchased. Otherwise a BillingClient is created, a progress
 * dialog stays up while it sets up, and the buy button is wired. startPurchase launches the
 * billing flow tagged with this instance's requestId, and results return through onActivityResult
 * and the listener objects. onPurchaseResult updates the button, stores the purchase state and
 * moves on to LoginActivity, and onDestroy releases the billing client.
 */
package com.cyvarix.gtd.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.LoginActivity;
import com.cyvarix.gtd.MainActivity;
import com.cyvarix.gtd.PinActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.billing.BillingClient;
import com.cyvarix.gtd.billing.PurchaseResult;
import com.cyvarix.gtd.fragments.base.BasePurchaseFragment;
import com.cyvarix.gtd.premium.PremiumManager;
import com.cyvarix.gtd.utils.DatePickerHelper;
import com.cyvarix.gtd.utils.Logger;
import com.cyvarix.gtd.utils.PurchaseStatus;
import com.cyvarix.gtd.ui.dialogs.ResultDialog;

import java.util.UUID;

public class PremiumFragment extends BasePurchaseFragment implements View.OnClickListener {

  @InjectView(R.id.buy_button)
  protected TextView mBuyButton;
  @InjectView(R.id.to_app_btn )
  protected TextView mGotoAppButton;

  private ProgressDialog progressDialog;
  /**
   * Random for each instance and sent as the purchase payload. matchesRequest accepts only results
   * carrying this exact value.
   */
  private String requestId = UUID.randomUUID().toString();
  BillingClient billing;
  /**
   * Gates onPurchaseResult: while this is false, a result only hides the progress dialog.
   */
  boolean purchaseRequested;

  BillingClient.BillingCallback purchaseListener = new PurchaseListener(PremiumFragment.this);
  BillingClient.BillingListener restoreListener = new RestoreListener(PremiumFragment.this);

  private void showResultDialog(Intent intent, boolean isSuccess) {
    ResultDialog.newInstance(intent, isSuccess, getString(R.string.success_payment_text))
            .show(getChildFragmentManager(), "alert_dialog", true);
  }

  private void trackPurchase(PurchaseResult result) {
    try {
      com.d.h.a().a("purchase",
          new com.d.b_2("premium", result.getOrderId(), null, null, null, null), 1.0,
          null,
          result.getToken());
    } catch (Throwable e) {
      // tracking failures are ignored
    }
  }

  private void setupGotoAppButton() {
    mGotoAppButton.setOnClickListener(new GotoAppListener(PremiumFragment.this));
  }

  /**
   * Only the non-premium branch creates billing, which is why onDestroy checks it for null.
   */
  private void setupBuyButton() {

    if (PremiumManager.isPremium()) {
      mBuyButton.setText(R.string.purchased);
      mBuyButton.setEnabled(false);
    } else {
      billing = new BillingClient(getActivity());
      setLoading(true);
      billing.startSetup(new BillingReadyListener(PremiumFragment.this));
      mBuyButton.setOnClickListener(new BuyClickListener(PremiumFragment.this));
    }
  }

  @Override
  public int getRequestCode() {
    return -1;
  }

  @Override
  public boolean isPremiumOnly() {
    return false;
  }

  protected int getLayoutId() {
    return R.layout.fragment_premium;
  }

  @Override
  protected int getDefaultTab() {
    return 0;
  }

  @Override
  protected void onContentReady() {
  }

  void showConnectionError() {
    AlertDialog.Builder builder = DatePickerHelper.createDialogBuilder(getActivity());

    builder.setMessage(getString(R.string.cannot_connect_message));
    builder.setNeutralButton(R.string.ok, new OkClickListener(PremiumFragment.this));

    builder.create().show();
  }

  /**
   * Builds a new cancelable dialog only when none is showing. Repeated calls while loading keep
   * the first dialog and its message.
   */
  protected void showProgress(int messageId) {
    if ((progressDialog == null) || !progressDialog.isShowing()) {
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(new ProgressCancelListener(PremiumFragment.this));
      progressDialog.setMessage(getString(messageId));
      progressDialog.show();
    }
  }

  /**
   * Logs the error text, then shows the generic connection message whatever the error was.
   */
  void showError(String error) {
    Logger.e("Error: [%s]", new Object[]{error});
    showConnectionError();
  }

  void setLoading(boolean loading) {
    if (loading) {
      showProgress(R.string.wait_message);
    } else {
      dismissProgress();
    }
  }

  /**
   * Copies the extras of the hosting activity's intent into the new intent, as openPin does too.
   */
  final void openMain() {
    Intent intent = new Intent();

    intent.setClass(getActivity(), MainActivity.class);
    intent.putExtras(getActivity().getIntent());
    startActivity(intent);
  }

  final void openPin() {
    Intent intent = new Intent();

    intent.setClass(getActivity(), PinActivity.class);
    intent.putExtras(getActivity().getIntent());
    startActivity(intent);
  }

  /**
   * On success the button is disabled and the purchased state saved before either path runs.
   * Example: a restored purchase shows the result dialog whether it succeeded or failed. A new
   * successful purchase opens LoginActivity and finishes the current activity, and a new failed
   * one does nothing beyond hiding progress.
   */
  public void onPurchaseResult(boolean result, boolean isRestored) {
    setLoading(false);
    if (purchaseRequested) {
      if (result) {
        mBuyButton.setText(R.string.purchased);
        mBuyButton.setEnabled(false);
        PremiumManager.setPurchaseState(PurchaseStatus.PurchaseState.PURCHASED);
      }

      Intent intent = new Intent();

      intent.setClass(getActivity(), LoginActivity.class);

      if (isRestored) {
        showResultDialog(intent, result);
      } else if (result) {
        startActivity(intent);
        getActivity().finish();
      }
    }
  }

  /**
   * False for a null result or a missing payload, so only results tagged by this instance match.
   */
  boolean matchesRequest(PurchaseResult result) {
    return (result != null) && (result.getDeveloperPayload() != null) && result.getDeveloperPayload().equals(requestId);
  }

  /**
   * False when no arguments were given.
   */
  final boolean isTutorial() {
    return (getArguments() != null) && getArguments().getBoolean("is:tutorial");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hides progress first. Results the billing client does not claim go to the superclass.
    setLoading(false);
    if (!billing.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  protected void dismissProgress() {
    if ((progressDialog != null) && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent. Injection must come before the setup calls because they use the
    // buttons. Buy stays disabled here, and setupBuyButton's premium branch keeps it that way.
    View root = inflater.inflate(getLayoutId(), null);
    ButterKnife.inject(this, root);
    mBuyButton.setEnabled(false);
    setupGotoAppButton();
    setupBuyButton();
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Setting billing to null afterwards drops the reference to the released client.
    if (billing != null) {
      billing.dispose();
    }

    billing = null;
  }

  /**
   * Shows progress, then starts the flow with request code 10001 and requestId as the payload. If
   * launching throws, progress is hidden and the exception is dropped.
   */
  public void startPurchase() {
    setLoading(true);
    try {
      billing.launchPurchaseFlow(getActivity(), "chaos_control_sync_function", 10001, restoreListener,
          requestId);
    } catch (Exception e) {
      setLoading(false);
    }
  }
}
