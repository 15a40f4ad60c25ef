/*
 * Runs the purchase flow on the shared pay screen. onStart registers an AmazonPurchasingObserver
 * built on this activity with PurchasingManager, onResume asks PurchasingManager for the user id,
 * and the pay button sends a purchase request for the SKU in resources. checkPaidStatus is the way
 * out: once PurchaseStatus reports paid, it opens LoginActivity and finishes this screen.
 */
package com.cyvarix.gtd;

import android.content.Intent;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.cyvarix.gtd.billing.AmazonPurchasingObserver;
import com.cyvarix.gtd.purchase.PurchaseStatus;
import com.cyvarix.gtd.util.DebugConfig;

public class AmazonePayActivity extends BAsePayActivity {

    private String userId;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Closes any progress dialog first, whatever the outcome; if not paid, the user stays on this
     * screen.
     */
    public void checkPaidStatus() {
        dismissProgress();
        if (DebugConfig.DEBUG) {
            Log.e("isPaidEnabled ", PurchaseStatus.isPaid(this) + "");
        }
        if (PurchaseStatus.isPaid(this)) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new observer is registered on every onStart, which comes before onResume, so one is in
        // place before the user-id request below.
        PurchasingManager.registerObserver(new AmazonPurchasingObserver(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent again on every resume, not only the first one.
        PurchasingManager.initiateGetUserIdRequest();
    }

    @Override
    public void startPurchase() {
        if (DebugConfig.DEBUG) {
            Log.e("amazon", "starting purchase");
        }
        PurchasingManager.initiatePurchaseRequest(getString(R.string.amazon_sku));
    }
}
