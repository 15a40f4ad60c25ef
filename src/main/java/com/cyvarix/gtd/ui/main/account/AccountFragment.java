/*
 * Renders the account screen: the logged-in user, a loading view, remaining free-tier counts and
 * one of several premium or subscription layouts, plus buttons for login, registration, logout,
 * paywall and subscription management. On resume it registers a "broadcast_sync" receiver and a
 * SyncManager listener, both removed on pause, then asks BillingDataSource to restore purchases.
 * That callback, on success or failure, hides the loading view, rebuilds toolbar, listeners and
 * limit counts, and picks a layout in updateAccountState. Sync events from the receiver or
 * listener re-run refreshUi, and logout clears stored credentials, the database and several
 * singleton managers before redrawing and restoring purchases again. View methods write through
 * fragmentBinding, so they need onCreateView to have run.
 */
package com.cyvarix.gtd.ui.main.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.login.LoginActivity;
import com.cyvarix.gtd.ui.main.NavigationFragment;

import app.databinding.ScreenLoadingBinding;
import app.di.Injectable;
import app.database.GtdRepository;
import account.LogoutDialogFragment;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.sorting.FavoritesManager;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.sorting.SortedListManager;
import app.sync.SyncManager;
import app.util.DateUtils;
import app.util.HtmlUtils;
import app.util.UiUtils;

/**
 * Acts as its own SyncManager listener, so sync completion reaches onFinished both through
 * SyncManager callbacks and through the "broadcast_sync" receiver.
 */
public final class AccountFragment extends Fragment implements Injectable, SyncManager.SyncListener {

    /**
     * The same tag is used to show the logout dialog and to find it again in logout, so the two
     * must stay equal.
     */
    private static final String FRAGMENT_CONTROL = "AccountControlFragment";
    /**
     * Created once in onCreate; the same instance must be passed to register in onResume and
     * unregister in onPause, or the unregister would not match.
     */
    private SyncReceiver syncReceiver;

    public MainActivity mainActivity;

    public GtdRepository databaseManager;

    public AppSettings appStorage;

    public BillingDataSource billingDataSource;

    public SyncManager syncManager;
    /**
     * Null until onCreateView runs; every show/hide helper dereferences it without a check.
     */
    private ScreenLoadingBinding fragmentBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onResume so each resume/pause pair registers and unregisters
        // one shared instance.
        syncReceiver = new SyncReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the fragment_account layout; the binding class is cast, so the layout's
        // generated binding must be compatible with ScreenLoadingBinding.
        fragmentBinding = (ScreenLoadingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        // Shows the stored user at once; updateAccountEmail later rewrites this text, or clears it
        // when logged out.
        fragmentBinding.secondValueText.setText(getAppStorage().getLoggedUser());
        return fragmentBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and only printed rather than crashing the pause.
        try {
            getMainActivity().unregisterReceiver(syncReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Removing the listener here means no sync callbacks touch views while the fragment is
        // paused.
        getSyncManager().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setNavigation(NavigationFragment.NavigationItem.ACCOUNT);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only in-app
        // "broadcast_sync" intents reach SyncReceiver.
        ContextCompat.registerReceiver(getMainActivity(), syncReceiver, new IntentFilter("broadcast_sync"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getSyncManager().addListener(this);
        // Passes false as the progress flag to restorePurchases; refreshAccount shows its own
        // loading view regardless.
        refreshAccount(false);
        refreshUi();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished(int changedEntriesCount) {
        // When logged out, purchase state is restored again after a sync; when logged in, only the
        // redraw below runs.
        if (!getAppStorage().isLoggedIn()) {
            refreshAccount(false);
        }

        refreshUi();
    }

    /**
     * Hides all three state layouts, shows the loading view, then lets the billing callback pick
     * the layout, so nothing stale shows while purchases are restored.
     */
    private void refreshAccount(boolean showProgress) {
        hideSubscriptionViews();
        setSyncProgressVisible(true);

        getBillingDataSource().restorePurchases(new BillingDataSource.PurchaseCallback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the fragment is detached; a null context stops it
                // before any activity or view access.
                if (getContext() == null)
                    return;

                // View changes are posted through runOnUiThread; the order hides the loader,
                // rebuilds toolbar and limits, then applies the premium layout.
                getMainActivity().runOnUiThread(() -> {
                    setSyncProgress(AccountFragment.this, false);
                    refreshAccountUi(AccountFragment.this);
                    applyAccountState(AccountFragment.this);
                });
            }

            @Override
            public void onFailure() {
                if (getContext() == null)
                    return;

                getMainActivity().runOnUiThread(() -> {
                    setSyncProgress(AccountFragment.this, false);
                    refreshAccountUi(AccountFragment.this);
                    applyAccountState(AccountFragment.this);
                });
            }
        }, showProgress);
    }

    /**
     * Translates the current SyncManager state into the listener callbacks, so the receiver and
     * listener paths share one handling; a null activity means the fragment is detached and
     * nothing runs.
     */
    private void checkSyncState() {
        if (getActivity() == null)
            return;

        SyncManager manager = getSyncManager();
        if (manager.isSyncing()) {
            onStarted();
        } else {
            // -1 is passed as the change count because this is a state check, not a real sync
            // result.
            onFinished(-1);
        }
    }

    private void hideSyncProgress() {
        fragmentBinding.loadingView.stop();
        fragmentBinding.loadingView.setVisibility(View.GONE);
    }

    private void hideSubscriptionViews() {
        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
    }

    /**
     * Single switch used by refreshAccount (true) and the billing callback (false); start and stop
     * of the loading animation pair with visibility.
     */
    private void setSyncProgressVisible(boolean show) {
        if (show) {
            showSyncProgress();
        } else {
            hideSyncProgress();
        }
    }

    private void showSyncProgress() {
        fragmentBinding.loadingView.setVisibility(View.VISIBLE);
        fragmentBinding.loadingView.start();
    }

    /**
     * Called from every refreshUi, so listeners are reassigned on each refresh; setOnClickListener
     * replaces the previous one instead of stacking.
     */
    private void setupClickListeners() {
        fragmentBinding.primaryButton.setOnClickListener(v -> {
            Intent loginIntent = new Intent();
            loginIntent.setClass(getMainActivity(), LoginActivity.class);
            // The "account:register" extra tells LoginActivity to open in registration mode;
            // cancelButton below starts it without the extra.
            loginIntent.putExtra("account:register", true);
            AccountFragment.this.startActivity(loginIntent);
        });

        fragmentBinding.cancelButton.setOnClickListener(v -> {
            Intent loginIntent = new Intent();
            loginIntent.setClass(getMainActivity(), LoginActivity.class);
            AccountFragment.this.startActivity(loginIntent);
        });

        // progressContainer is visible only when logged in (see updateAccountEmail), so the logout
        // dialog is reachable only then; it is shown under FRAGMENT_CONTROL so logout can dismiss
        // it.
        fragmentBinding.progressContainer.setOnClickListener(v -> {
            LogoutDialogFragment fragment = new LogoutDialogFragment();
            fragment.show(getChildFragmentManager(), FRAGMENT_CONTROL);
        });

        fragmentBinding.retryButton.setOnClickListener(v -> {
            getBillingDataSource().showPaywall(getMainActivity());
        });

        fragmentBinding.secondaryButton.setOnClickListener(v -> {
            getBillingDataSource().openSubscriptionManagement(getMainActivity());
        });

        // confirmButton is made visible only by showExpiredSubscription, giving that state a
        // second path to subscription management.
        fragmentBinding.confirmButton.setOnClickListener(v -> {
            getBillingDataSource().openSubscriptionManagement(getMainActivity());
        });
    }

    /**
     * Chooses one layout from billing and login state. Example: premium, active, auto-renewing and
     * Google Play gives showActiveSubscription; premium but inactive with neither legacy flag set
     * matches no branch and leaves the views as they were.
     */
    private void updateAccountState() {
        BillingDataSource billingDataSource = getBillingDataSource();
        boolean isPremium = billingDataSource.hasPremium();

        if (isPremium) {
            if (billingDataSource.isSubscriptionActive()) {
                // isPrepaid holds the auto-renewing flag; true leads to the billing-date layouts,
                // false to the expiration-date ones.
                boolean isPrepaid = billingDataSource.isAutoRenewing();
                if (isPrepaid) {
                    if (billingDataSource.isGooglePlay()) {
                        showActiveSubscription();
                    } else {
                        showRenewalSubscription();
                    }
                } else {
                    if (billingDataSource.isGooglePlay()) {
                        showExpiredSubscription();
                    } else {
                        showCancelledSubscription();
                    }
                }
            } else {
                // The all-platforms legacy check comes first, so a purchase flagged both ways gets
                // the universal badge.
                if (billingDataSource.isLegacyAllPlatforms()) {
                    hideSubscriptionBadges();
                    showUniversalPremiumBadge();
                } else if (billingDataSource.isLegacyAndroid()) {
                    hideSubscriptionBadges();
                    showUniversalPremium();
                }
            }
        } else if (getAppStorage().isLoggedIn()) {
            showLocalAccountState();
        } else {
            showFreeAccountState();
        }
    }

    /**
     * Dark theme uses the fixed colorPrimary, otherwise the theme's colorAccent; setupToolbar runs
     * even when no context is attached.
     */
    private void updateToolbar() {
        Context context = getContext();

        if (context != null) {
            fragmentBinding.appBar.setBackgroundColor(getAppStorage().isDarkTheme() ?
                    ContextCompat.getColor(context, R.color.colorPrimary) :
                    UiUtils.resolveThemeAttribute(context, R.attr.colorAccent));
            fragmentBinding.toolbar.setTitle(getString(R.string.account));
        }

        getMainActivity().setupToolbar(fragmentBinding.toolbar);
    }

    /**
     * Order matters only in that updateLimits also refreshes the email row, which the later
     * updateAccountState call may repeat.
     */
    private void refreshUi() {
        updateToolbar();
        setupClickListeners();
        updateLimits();
    }

    /**
     * Skips entirely when detached, because getString and getResources need an attached context.
     */
    private void updateLimits() {
        if (getContext() == null)
            return;

        String learnMore = getString(R.string.learn_more);
        int accentColor = UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent);
        // Accent color as an HTML hex value without the alpha channel
        String linkColor = String.format("#%06X", accentColor & 0xffffff);

        // Masking drops the alpha byte, e.g. accent 0xFF3F51B5 formats to "#3F51B5", which is then
        // wrapped around the learn-more text inside the account_hint string.
        fragmentBinding.firstValueText.setText(HtmlUtils.fromHtml(getString(R.string.account_hint,
                "<font color=\"" + linkColor + "\">" + learnMore + "</font>")));
        fragmentBinding.firstValueText.setOnClickListener(v -> {
            String url = getString(R.string.learn_more_sync);
            Navigator.toWebView(getMainActivity(), url);
        });

        fragmentBinding.limitText.setText(HtmlUtils.fromHtml(getString(R.string.remove_limit)));

        // Remaining tasks are the stored item limit minus the counted "tasks" rows, clamped at
        // zero: limit 50 with 52 rows gives -2, shown as 0.
        int tasksLimit = getAppStorage().getItemLimit() - getDatabaseManager().countPredefinedRows("tasks");
        if (tasksLimit < 0) tasksLimit = 0;
        fragmentBinding.footnoteText.setText(String.valueOf(tasksLimit));
        // The count both selects the plural form and fills the format, so 1 and 0 can show
        // different wording.
        fragmentBinding.footerText.setText(getResources().getQuantityString(R.plurals.limit_tasks_format, tasksLimit, tasksLimit));

        // Projects are counted against 10, e.g. 3 projects leaves 7 and 12 projects clamps to 0.
        int projectLimit = 10 - getDatabaseManager().countPredefinedProjects(false);
        if (projectLimit < 0) projectLimit = 0;
        fragmentBinding.detailText2.setText(String.valueOf(projectLimit));
        fragmentBinding.detailText1.setText(getResources().getQuantityString(R.plurals.limit_projects_format, projectLimit, projectLimit));

        // Contexts are counted against 5 using the "context" table, e.g. 2 rows leaves 3.
        int contextLimit = 5 - getDatabaseManager().countPredefinedRows("context");
        if (contextLimit < 0) contextLimit = 0;
        fragmentBinding.hintText.setText(String.valueOf(contextLimit));
        fragmentBinding.summaryText.setText(getResources().getQuantityString(R.plurals.limit_contexts_format, contextLimit, contextLimit));

        updateAccountEmail();
    }

    /**
     * Two period values map to each label; any other period leaves detailText6 with its previous
     * text.
     */
    private void updateSubscriptionType() {
        if (getBillingDataSource().getSubscriptionPeriodObj() == BillingDataSource.SubscriptionPeriod.MONTHLY ||
                getBillingDataSource().getSubscriptionPeriodObj() == BillingDataSource.SubscriptionPeriod.MONTHLY_2) {
            fragmentBinding.detailText6.setText(getString(R.string.subscription_type_monthly));
        } else if (getBillingDataSource().getSubscriptionPeriodObj() == BillingDataSource.SubscriptionPeriod.YEARLY ||
                getBillingDataSource().getSubscriptionPeriodObj() == BillingDataSource.SubscriptionPeriod.YEARLY_2) {
            fragmentBinding.detailText6.setText(getString(R.string.subscription_type_yearly));
        }
    }

    /**
     * Google Play hides the subtitle and Huawei shows it; the App Store and site branches keep
     * whatever visibility the caller set, which the subscription layouts set to VISIBLE just
     * before calling this.
     */
    private void showPurchaseSource() {
        if (getBillingDataSource().getStoreTypeObj() == BillingDataSource.StoreType.APP_STORE) {
            fragmentBinding.subtitleText.setText(getString(R.string.premium_bought_on_app_store));
        } else if (getBillingDataSource().getStoreTypeObj() == BillingDataSource.StoreType.GOOGLE_PLAY_STORE) {
            fragmentBinding.subtitleText.setText(getString(R.string.premium_bought_on_google_play));
            fragmentBinding.subtitleText.setVisibility(View.GONE);
        } else if (getBillingDataSource().getStoreTypeObj() == BillingDataSource.StoreType.HUAWEI_APP_GALLERY) {
            fragmentBinding.subtitleText.setText(getString(R.string.premium_bought_on_huawei_app_gallery));
            fragmentBinding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            fragmentBinding.subtitleText.setText(getString(R.string.premium_bought_on_site));
        }
    }

    /**
     * Free users see only the limits footer; the list layout, button bar and subscription widgets
     * are hidden.
     */
    private void showFreeAccountState() {
        updateAccountEmail();

        fragmentBinding.footerLayout.setVisibility(View.VISIBLE);
        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.GONE);

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.GONE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);
    }

    /**
     * Reached only from logout when premium survives the reset; it shows the list layout with the
     * Android premium text.
     */
    private void showAndroidPremium() {
        updateAccountEmail();

        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.listLayout.setVisibility(View.VISIBLE);
        fragmentBinding.buttonBar.setVisibility(View.GONE);
        fragmentBinding.emptyText.setText(getString(R.string.premium_for, "Android"));

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.GONE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);
    }

    /**
     * Logged-in users without premium; visibility is currently identical to showFreeAccountState.
     */
    private void showLocalAccountState() {
        updateAccountEmail();

        fragmentBinding.footerLayout.setVisibility(View.VISIBLE);
        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.GONE);

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.GONE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);
    }

    /**
     * Hides the button bar and the three subscription widgets but leaves the list and footer
     * layouts to the following show call.
     */
    private void hideSubscriptionBadges() {
        fragmentBinding.buttonBar.setVisibility(View.GONE);

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.GONE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);
    }

    /**
     * Active auto-renewing Google Play subscription: grey next-billing date and the visible
     * management button.
     */
    private void showActiveSubscription() {
        updateAccountEmail();

        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.VISIBLE);

        fragmentBinding.detailText4.setText(getString(R.string.subscription_premium_title));
        updateSubscriptionType();

        Context context = getContext();
        if (context != null) {
            // The expiry time is converted to a date and formatted with the current context, which
            // is why this block needs a non-null context.
            long expiryTime = getBillingDataSource().getExpiryTimeObj();
            fragmentBinding.detailText5.setText(getString(R.string.next_billing_date, DateUtils.INSTANCE.formatDate(DateUtils.INSTANCE.toDate(expiryTime), context)));
            fragmentBinding.detailText5.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        }

        fragmentBinding.secondaryButton.setVisibility(View.VISIBLE);
        fragmentBinding.subtitleText.setVisibility(View.VISIBLE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);

        showPurchaseSource();
    }

    /**
     * Like the active layout but without the management button, for auto-renewing subscriptions
     * from other stores.
     */
    private void showRenewalSubscription() {
        updateAccountEmail();

        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.VISIBLE);

        fragmentBinding.detailText4.setText(getString(R.string.subscription_premium_title));
        updateSubscriptionType();

        Context context = getContext();
        if (context != null) {
            long expiryTime = getBillingDataSource().getExpiryTimeObj();
            fragmentBinding.detailText5.setText(getString(R.string.next_billing_date, DateUtils.INSTANCE.formatDate(DateUtils.INSTANCE.toDate(expiryTime), context)));
            fragmentBinding.detailText5.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        }

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.VISIBLE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);

        showPurchaseSource();
    }

    /**
     * Non-renewing Google Play subscription: red expiration date and the confirm button for
     * subscription management.
     */
    private void showExpiredSubscription() {
        updateAccountEmail();

        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.VISIBLE);

        fragmentBinding.detailText4.setText(getString(R.string.subscription_premium_title));
        updateSubscriptionType();

        Context context = getContext();
        if (context != null) {
            long expiryTime = getBillingDataSource().getExpiryTimeObj();
            fragmentBinding.detailText5.setText(getString(R.string.expiration_date, DateUtils.INSTANCE.formatDate(DateUtils.INSTANCE.toDate(expiryTime), context)));
            fragmentBinding.detailText5.setTextColor(ContextCompat.getColor(context, R.color.colorPureRed));
        }

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.VISIBLE);
        fragmentBinding.confirmButton.setVisibility(View.VISIBLE);

        showPurchaseSource();
    }

    /**
     * Same as the expired layout for other stores, but without the confirm button.
     */
    private void showCancelledSubscription() {
        updateAccountEmail();

        fragmentBinding.listLayout.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.buttonBar.setVisibility(View.VISIBLE);

        fragmentBinding.detailText4.setText(getString(R.string.subscription_premium_title));
        updateSubscriptionType();

        Context context = getContext();
        if (context != null) {
            long expiryTime = getBillingDataSource().getExpiryTimeObj();
            fragmentBinding.detailText5.setText(getString(R.string.expiration_date, DateUtils.INSTANCE.formatDate(DateUtils.INSTANCE.toDate(expiryTime), context)));
            fragmentBinding.detailText5.setTextColor(ContextCompat.getColor(context, R.color.colorPureRed));
        }

        fragmentBinding.secondaryButton.setVisibility(View.GONE);
        fragmentBinding.subtitleText.setVisibility(View.VISIBLE);
        fragmentBinding.confirmButton.setVisibility(View.GONE);

        showPurchaseSource();
    }

    /**
     * Legacy Android-only premium: shows the list layout with the Android text and hides
     * titleText.
     */
    private void showUniversalPremium() {
        updateAccountEmail();

        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.listLayout.setVisibility(View.VISIBLE);
        fragmentBinding.emptyText.setText(getString(R.string.premium_for, "Android"));
        fragmentBinding.titleText.setVisibility(View.GONE);
    }

    /**
     * Legacy all-platform premium: universal text with titleText visible, the only difference from
     * showUniversalPremium.
     */
    private void showUniversalPremiumBadge() {
        updateAccountEmail();

        fragmentBinding.footerLayout.setVisibility(View.GONE);
        fragmentBinding.listLayout.setVisibility(View.VISIBLE);
        fragmentBinding.emptyText.setText(getString(R.string.premium_universal));
        fragmentBinding.titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Logged in shows the user and the logout row and hides contentLayout; logged out clears the
     * text and reverses both visibilities.
     */
    private void updateAccountEmail() {
        if (getAppStorage().isLoggedIn()) {
            fragmentBinding.secondValueText.setText(getAppStorage().getLoggedUser());
            fragmentBinding.progressContainer.setVisibility(View.VISIBLE);
            fragmentBinding.contentLayout.setVisibility(View.GONE);
        } else {
            fragmentBinding.secondValueText.setText("");
            fragmentBinding.progressContainer.setVisibility(View.GONE);
            fragmentBinding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the logout dialog first, then clears stored account data, then redraws and
     * restores purchases.
     */
    public final void logout() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_CONTROL);
        if (fragment instanceof LogoutDialogFragment) {
            // Only a resumed dialog is dismissed; a dialog in another state stays as it is.
            if (fragment.isResumed()) {
                ((LogoutDialogFragment) fragment).dismiss();
            }
        }

        // License, database, sync settings, login flag, book purchase and auth token are all reset
        // before any redraw so the views read the cleared state.
        getAppStorage().setLicenseInfo(null);
        getDatabaseManager().resetDatabase(requireContext());
        getAppStorage().setSyncEnabled(false);
        getSyncManager().syncIfStale(false);
        getAppStorage().setLastSyncTime(-1L);
        getAppStorage().setLoggedIn(false);
        getAppStorage().setBookPurchased(false);
        getAppStorage().setAuthToken(null);

        // Clears billing state and the singleton managers so no data from the old account is kept
        // in memory, and blanks the Crashlytics user id.
        getBillingDataSource().resetState();
        FavoritesManager.INSTANCE.clearAll();
        ReminderManager.INSTANCE.clearAll();
        SortedListManager.instance.clearAll();
        MetaSync.instance.reset();
        FirebaseCrashlytics.getInstance().setUserId("");

        // Picks an interim layout from hasPremium right after resetState; updateAccountState below
        // recomputes it.
        hideSubscriptionBadges();
        if (getBillingDataSource().hasPremium())
            showAndroidPremium();
        else
            showFreeAccountState();

        refreshUi();
        updateAccountState();
        // Passes true so restorePurchases may show its own progress; the callback then redraws
        // again.
        refreshAccount(true);

        // Tells other screens listening for REFRESH_PREMIUM_ACTION to re-read premium state after
        // logout.
        getMainActivity().sendBroadcast(new Intent(NavigationFragment.REFRESH_PREMIUM_ACTION));
    }

    /**
     * Inner class so it can call the enclosing fragment; registered only between onResume and
     * onPause.
     */
    private final class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sync event codes carried by the "broadcast_sync" broadcast
            final int type = intent.getIntExtra("extra:syncEvent", -1);

            // Code 10 re-checks live sync state, 11 is handled as finished and 12 as started; any
            // other value, including the default -1, is ignored.
            switch (type) {
                case 10:
                    AccountFragment.runSyncCheck(AccountFragment.this);
                    break;
                case 11:
                    AccountFragment.this.onFinished(-1);
                    break;
                case 12:
                    AccountFragment.this.onStarted();
                    break;
            }
        }
    }

    /**
     * Static forwarders through which the purchase callback and receiver reach the private refresh
     * methods.
     */
    public static void refreshAccountUi(AccountFragment fragment) {
        fragment.refreshUi();
    }

    public static void runSyncCheck(AccountFragment fragment) {
        fragment.checkSyncState();
    }

    public static void applyAccountState(AccountFragment fragment) {
        fragment.updateAccountState();
    }

    public static void setSyncProgress(AccountFragment fragment, boolean visible) {
        fragment.setSyncProgressVisible(visible);
    }
    /**
     * The getters return the public fields as they are, with no null check, so the fields must be
     * assigned before onCreateView and onResume run.
     */
    public final AppSettings getAppStorage() {
        return this.appStorage;
    }

    public final GtdRepository getDatabaseManager() {
        return this.databaseManager;
    }

    public final MainActivity getMainActivity() {
        return this.mainActivity;
    }

    public final BillingDataSource getBillingDataSource() {
        return this.billingDataSource;
    }

    public final SyncManager getSyncManager() {
        return this.syncManager;
    }
}
