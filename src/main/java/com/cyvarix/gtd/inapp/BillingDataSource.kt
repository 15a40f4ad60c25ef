/*
 * Keeps the app's premium state in one place by combining Google Play Billing results with license
 * data from a server API and a cached copy in app settings. initialize must run first: it stores
 * the dependencies and scope, registers one state flow and one details flow per known SKU, and
 * rebuilds state from the stored licenses. startConnection then opens the billing client; a
 * successful setup loads SKU details and purchases. Purchases go through signature checks,
 * acknowledgement and server verification, and server answers end in applyLicenses. applyLicenses
 * rewrites the shared flags, the stored tier and the cached licenses, then broadcasts a refresh.
 */
package com.cyvarix.gtd.inapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import app.api.ApiClient
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.LicenseInfo
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.ui.main.NavigationFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.navigation.Navigator
import security.SignatureVerifier
import app.settings.AppSettings
import app.util.DateUtils
import app.util.IsoDates
import app.util.Logger
import app.util.SkuCatalog
import app.util.TagNames
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Locale
import kotlin.math.min

/**
 * Held as a singleton, so every field below is process-wide state shared by the billing callbacks,
 * the API callbacks and UI callers.
 */
object BillingDataSource: LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Receives the purchases that filterPurchases kept, together with the billing result of the
     * query.
     */
    interface PurchasesListener {
        fun onResult(billingResult: BillingResult, list: List<Purchase>)
    }

    /**
     * Caller hook for a setup, purchase or restore; one call can lead to several invocations, as
     * described at the call sites.
     */
    interface PurchaseCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Per-SKU purchase state, written by emitPurchaseStates, setSkuState and acknowledgePurchase.
     */
    private enum class SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * The _2 variants are picked in applyLicenses when the matching SKU is in ownedSkus, or when
     * neither SKU of that interval is in ownedSkus.
     */
    enum class SubscriptionPeriod {
        MONTHLY,
        YEARLY,
        MONTHLY_2,
        YEARLY_2
    }

    private val tag: String = BillingDataSource::class.java.simpleName
    /**
     * Lowercased so it can be compared with the lowercased sku of legacy licenses in
     * applyLicenses.
     */
    private val androidPlatform = "Android".lowercase()
    private val allPlatforms = "ALL_PLATFORMS".lowercase()

    private lateinit var defaultScope: CoroutineScope
    private lateinit var licenseApi: ApiClient
    private lateinit var appStorage: AppSettings
    private lateinit var weakContext: WeakReference<Context>

    private var billingClient: BillingClient? = null
    private lateinit var knownInappSkus: List<String>
    private lateinit var knownSubscriptionSkus: List<String>

    /**
     * Reconnect backoff in milliseconds; scheduleRetry doubles it after each use, and a successful
     * setup sets it back to one second.
     */
    private var retryDelay: Long = 1000

    /**
     * Set on each startConnection call and told the outcome of the next setup.
     */
    private var setupCallback: PurchaseCallback? = null
    /**
     * Most recent caller waiting on a purchase or restore; purchase, restore, license and
     * validation callbacks all report through it.
     */
    private var purchaseCallback: PurchaseCallback? = null


    private var subscriptionActive = false

    /**
     * Set by applyLicenses from legacy_premium licenses whose sku is the all-platforms or Android
     * marker; hasLegacyPremium reads both.
     */
    private var legacyAllPlatforms = false
    private var legacyAndroid = false
    private var googlePlay = false
    private var autoRenewing = false

    /**
     * Minus four hours in milliseconds (4 × 60 × 60 × 1000 = 14,400,000), so elapsedRealtime minus
     * this value is always more than four hours and the first subscriber triggers a query.
     */
    private var lastSkuFetchTime: Long = -14400000L
    /**
     * Keyed by SKU; entries exist only for SKUs registered in initialize, and lookups for other
     * SKUs log an error.
     */
    private val skuStateFlows = mutableMapOf<String, MutableStateFlow<SkuState>>()
    /**
     * Holds the latest SkuDetails per SKU, or null until a details query has returned that SKU;
     * launchPurchase needs a non-null value.
     */
    private val skuDetailsFlows =
        mutableMapOf<String, MutableStateFlow<SkuDetails?>>()
    /**
     * With no replay, an emission here reaches only collectors that are active at that moment.
     */
    private val acknowledgedSkuFlow = MutableSharedFlow<List<String>>(replay = 0, extraBufferCapacity = 1)
    /**
     * Set to true when a billing flow launches successfully and back to false after most
     * onPurchasesUpdated results.
     */
    private val purchaseSuccessFlow = MutableStateFlow(false)

    /**
     * Distinct skus of legacy_premium licenses; its size picks the stored tier in applyLicenses,
     * and a null sku counts as one entry.
     */
    private val legacyPremiumSkus = HashSet<String?>()
    /**
     * Filled from SKU details responses and from acknowledged purchases; applyLicenses uses it to
     * choose between the plain and _2 subscription periods.
     */
    private val ownedSkus = mutableListOf<String>()
    /**
     * Minus one means no subscription expiry is known; otherwise it is the parsed expiresAt time
     * divided by 1000.
     */
    private var expiryTime: Long = -1
    private var subscriptionPeriod: SubscriptionPeriod? = null

    enum class StoreType {
        APP_STORE, GOOGLE_PLAY_STORE, HUAWEI_APP_GALLERY, WEBSITE
    }

    /**
     * Provider of the last subscription license that named one, or null after resetState.
     */
    private var storeType: StoreType? = null


    /**
     * Retries are posted to the main looper, so the reconnects in scheduleRetry run on the main
     * thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Same handling as setupListener, without reporting to setupCallback: OK resets the backoff
     * and loads SKUs and purchases in the scope, and any other code schedules a reconnect.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage: String = billingResult.debugMessage
        Log.d(tag, "onBillingSetupFinished: $responseCode $debugMessage")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Resetting here means a later disconnect starts its backoff again at one second.
                retryDelay = 1000
                // The billing client is ready. You can query purchases and SKUs here.
                defaultScope.launch {
                    querySkus()
                    refreshPurchases()
                }
            }
            else -> {
                // These response codes are not expected.
                scheduleRetry()
            }
        }
    }


    /**
     * Reconnects through scheduleRetry, using the current backoff delay.
     */
    override fun onBillingServiceDisconnected() {
        // Retry the connection with a growing delay.
        scheduleRetry()
    }



    /**
     * Listener handed to BillingClient.startConnection; unlike the object's own overrides, it also
     * reports the setup outcome to setupCallback.
     */
    private val setupListener = object: BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            Log.d(tag, "onBillingSetupFinished: $responseCode $debugMessage")
            // On OK, setupCallback hears success before the SKU and purchase queries start; on
            // failure it hears failure and a reconnect is scheduled.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // The billing client is ready. You can query purchases and SKUs here.
                setupCallback?.onSuccess()
                retryDelay = 1000
                // SKU details are requested before purchases, but both calls are asynchronous, so
                // their answers can arrive in either order.
                defaultScope.launch {
                    querySkus()
                    refreshPurchases()
                }
            } else {
                // These response codes are not expected.
                setupCallback?.onFailure()
                scheduleRetry()
            }
        }

        // A lost service connection does not report to setupCallback; it only schedules a
        // reconnect.
        override fun onBillingServiceDisconnected() {
            // Retry the connection with a growing delay.
            scheduleRetry()
        }

    }

    /**
     * Both getters delegate to the observe functions below and share their precondition that the
     * SKU was registered in initialize.
     */
    fun getSkuStateFlow(sku: String):  Flow<String> = observeSkuId(sku)
    fun getSkuPriceFlow(sku: String):  Flow<Long> = observeSkuPrice(sku)

    /**
     * Emits the formatted price string from each non-null SkuDetails; an unregistered id throws on
     * the non-null assertion.
     */
    fun observeSkuId(skuId: String): Flow<String> =
        skuDetailsFlows[skuId]!!.mapNotNull {
            it?.price
        }

    /**
     * Emits priceAmountMicros, where one currency unit is 1,000,000 micros, for example 4990000
     * for a price of 4.99.
     */
    fun observeSkuPrice(skuId: String): Flow<Long> =
        skuDetailsFlows[skuId]!!.mapNotNull {
            it?.priceAmountMicros
        }

    /**
     * Listener for results of launchBillingFlow, registered with setListener in startConnection.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val responseCode: Int = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The return skips the reset of purchaseSuccessFlow at the end, so only a non-null
                // OK list keeps it true; an OK with a null list falls through to the reset.
                list?.run {
                    processPurchases(this, null)
                    return
                } ?: kotlin.run {
                    Log.d(tag, "Null Purchase List Returned from OK response!")
                }
            }
            // Cancellation, developer errors and unlisted codes only reach the caller through
            // onFailure where shown; unlisted codes only log.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseCallback?.onFailure()
                Log.i(tag, "onPurchasesUpdated: User canceled the purchase")
            }
            // The caller is told success at once, and the owned purchases are still sent for
            // server verification, whose answer later goes through applyLicenses.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseCallback?.onSuccess()
                Log.i(tag, "onPurchasesUpdated: The user already owns this item")
                list?.forEach {
                    // Logged-in users send the receipt to verifyReceipt, which can store it for
                    // the account; others use decodeReceipt, which only validates it.
                    if (appStorage.isLoggedIn) {
                        acknowledgeOrSaveOnline(it.originalJson)
                    } else {
                        validatePurchaseOnline(it.originalJson)
                    }
                }
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                purchaseCallback?.onFailure()
                Log.e(tag, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
            else -> {
                Log.d(tag, "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
            }
        }
        defaultScope.launch {
            purchaseSuccessFlow.emit(false)
        }
    }


    /**
     * Must be called before any other member, because the lateinit fields are read throughout.
     */
    fun initialize(
        context: Context,
        api: ApiClient,
        storage: AppSettings,
        scope: CoroutineScope
    ) {
        // Only a weak reference is held, so startConnection and the broadcasts quietly skip their
        // work once the context has been collected.
        weakContext = WeakReference(context)
        licenseApi = api
        appStorage = storage
        defaultScope = scope
        // The SKU lists must be set before registerAllSkus, which builds one pair of flows per
        // entry.
        knownInappSkus = SkuCatalog.instance.getFeatureFlags().toList()
        knownSubscriptionSkus = SkuCatalog.instance.getSubscriptionSkus().toList()
        // registerAllSkus launches collectors into defaultScope, so the scope has to be assigned
        // before this call.
        registerAllSkus()
        // Starts from the cached licenses so premium checks work before any network or billing
        // answer; this also writes the tier and sends a refresh broadcast.
        val licenses = storage.licenseInfo ?: emptyList()
        applyLicenses(licenses)
    }

    /**
     * Maps the stored tier back to a universal tier name; a null tier and tier_c both give tier_c,
     * and any other value gives tier_a.
     */
    fun getUniversalTier(): String {
        return when(appStorage.tier) {
            null -> "premium_universal_tier_c"
            "premium:extra_tier_c" -> "premium_universal_tier_c"
            "premium:extra_tier_b" -> "premium_universal_tier_b"
            else -> "premium_universal_tier_a"
        }
    }

    /**
     * Picks a restore source: Play purchases when the client is ready, otherwise the server for
     * logged-in users, otherwise the cached licenses.
     */
    fun restorePurchases(callback: PurchaseCallback?, inApp: Boolean = false) {
        callback?.run {
            purchaseCallback = this
        }

        // refreshPurchases itself falls back to a server license check when neither purchase query
        // returns anything.
        if(billingClient?.isReady == true) {
            refreshPurchases()
        } else {
            if(appStorage.isLoggedIn) {
                restoreLicenseCheck(purchaseCallback)
            } else {
                applyLicenses(appStorage.licenseInfo)
            }
        }
    }

    /**
     * Asks the server for the account's licenses; the answer goes to LicenseCallback, which either
     * applies them or reports failure.
     */
    private fun restoreLicenseCheck(callback: PurchaseCallback?) {
        callback?.run {
            purchaseCallback = this
        }

        licenseApi.checkLicenses(LicenseCallback())
    }

    /**
     * Handles the server license check; success replaces all state through applyLicenses.
     */
    private class LicenseCallback: ApiClient.LicenseCallback {
        override fun onError(status: ApiClient.LicenseStatus) {
            logError("updateLicenses: $status")
            Logger.log("Reason: $status")
            // Only these three statuses clear the in-memory premium state; other errors, such as
            // network failures, keep the current state while still reporting failure.
            if (status == ApiClient.LicenseStatus.NO_LICENSE ||
                status == ApiClient.LicenseStatus.NOT_AUTHORIZED ||
                status == ApiClient.LicenseStatus.PAYMENT_REQUIRED) {
                resetState()
            }
            purchaseCallback?.onFailure()
        }

        override fun onSuccess(info: List<LicenseInfo>) {
            applyLicenses(info)
        }
    }

    /**
     * Sends the raw purchase JSON for a logged-in account; LicenseValidationCallback handles the
     * answer.
     */
    private fun acknowledgeOrSaveOnline(purchaseJson: String) {
        licenseApi.verifyReceipt(purchaseJson, LicenseValidationCallback())
    }

    /**
     * Sends the raw purchase JSON for decoding without an account; PurchaseValidationCallback
     * handles the answer.
     */
    private fun validatePurchaseOnline(purchaseJson: String) {
        licenseApi.decodeReceipt(purchaseJson, PurchaseValidationCallback())
    }


    /**
     * On error the server can still return license info, which is applied when present; without it
     * the cached licenses are used.
     */
    private class LicenseValidationCallback: ApiClient.ReceiptCallback {
        override fun onError(status: ApiClient.LicenseStatus, info: List<LicenseInfo>) {
            logError("validateLicense: $status")
            // A NO_LICENSE status clears state, fails the caller and refreshes the UI, and then
            // the info check below still runs, so a later applyLicenses can follow with onSuccess.
            if (status == ApiClient.LicenseStatus.NO_LICENSE) { // handle API status
                resetState()
                purchaseCallback?.onFailure()
                weakContext.get()?.run {
                    sendBroadcast(Intent(NavigationFragment.REFRESH_PREMIUM_ACTION))
                }
            }
            // For example, an empty info list with cached licenses re-applies the cache, and an
            // empty list with no cache reports failure.
            if(info.isEmpty()) { // handle no API response
                if(appStorage.licenseInfo.isNullOrEmpty()) { // no licenses available
                    purchaseCallback?.onFailure()
                } else { // load licenses from preferences
                    applyLicenses(appStorage.licenseInfo)
                }
            } else {
                applyLicenses(info)
            }
        }

        /**
         * A successful verification replaces the premium state with the returned licenses.
         */
        override fun onSuccess(info: List<LicenseInfo>) {
            applyLicenses(info)
        }
    }

    /**
     * Decodes a receipt for logged-out users; only PAYMENT_REQUIRED clears state, while every
     * error reports failure and refreshes the UI.
     */
    private class PurchaseValidationCallback: ApiClient.LicenseCallback {
        override fun onError(status: ApiClient.LicenseStatus) {
            logError("validatePurchase: $status")
            if (status == ApiClient.LicenseStatus.PAYMENT_REQUIRED) {
                resetState()
            }
            purchaseCallback?.onFailure()
            weakContext.get()?.run {
                sendBroadcast(Intent(NavigationFragment.REFRESH_PREMIUM_ACTION))
            }
        }

        override fun onSuccess(info: List<LicenseInfo>) {
            applyLicenses(info)
        }
    }

    /**
     * Rebuilds the premium state from scratch: it clears the flags, folds each license into them,
     * derives the tier, then notifies the caller and the UI.
     */
    private fun applyLicenses(licenses: List<LicenseInfo>?) {
        // Clearing first means a null or empty list leaves no premium flags and sets tier_c.
        resetState()
        if(!licenses.isNullOrEmpty()) {
            // The cache is overwritten only with a non-empty list, so an empty answer keeps the
            // previously stored licenses.
            appStorage.licenseInfo = licenses
            for(license in licenses) {
                val (type, sku, interval, provider, expiresAt, isAutoRenewable) = license
                // The sku of a legacy license is compared in lowercase against the platform
                // markers, so for example "ALL_PLATFORMS" matches allPlatforms.
                val platform = sku?.lowercase(Locale.getDefault()) ?: ""
                // With several subscription licenses, the flags accumulate, while period, expiry
                // and store type end with the values of the last license that set them.
                if(type == "subscription") {
                    if(isAutoRenewable == true) {
                        autoRenewing = true
                    }
                    // A subscription counts as active only while DateUtils.now() is still below
                    // the parsed expiry; a license without expiresAt leaves it inactive.
                    expiresAt?.run {
                        expiryTime = IsoDates.INSTANCE.parse(this).time / 1000
                        if(DateUtils.now() < expiryTime) {
                            subscriptionActive = true
                        }
                    }
                    // The interval is matched case-insensitively; for yearly, the _2 SKU wins when
                    // owned, the plain SKU comes next, and YEARLY_2 is the default when neither is
                    // in ownedSkus.
                    interval?.run {
                        if (equals("yearly", true)) {
                            subscriptionPeriod = if(ownedSkus.contains("premium_subscription_1_year_2")){
                                SubscriptionPeriod.YEARLY_2
                            } else if(ownedSkus.contains("premium_subscription_1_year")){
                                SubscriptionPeriod.YEARLY
                            } else {
                                SubscriptionPeriod.YEARLY_2
                            }
                        }
                        else if (equals("monthly", true)) {
                            subscriptionPeriod = if(ownedSkus.contains("premium_subscription_1_month_2")){
                                SubscriptionPeriod.MONTHLY_2
                            } else if(ownedSkus.contains("premium_subscription_1_month")){
                                SubscriptionPeriod.MONTHLY
                            } else {
                                SubscriptionPeriod.MONTHLY_2
                            }
                        }
                    }
                    // The provider is matched case-insensitively, and any provider name outside
                    // the three listed ones is treated as the website store.
                    provider?.run {
                        if (equals("App Store", true)) {
                            storeType = StoreType.APP_STORE
                        }
                        else if (equals("Google Play", true)) {
                            // googlePlay is only set to true here and set back to false only for
                            // AppGallery, so a later App Store or website license keeps an earlier
                            // true value.
                            storeType = StoreType.GOOGLE_PLAY_STORE
                            googlePlay = true
                        }
                        else if (equals("AppGallery", true)) {
                            storeType = StoreType.HUAWEI_APP_GALLERY
                            googlePlay = false
                        } else {
                            storeType = StoreType.WEBSITE
                        }
                    }

                } else if(type == "legacy_premium") {
                    // The set also collects skus that are neither marker; those count toward the
                    // tier and hasLegacyPremiumSkus but not toward hasLegacyPremium.
                    legacyPremiumSkus.add(sku)
                    if (platform == androidPlatform) {
                        legacyAndroid = true
                    }
                    if (platform == allPlatforms) {
                        legacyAllPlatforms = true
                    }
                }
            }
        }
        // Tier by number of distinct legacy skus: none or one gives tier_c, two gives tier_b, and
        // three or more give tier_a.
        when(legacyPremiumSkus.size) {
            0 -> {
                appStorage.tier = "premium:extra_tier_c"
            }
            1 -> {
                appStorage.tier = "premium:extra_tier_c"
            }
            2 -> {
                appStorage.tier = "premium:extra_tier_b"
            }
            else -> {
                appStorage.tier = "premium:extra_tier_a"
            }
        }
        // Success is reported even when the list was empty, because applying licenses counts as a
        // completed restore.
        purchaseCallback?.onSuccess()

        // Broadcast so that screens listening for REFRESH_PREMIUM_ACTION reload their premium
        // state.
        weakContext.get()?.run {
            sendBroadcast(Intent(NavigationFragment.REFRESH_PREMIUM_ACTION))
        }
    }

    /**
     * Registers both lists into the same maps, so a SKU present in both lists ends up with the
     * subscription entries.
     */
    private fun registerAllSkus() {
        registerSkus(knownInappSkus)
        registerSkus(knownSubscriptionSkus)
    }

    private fun registerSkus(skuList: List<String>) {
        skuList.forEach { sku ->
            MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED).apply {
                // Every SKU starts as unpurchased until a purchase query or acknowledgement says
                // otherwise.
                skuStateFlows[sku] = this
            }

            (MutableStateFlow<SkuDetails?>(null)).apply {
                // Details start as null, so launchPurchase refuses the SKU until a details query
                // has filled it.
                skuDetailsFlows[sku] = this
                // Re-query SKU details when the first collector appears and the cached ones are stale.
                subscriptionCount.map {
                    it > 0
                }.distinctUntilChanged()
                    .onEach { hasSubscribers ->
                        if (hasSubscribers) {
                            // Re-queries only when the last successful fetch is more than four
                            // hours (14,400,000 ms) old; the time is set before the query so other
                            // flows don't start their own.
                            if (SystemClock.elapsedRealtime() - lastSkuFetchTime > (1000 * 60 * 60 * 4)) {
                                lastSkuFetchTime = SystemClock.elapsedRealtime()
                                Log.v(tag, "Skus not fresh, requerying")
                                querySkus()
                            }
                        }
                    }
                    .launchIn(defaultScope)
            }
        }
    }

    /**
     * Sends one inapp and one subs details query; with no billing client, or an empty list, that
     * part is skipped.
     */
    private fun querySkus() {
        if (knownInappSkus.isNotEmpty()) {
            // Results come back on the billing callbacks and are handled by handleSkuDetails.
            billingClient?.let { client ->
                val params = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(knownInappSkus).build()
                client.querySkuDetailsAsync(params) { h, list -> onInappSkuDetails(h, list) }
            }
        }
        if (knownSubscriptionSkus.isNotEmpty()) {
            billingClient?.let { client ->
                val params = SkuDetailsParams.newBuilder().setType("subs").setSkusList(knownSubscriptionSkus).build()
                client.querySkuDetailsAsync(params) { h, list -> onSubsSkuDetails(h, list) }
            }
        }
    }

    /**
     * Both result paths share handleSkuDetails, so inapp and subs responses are processed the same
     * way.
     */
    private fun onInappSkuDetails(billingResult: BillingResult, list: List<SkuDetails>?) {
        handleSkuDetails(billingResult, list)
    }

    private fun onSubsSkuDetails(billingResult: BillingResult, list: List<SkuDetails>?) {
        handleSkuDetails(billingResult, list)
    }

    /**
     * Publishes returned SkuDetails into their flows, rebuilds ownedSkus, and records whether the
     * fetch succeeded for the freshness check.
     */
    private fun handleSkuDetails(billingResult: BillingResult, list: List<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingResponseCode.OK -> {
                Log.i(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
                // An OK answer with no details changes nothing but the timestamp below.
                if (list.isNullOrEmpty()) {
                    Log.e(
                        tag,
                        "onSkuDetailsResponse: Found null or empty SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console."
                    )
                } else {
                    // Each non-empty response replaces the list, so it holds only the SKUs of the
                    // most recent details response, and unknown SKUs are included too.
                    ownedSkus.clear()
                    for (skuDetails in list) {
                        val sku = skuDetails.sku
                        // A SKU without a registered flow only logs; its details are not stored.
                        val detailsFlow = skuDetailsFlows.get(sku)
                        if (detailsFlow != null) {
                            detailsFlow.tryEmit(skuDetails)
                        } else {
                            Log.e(tag, "Unknown sku: $sku")
                        }
                        ownedSkus.add(skuDetails.sku)
                    }
                }
            }
            BillingResponseCode.USER_CANCELED -> Log.i(
                tag, "onSkuDetailsResponse: " +
                        "$responseCode $debugMessage"
            )
            // Handled like a non-empty OK response, but the fetch time below is still reset to
            // stale.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                list?.let {
                    ownedSkus.clear()
                    for (skuDetails in it) {
                        val sku = skuDetails.sku
                        val detailsFlow = skuDetailsFlows.get(sku)
                        if (detailsFlow != null) {
                            detailsFlow.tryEmit(skuDetails)
                        } else {
                            Log.e(tag, "Unknown sku: $sku")
                        }
                        ownedSkus.add(skuDetails.sku)
                    }
                }
            }
            BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.ITEM_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR, BillingResponseCode.ERROR
            -> Log.e(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
            else -> Log.wtf(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
        }
        // Only an OK answer counts as fresh; any other code sets the minus-four-hours value, so
        // the next new subscriber triggers a query again.
        lastSkuFetchTime = when (responseCode) {
            BillingResponseCode.OK -> SystemClock.elapsedRealtime()
            else -> -14400000L
        }
    }

    /**
     * Queries inapp and then subs purchases in nested callbacks, so the subs query starts only
     * after the inapp result has been processed.
     */
    private fun refreshPurchases() {
        Log.d(tag, "Refreshing purchases.")
        // The flags record whether each query returned any purchase; both stay false on failed
        // queries.
        var inapp = false
        var subs = false
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchasesList ->
            val responseCode = billingResult.responseCode
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e(tag, "Problem getting purchases: " + billingResult.debugMessage)
            } else {
                // processPurchases still runs on an empty OK list, which marks every known inapp
                // SKU unpurchased.
                if (purchasesList.isNotEmpty()) {
                    inapp = true
                }
                processPurchases(purchasesList, knownInappSkus)
            }
            // Nesting keeps the final check below after both results, because the flags are set by
            // both callbacks.
            billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, purchasesList->
                val responseCode = subsResult.responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e(tag, "Problem getting subscriptions: " + subsResult.debugMessage)
                } else {
                    if (purchasesList.isNotEmpty()) {
                        subs = true
                    }
                    processPurchases(purchasesList, knownSubscriptionSkus)
                }
                // When Play reports no purchases of either type, the server is asked instead, for
                // example for licenses bought on another store.
                if(!inapp && !subs) {
                    restoreLicenseCheck(purchaseCallback)
                }
                Log.d(tag, "Refreshing purchases finished.")
            }
        }

    }

    /**
     * Updates SKU states, acknowledges purchased items and sends receipts online; when knownSkus
     * is given, any listed SKU that no purchase mentions is marked unpurchased.
     */
    private fun processPurchases(
        purchasesList: List<Purchase>?,
        knownSkus: List<String>?
    ) {
        // Collects the registered SKUs seen in this batch; unknown SKUs are logged and left out.
        val newSkus = HashSet<String>()
        if (purchasesList != null) {
            for (purchase in purchasesList) {
                for (sku in purchase.skus) {
                    if (skuStateFlows.get(sku) == null) {
                        Log.e(
                            tag, "Unknown SKU $sku. Check to make sure " +
                                    "SKU matches SKUS in the Play developer console."
                        )
                        continue
                    }
                    // SKUs are recorded before the signature check, so a purchase with a bad
                    // signature still keeps its SKUs from being reset below.
                    newSkus.add(sku)
                }
                // Only purchases in the PURCHASED state need a valid signature and get
                // acknowledged; pending and other states just have their state emitted.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // A failed check skips the rest of this purchase, including state updates,
                    // acknowledgement and online validation.
                    if (!isSignatureValid(purchase)) {
                        Log.e(
                            tag, "Invalid signature. Check to make sure your " +
                                    "public key is correct."
                        )
                        continue
                    }
                    emitPurchaseStates(purchase)
                    // Acknowledgement runs in the scope because acknowledgePurchase is a suspend
                    // function.
                    defaultScope.launch {
                        acknowledgePurchase(purchase)
                    }
                } else {
                    emitPurchaseStates(purchase)
                }

                // The receipt is sent once per SKU in the purchase, except for cc_levelup_book, so
                // a purchase with two other SKUs is sent twice.
                for (sku in purchase.skus) {
                    when(sku) {
                        "cc_levelup_book" -> {
                            continue
                        }
                        else -> {
                            if(appStorage.isLoggedIn) {
                                acknowledgeOrSaveOnline(purchase.originalJson)
                            } else {
                                validatePurchaseOnline(purchase.originalJson)
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(tag, "Empty purchase list.")
        }
        // knownSkus is null for results from onPurchasesUpdated, so a new purchase never marks
        // other SKUs unpurchased.
        if (knownSkus != null) {
            for (sku in knownSkus) {
                if (!newSkus.contains(sku)) {
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED)
                }
            }
        }
    }

    /**
     * Maps the Play purchase state to SkuState for each registered SKU of the purchase: 0 is
     * unspecified, 1 purchased, 2 pending.
     */
    private fun emitPurchaseStates(purchase: Purchase) {
        for (sku in purchase.skus) {
            val skuStateFlow = skuStateFlows.get(sku)
            if (skuStateFlow == null) {
                Log.e(
                    tag, "Unknown SKU $sku. Check to make sure " +
                            "SKU matches SKUS in the Play developer console."
                )
            } else {
                // A purchased item becomes purchased-and-acknowledged only when Play already
                // reports it acknowledged; otherwise acknowledgePurchase updates it later.
                when (purchase.purchaseState) {
                    0 -> skuStateFlow.tryEmit(SkuState.SKU_STATE_UNPURCHASED)
                    1 -> {
                        if (purchase.isAcknowledged) {
                            skuStateFlow.tryEmit(
                                SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                            )
                        } else {
                            skuStateFlow.tryEmit(SkuState.SKU_STATE_PURCHASED)
                        }
                    }
                    2 ->  skuStateFlow.tryEmit(SkuState.SKU_STATE_PENDING)
                    else -> Log.e(tag, "Purchase in unknown state: " + purchase.purchaseState)
                }
            }
        }
    }

    /**
     * Checks the original purchase JSON against its signature with SignatureVerifier; a false
     * result makes processPurchases drop the purchase.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return SignatureVerifier.verify(
            "BASE64_PUBLIC_KEY_PLACEHOLDER", purchase.originalJson,
                purchase.signature
        )
    }

    /**
     * Sets the state of one registered SKU; tryEmit on a state flow replaces the value at once,
     * and unknown SKUs only log.
     */
    private fun setSkuState(
        sku: String,
        state: SkuState
    ) {
        val skuStateFlow = skuStateFlows.get(sku)
        if (skuStateFlow == null) {
            Log.e(
                tag, "Unknown SKU $sku. Check to make sure " +
                        "SKU matches SKUS in the Play developer console."
            )
        } else {
            skuStateFlow.tryEmit(state)
        }
    }

    /**
     * Starts the Play purchase screen for a SKU whose details have loaded; without details it only
     * logs and the callback is not invoked.
     */
    fun launchPurchase(activity: Activity?, sku: String, upgradeSkusVarargs: Array<String>, callback: PurchaseCallback) {
        purchaseCallback = callback
        val detailsFlow = skuDetailsFlows.get(sku)
        // The details come from the last details query; a never-queried SKU gives null here.
        val skuDetails = detailsFlow?.value
        if (skuDetails != null) {
            val builder = BillingFlowParams.newBuilder()
            builder.setSkuDetails(skuDetails)
            // The copy gives the coroutine its own array, so changes to the caller's array
            // afterward don't affect the upgrade query.
            val upgradeSkus = upgradeSkusVarargs.copyOf()
            defaultScope.launch {
                val upgrades: MutableList<Purchase> = ArrayList()
                // UpgradeQueryCallback writes the replacement token of a current subscription into
                // this same builder when its query result arrives.
                queryPurchasesFor(upgradeSkus, BillingClient.SkuType.SUBS, UpgradeQueryCallback(upgrades, builder))
                // The activity is asserted non-null here, so a null activity throws inside the
                // coroutine instead of launching billing.
                val billingResult = billingClient?.launchBillingFlow(activity!!, builder.build())
                // OK only means the purchase screen opened; the actual result arrives later in
                // onPurchasesUpdated.
                if (billingResult?.responseCode == BillingResponseCode.OK) {
                    purchaseSuccessFlow.emit(true)
                } else {
                    Log.e(tag, "Billing failed: + " + billingResult?.debugMessage)
                }
            }
        } else {
            Log.e(tag, "SkuDetails not found for: $sku")
        }
    }

    /**
     * Runs one asynchronous purchase query of the given type and passes the result through
     * filterPurchases to the listener.
     */
    private fun queryPurchasesFor(skus: Array<out String>, productType: String, listener: PurchasesListener) {
        billingClient?.queryPurchasesAsync(productType) { billingResult, purchasesList ->
            filterPurchases(skus, listener, billingResult, purchasesList)
        }
    }

    /**
     * Keeps purchases that contain any of the requested SKUs; on a failed query the listener still
     * gets the result code with an empty list.
     */
    private fun filterPurchases(skus: Array<out String>, listener: PurchasesListener, billingResult: BillingResult, purchasesList: List<Purchase>) {
        val filteredPurchases = LinkedList<Purchase>()
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "Problem getting purchases: " + billingResult.debugMessage)
        } else {
            val purchases: List<Purchase> = purchasesList
            for (purchase in purchases) {
                for (skuName in skus) {
                    for (sku in purchase.skus) {
                        if (sku == skuName) {
                            // A purchase is added once per matching SKU pair, so one purchase
                            // matching two requested SKUs appears twice.
                            filteredPurchases.add(purchase)
                        }
                    }
                }
            }
        }
        // The listener is called in both branches, so callers can always tell a failed query from
        // an empty one by the result code.
        listener.onResult(billingResult, filteredPurchases)
    }

    /**
     * Acknowledges unacknowledged purchases through the billing client; already acknowledged ones
     * are left alone.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The call returns at once; the result arrives in the lambda, so the suspend function
            // does not wait for it.
            billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                val responseCode = billingResult.responseCode
                if (responseCode != BillingResponseCode.OK) {
                    Log.e(tag, "Error acknowledging purchase: " + purchase.skus)
                } else {
                    // Only a successful acknowledgement marks the SKUs acknowledged and adds them
                    // to ownedSkus.
                    for (sku in purchase.skus) {
                        setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                        ownedSkus.add(sku)
                    }
                }
                // Emitted after both success and failure, so collectors should not treat it as
                // proof of acknowledgement.
                acknowledgedSkuFlow.tryEmit(purchase.skus)
            }
        }
    }

    private fun logError(error: String) {
        Log.e(TagNames.IN_APP_TAG, error)
    }

    /**
     * Builds the billing client once and connects it if it isn't ready; with the context gone it
     * returns before setupCallback is stored.
     */
    fun startConnection(activity: Activity? = null, callback: PurchaseCallback? = null) {
        val context = weakContext.get() ?: return
        setupCallback = callback
        // The client is reused across calls and rebuilt only after endConnection has set it to
        // null.
        if(billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(this).enablePendingPurchases().build()
        }
        // Skips the connect when the client is ready, so a ready client leaves setupCallback
        // without a result.
        if (billingClient?.isReady != true) {
            Log.d(tag, "BillingClient: Start connection...")
            billingClient?.startConnection(setupListener)
        }
    }

    @Synchronized
    fun showPaywall(activity: MainActivity) {
        showPaywallOrInfo(activity, false)
    }

    /**
     * Chooses the screen by legacy state: holders of legacy premium or any legacy license SKU go
     * to the premium screen, everyone else to subscriptions.
     */
    @Synchronized
    fun showPaywallOrInfo(activity: MainActivity, isInfo: Boolean) {
        // The isInfo flag travels to the target screen in the bundle under extra:isInfo.
        val bundle = Bundle()
        bundle.putBoolean("extra:isInfo", isInfo)
        if (hasLegacyPremium() || hasLegacyPremiumSkus()) {
            Navigator.toPremium(activity, bundle)
        } else {
            Navigator.toSubscription(activity, bundle)
        }
    }

    /**
     * Premium means an Android or all-platforms legacy license, or a subscription that
     * applyLicenses found unexpired.
     */
    fun hasPremium(): Boolean {
        return hasLegacyPremium() || isSubscriptionActive()
    }

    /**
     * True for any legacy_premium license, including ones for other platforms that
     * hasLegacyPremium ignores.
     */
    fun hasLegacyPremiumSkus(): Boolean {
        return legacyPremiumSkus.size > 0
    }

    /**
     * Returns false for every request, so callers go on with their own handling.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    /**
     * Closes and drops the client only when it is ready; a client that is not ready is kept, and
     * startConnection reuses it.
     */
    fun endConnection() {
        try {
            if (billingClient != null && billingClient!!.isReady) {
                Log.d(tag, "BillingClient can only be used once -- closing connection")
                billingClient?.endConnection()
                billingClient = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes a subscription purchase an upgrade when exactly one current subscription matches the
     * given SKUs, by passing its token as the old purchase.
     */
    private class UpgradeQueryCallback(
        private val upgrades: MutableList<Purchase>,
        private val builder: BillingFlowParams.Builder
    ) : PurchasesListener {
        override fun onResult(billingResult: BillingResult, list: List<Purchase>) {
            upgrades.addAll(list)
            // With no match the purchase stays a plain new purchase, and with several matches no
            // update params are set.
            when(list.size) {
                0 -> {
                    // do nothing
                }
                1 -> builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(list[0].purchaseToken)
                        .build()
                )
                else -> Log.e(tag, "${list.size} subscriptions subscribed to. Upgrade not possible.")
            }
        }
    }


    /**
     * Clears only in-memory flags; the cached licenses and stored tier in settings stay until
     * applyLicenses writes them again.
     */
    fun resetState() {
        legacyPremiumSkus.clear()
        subscriptionActive = false
        legacyAllPlatforms = false
        legacyAndroid = false
        googlePlay = false
        autoRenewing = false
        expiryTime = -1
        subscriptionPeriod = null
        storeType = null
    }

    /**
     * Counts only legacy licenses whose sku is the Android or all-platforms marker.
     */
    fun hasLegacyPremium(): Boolean {
        return legacyAllPlatforms || legacyAndroid
    }

    fun isSubscriptionActive(): Boolean {
        return subscriptionActive
    }

    fun isLegacyAllPlatforms(): Boolean {
        return legacyAllPlatforms
    }

    fun isLegacyAndroid(): Boolean {
        return legacyAndroid
    }

    fun isGooglePlay(): Boolean {
        return googlePlay
    }

    fun isAutoRenewing(): Boolean {
        return autoRenewing
    }

    /**
     * Opens the Play subscription management page in a viewer, linked to the current SKU when the
     * period is known.
     */
    fun openSubscriptionManagement(context: Activity) {
        try {
            var sku: String? = null
            val packageName: String? = context.applicationContext?.packageName
            // The period is set only by subscription licenses, so with no period the link names
            // just the package.
            if (subscriptionPeriod == SubscriptionPeriod.YEARLY) {
                sku = "premium_subscription_1_year"
            } else if (subscriptionPeriod == SubscriptionPeriod.MONTHLY) {
                sku = "premium_subscription_1_month"
            }else if (subscriptionPeriod == SubscriptionPeriod.YEARLY_2) {
                sku = "premium_subscription_1_year_2"
            } else if (subscriptionPeriod == SubscriptionPeriod.MONTHLY_2) {
                sku = "premium_subscription_1_month_2"
            }
            // For example, YEARLY_2 adds premium_subscription_1_year_2 as the sku query parameter,
            // and a null period leaves the sku out.
            val subscriptionUrlStr: String? = if(sku == null) "https://play.google.com/store/account/subscriptions?package=$packageName" else "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(subscriptionUrlStr)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no app able to handle the view intent, ends in a short error
            // toast.
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Read-only views of the state that applyLicenses sets and resetState clears.
     */
    val subscriptionPeriodObj: SubscriptionPeriod?
        get() = subscriptionPeriod
    val storeTypeObj: StoreType?
        get() = storeType
    val expiryTimeObj: Long
        get() = expiryTime

    /**
     * Reconnects without a setup callback, so retries report their outcome only through the logs
     * and the follow-up queries.
     */
    private fun retryConnect(){
        startConnection()
    }

    /**
     * Posts one reconnect after the current delay, then doubles the delay up to fifteen minutes
     * (900,000 ms).
     */
    private fun scheduleRetry() {
        // The posted delay is read before the doubling below, so the first retry waits one second.
        mainHandler.postDelayed({
           retryConnect()
        }, retryDelay)
        // Delays go 1 s, 2 s, 4 s and so on up to 512 s; the next doubling, 1024 s, exceeds the
        // cap, so later retries wait 900 s.
        retryDelay = min(retryDelay * 2, (1000L * 60 * 15))
    }
}
