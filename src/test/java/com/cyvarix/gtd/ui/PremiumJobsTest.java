/*
 * Drives the app's main activity under Robolectric to check the free-version limits, the premium
 * and subscription screens, the licence check and a paid purchase. Each test builds the activity,
 * reaches a screen through the drawer, a button or the navigator, and asserts on the current
 * fragment's views. The main looper is idled after every click so that posted fragment
 * transactions and callbacks have run before the next assertion. The repository, settings,
 * sign-up, login and waiting helpers are inherited from BackendStandIn. The nested PaidStore
 * shadow replaces the billing client in one test and keeps its purchases and acknowledgements in
 * static lists that the test reads back after each sale.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.main.account.AccountFragment;
import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment;
import com.cyvarix.gtd.ui.premium.PremiumFragment;
import com.cyvarix.gtd.ui.premium.SubscriptionFragment;
import com.cyvarix.gtd.ui.widgets.FloatingMenu;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.api.BackendStandIn;
import app.dialog.PaymentSuccessDialog;
import app.navigation.Navigator;

/** Free limits, the premium and subscription screens, the licence check and a paid store. */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest extends BackendStandIn {

    /**
     * Sets the welcome-screen setting to false before building the activity; the tutorial test,
     * which skips this call, gets the tutorial instead.
     */
    private MainActivity launch() {
        settings.setWelcomeScreenShown(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before the caller inspects the current fragment.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks a drawer entry by view id, then idles so the navigation it triggers has completed.
     */
    private static void open(MainActivity activity, int drawerEntry) {
        activity.findViewById(drawerEntry).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View view(MainActivity activity, int id) {
        // Searches only the current fragment's view, so a dialog's or another screen's view with
        // the same id is not returned; a fragment without a view throws NullPointerException here.
        return activity.getCurrentFragment().getView().findViewById(id);
    }

    private static void click(MainActivity activity, int id) {
        view(activity, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first FloatingMenu in a view tree, returning null when there is
     * none; for a view that is not a ViewGroup the loop condition fails at once.
     */
    private static FloatingMenu fab(View view) {
        if (view instanceof FloatingMenu) return (FloatingMenu) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FloatingMenu found = fab(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void freeLimitsShowTheRestrictionDialogThatLeadsToTheSubscriptionScreen() {
        // With 30 inbox tasks, 10 projects and 5 contexts saved, adding from the inbox, projects
        // or contexts screen must be refused by the restriction dialog, and its buy button must
        // lead to the subscription screen.
        MainActivity activity = launch();
        for (int i = 0; i < 30; i++) {
            Task task = new Task("Task " + i);
            task.projectId = repository.getInboxProject().id;
            repository.saveTask(task);
        }
        for (int i = 0; i < 10; i++) repository.saveProject(new GtdProject("Project " + i));
        for (int i = 0; i < 5; i++) repository.saveContext(new GtdContext("Context " + i));
        int[][] screens = {{R.id.inbox_dashboard, R.string.restriction_task_text_1},
                {R.id.projects_dashboard, R.string.restriction_project_text_1},
                {R.id.contexts_dashboard, R.string.restriction_context_text_1}};
        for (int[] screen : screens) {
            open(activity, screen[0]);
            // Presses the first child of the screen's floating menu; with the counts above, this
            // brings up the restriction dialog.
            fab(activity.getCurrentFragment().getView()).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RestrictionDialog");
            // On all three screens the message is formatted with the string 30 as its argument.
            assertEquals(activity.getString(screen[1], "30"), ((TextView) dialog.getView().findViewById(R.id.part_1)).getText().toString());
            dialog.getView().findViewById(R.id.buyButton).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getCurrentFragment() instanceof SubscriptionFragment);
            // The buy press must also dismiss the dialog rather than leave it over the
            // subscription screen.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("RestrictionDialog"));
        }
    }

    @Test
    public void withoutTheStoreTheScreensOfferNoProductsAndBuyingEndsUnpaid() {
        // No billing shadow is installed, so nothing here reports any prices.
        MainActivity activity = launch();
        open(activity, R.id.account_dashboard);
        assertEquals(View.VISIBLE, view(activity, R.id.freeVersion).getVisibility());
        // isShown is false if the view or any ancestor is hidden, so this holds however deeply the
        // all-platforms block is nested.
        assertFalse(view(activity, R.id.allPlatforms).isShown());
        assertEquals("30", ((TextView) view(activity, R.id.taskCountText)).getText().toString());
        assertEquals(View.VISIBLE, view(activity, R.id.get_premium_button).getVisibility());
        click(activity, R.id.get_premium_button);

        assertTrue(activity.getCurrentFragment() instanceof SubscriptionFragment);
        // No product price has arrived, so the monthly price stays empty and the saving label is
        // gone.
        assertEquals("", ((TextView) view(activity, R.id.oneMonthPrice)).getText().toString());
        assertEquals(View.GONE, view(activity, R.id.save_up_to).getVisibility());
        click(activity, R.id.subscriptionMonthly);
        assertTrue(activity.getCurrentFragment() instanceof SubscriptionFragment);
        // The failed purchase leaves the user on the subscription screen and shows no alert
        // dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert_dialog"));
        click(activity, R.id.btn_close);
        assertTrue(activity.getCurrentFragment() instanceof AccountFragment);

        // Opens PremiumFragment directly through Navigator, with extra:isInfo set to false in its
        // arguments.
        Bundle upgrade = new Bundle();
        upgrade.putBoolean("extra:isInfo", false);
        Navigator.toPremium(activity, upgrade);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getCurrentFragment() instanceof PremiumFragment);
        click(activity, R.id.buyButton1);
        assertTrue(activity.getCurrentFragment() instanceof PremiumFragment);
        // Pressing buy there changes neither the screen nor the premium state.
        assertFalse(BillingDataSource.INSTANCE.hasPremium());
    }

    @Test
    public void theTutorialPaywallContinuesToTheDailyPlan() {
        // Built without launch(), so the welcome setting is left as it is and the tutorial
        // appears; two Next presses reach a paywall whose arguments carry is:tutorial.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        click(activity, R.id.next);
        click(activity, R.id.next);
        assertTrue(activity.getCurrentFragment().requireArguments().getBoolean("is:tutorial"));
        click(activity, R.id.btn_close);
        assertTrue(activity.getCurrentFragment() instanceof DailyPlanFragment);
    }

    @Test
    public void signedInUserAsksTheServerWhichFindsNoLicence() {
        signUp();
        MainActivity activity = launch();
        open(activity, R.id.account_dashboard);
        // The spinner runs until the server has answered the licence check.
        await(() -> view(activity, R.id.pacmanIndicator).getVisibility() == View.GONE);
        // Once the server has answered, the account screen still shows the free version, with the
        // signed-in login in the current-login field.
        assertEquals(View.VISIBLE, view(activity, R.id.freeVersion).getVisibility());
        assertEquals(login, ((TextView) view(activity, R.id.currentLogin)).getText().toString());
        assertFalse(BillingDataSource.INSTANCE.hasPremium());
    }

    /** The store of this test: it connects, has prices, and sells what is bought, paid. */
    @Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
    public static class PaidStore {
        /**
         * Purchases the store holds; because the list is static, every client instance and every
         * later test in the same class loader sees it. launchBillingFlow adds to it, and
         * queryPurchasesAsync returns it for subscriptions only.
         */
        static final List<Purchase> owned = new ArrayList<>();
        /**
         * Purchase tokens passed to acknowledgePurchase; the test checks that this list stays
         * empty.
         */
        static final List<String> acknowledged = new ArrayList<>();
        /**
         * Product id written into the next purchase; the test sets it before pressing buy.
         */
        static String selling;
        /**
         * Per instance: false until startConnection has run, and isReady reports it.
         */
        private boolean ready;

        /**
         * Response code OK, used for every answer except a repeated purchase.
         */
        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        }

        @Implementation
        protected void startConnection(BillingClientStateListener listener) {
            ready = true;
            // The listener is called synchronously, so the client is already ready when the app's
            // startConnection call returns.
            listener.onBillingSetupFinished(ok());
        }

        @Implementation
        protected boolean isReady() {
            return ready;
        }

        @Implementation
        protected void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) throws JSONException {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                // Ids containing month cost 2,000,000 micros and all others 18,000,000;
                // premium_subscription_1_month_2 therefore gives $2.00, the monthly price the test
                // expects.
                long micros = sku.contains("month") ? 2_000_000 : 18_000_000;
                // Builds SkuDetails from JSON with the id, the requested type, the display price,
                // the micros and USD; the constructor can throw JSONException, hence the throws
                // clause.
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                        + "\",\"price\":\"$" + micros / 1_000_000 + ".00\",\"price_amount_micros\":" + micros
                        + ",\"price_currency_code\":\"USD\"}"));
            }
            // Answers synchronously for every requested id.
            listener.onSkuDetailsResponse(ok(), details);
        }

        @Implementation
        protected void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
            // In-app queries get a new empty list, so only subscriptions ever appear as owned.
            listener.onQueryPurchasesResponse(ok(), type.equals(BillingClient.SkuType.SUBS) ? owned : new ArrayList<>());
        }

        /** Sells once; buying what is owned answers ITEM_ALREADY_OWNED. Answers reach the app's listener later. */
        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws JSONException {
            // The answer is decided before the list changes: the first call answers OK and adds
            // one purchase, and later calls answer ITEM_ALREADY_OWNED and add nothing.
            int answer = owned.isEmpty() ? BillingClient.BillingResponseCode.OK : BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
            if (owned.isEmpty()) {
                // The purchase JSON carries token-1, purchaseState 0 and acknowledged false; the
                // second argument is the signature string the app checks.
                owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.cyvarix.gtd\",\"productId\":\"" + selling
                        + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "c2lnbmVk"));
            }
            // The app registered itself as the client's PurchasesUpdatedListener.
            new Handler(Looper.getMainLooper()).post(() -> BillingDataSource.INSTANCE.onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(answer).build(), owned));
            // The flow itself returns OK at once; the purchase result only arrives when the main
            // looper is next idled, which click does.
            return ok();
        }

        @Implementation
        protected void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            // Records the token before answering, so the test can tell whether the app
            // acknowledged the purchase.
            acknowledged.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(ok());
        }
    }

    /**
     * PaidStore shadows the billing client's implementation class; the billing package must be
     * instrumented for the shadow to take effect there.
     */
    @Test
    @Config(shadows = PaidStore.class, instrumentedPackages = "com.android.billingclient")
    public void aPaidStoreSaleIsRefusedBySignatureAndServer() {
        signUp();
        MainActivity activity = launch();
        open(activity, R.id.premium_layout);
        // The $2.00 comes from the shadow's 2,000,000 micros for the monthly id.
        assertEquals("$2.00", ((TextView) view(activity, R.id.oneMonthPrice)).getText().toString());
        assertEquals(activity.getString(R.string.save_up_to, 25), ((TextView) view(activity, R.id.save_up_to)).getText().toString());

        PaidStore.selling = "premium_subscription_1_month_2";
        click(activity, R.id.subscriptionMonthly);
        // First purchase: the shadow answered OK and now holds one purchase.
        assertEquals(1, PaidStore.owned.size());
        // The placeholder key fails every signature: the sale is neither acknowledged nor sent on.
        assertTrue(PaidStore.acknowledged.isEmpty());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert_dialog"));

        // Bought again, the store answers "already owned": the app reports success and sends the
        // receipt to the server, which refuses it, so the cannot-connect notice follows.
        click(activity, R.id.subscriptionMonthly);
        // The success dialog sits in the current fragment's child manager, while the later notice
        // is awaited on the activity's own manager.
        assertTrue(activity.getCurrentFragment().getChildFragmentManager().findFragmentByTag("alert_dialog") instanceof PaymentSuccessDialog);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        // Even after the second answer, nothing has been acknowledged and premium is still off.
        assertTrue(PaidStore.acknowledged.isEmpty());
        assertFalse(BillingDataSource.INSTANCE.hasPremium());
    }
}
