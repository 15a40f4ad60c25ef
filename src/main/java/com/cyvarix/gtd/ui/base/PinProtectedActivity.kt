/*
 * Base activity that guards screens behind a PIN and ties them into app-wide broadcasts. onCreate
 * sets the theme and restores or assigns activityId. It registers a screen-off receiver that sets
 * the stored lock flag when a PIN is enabled, and a kill receiver on an action unique to this
 * process's sessionId. While the activity is resumed, a sync receiver reports failed syncs, and
 * checkPinOnResume shows the PIN dialog when the app is locked or App requires a lock. exitApp
 * broadcasts the kill action so that every registered instance finishes.
 */
package com.cyvarix.gtd.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.cyvarix.gtd.App
import com.cyvarix.gtd.app.AppExecutors
import com.cyvarix.gtd.R
import com.cyvarix.gtd.analytics.AnalyticsManager
import com.cyvarix.gtd.data.db.DatabaseManager
import com.cyvarix.gtd.data.prefs.AppStorage
import com.cyvarix.gtd.network.api.ApiService
import com.cyvarix.gtd.sync.SyncManager
import com.cyvarix.gtd.theme.ThemeHelper
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.ui.dialog.MessageDialog
import com.cyvarix.gtd.ui.login.LoginActivity
import com.cyvarix.gtd.ui.pincode.PinFragment
import com.cyvarix.gtd.utils.BroadcastHelper
import com.cyvarix.gtd.utils.Logger
import com.cyvarix.gtd.utils.ThemeUtils
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.util.UUID
import javax.inject.Inject

abstract class PinProtectedActivity : AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var api: ApiService
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var databaseManager: DatabaseManager
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var syncManager: SyncManager
    @Inject
    lateinit var appStorage: AppStorage
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    private val screenOffFilter = IntentFilter("android.intent.action.SCREEN_OFF")
    /**
     * Registered in onCreate and unregistered in onDestroy, so instances behind the foreground one
     * still receive screen-off. Each sets the lock flag if a PIN is enabled and then runs
     * onPinUnlocked in every case.
     */
    private val screenOffReceiver: BroadcastHelper.ReceiverHolder = BroadcastHelper.ReceiverHolder(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (appStorage.isPinEnabled()) {
                setAppLocked(true)
            }
            onPinUnlocked()
        }
    }, false)
    private val killReceiver: BroadcastHelper.ReceiverHolder = BroadcastHelper.ReceiverHolder(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // shouldFinishOnKill returns true, so any broadcast on killAction finishes this
            // activity whatever its kill:all extra.
            if (shouldFinishOnKill() || intent.getBooleanExtra("kill:all", false)) {
                finish()
            }
        }
    }, true)
    /**
     * Created in onCreate but registered only between onResume and onPause.
     */
    private lateinit var syncReceiver: SyncReceiver
    /**
     * Taken from the saved state when present, otherwise this instance's hashCode; see
     * restoreState.
     */
    var activityId = 0
        private set

    /**
     * sessionId is drawn once per process, so a kill broadcast reaches only activities created
     * during the same process run.
     */
    private val killAction: String
        private get() = application.packageName + "action_kill" + sessionId

    private fun isAppLocked(): Boolean {
        return appStorage.isAppLocked()
    }

    /**
     * Found by the same tag showPinDialog uses; the two must stay equal.
     */
    private val isPinFragmentShown: Boolean
        private get() = supportFragmentManager.findFragmentByTag("PIN:FRAGMENT") != null

    protected fun shouldFinishOnKill(): Boolean {
        return true
    }

    /**
     * -1 marks a missing id. Without a saved id the activity keeps its fresh hashCode id and
     * nothing is restored; this covers first launch and a configuration change (see
     * onSaveInstanceState). Otherwise App restores the state kept for the saved id.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null || savedInstanceState.getInt("EXTRA:ID_ACTIVITY",
                -1) == -1) {
            activityId = hashCode()
            Logger.info("Cannot restore state [%s]", activityId)
        } else {
            activityId = savedInstanceState.getInt("EXTRA:ID_ACTIVITY")
            Logger.debug("Restoring state [%s]", activityId)
            val app = application as App
            app.restoreActivityState(activityId)
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Should the back press exit the activity?
     */
    private fun allowsBackPress(): Boolean {
        return true
    }

    /**
     * On the PIN dialog with a PIN enabled, back exits the whole app through the kill broadcast;
     * super.onBackPressed still runs afterwards in every case.
     */
    override fun onBackPressed() {
        // If we're on PIN screen and allowed to exit the app
        if (allowsBackPress() && isPinFragmentShown) {
            if (appStorage.isPinEnabled()) {
                exitApp()
            }
        }
        super.onBackPressed()
    }

    fun exitApp() {
        // Broadcast first so the other activities finish too, then this one finishes unless it
        // already is.
        broadcastKill()
        //finish the current activity if possible. Will finish activity stack.
        if (!isFinishing) {
            finish()
        }
    }

    protected fun showPinScreen() {
        // Prevents stacking a second PIN dialog when lockAndShowPin runs again.
        if (isPinFragmentShown) {
            return
        }
        Logger.trace("Showing PIN screen as dialog ")
        showPinDialog()
    }

    fun lockAndShowPin() {
        showPinScreen()
        appStorage.setAppLocked(true)
    }

    private fun showPinIfLocked() {
        if (appStorage.isPinEnabled()) {
            showPinScreen()
        }
    }

    protected fun onPinUnlocked() {}

    private fun showPinDialog() {
        val fragment = PinFragment()
        val args = Bundle()
        args.putBoolean("show:dialog", true)
        fragment.arguments = args
        // Not cancelable, so back presses and outside taps do not dismiss it.
        fragment.isCancelable = false
        fragment.show(supportFragmentManager, "PIN:FRAGMENT")
    }

    private val isSessionExpired: Boolean
        private get() {
            // True when the stored flag says unlocked and App does not require a lock for this
            // activity; checkPinOnResume then skips the PIN check entirely.
            return !isAppLocked() && !(application as App).isLockRequired(this)
        }

    /**
     * When a lock is due, an enabled PIN shows the dialog and sets the flag; without a PIN the
     * flag is cleared and onPinUnlocked runs.
     */
    private fun checkPinOnResume() {
        if (isSessionExpired) {
            return
        }

        if (appStorage.isPinEnabled()) {
            lockAndShowPin()
            return
        }
        setAppLocked(false)
        onPinUnlocked()
    }

    private fun broadcastKill() {
        val intent = Intent()
        intent.action = killAction
        intent.putExtra("kill:all", true)
        BroadcastHelper.send(this, intent, true)
    }

    private fun setAppLocked(locked: Boolean) {
        appStorage.setAppLocked(locked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any view is inflated;
        // MainActivity and LoginActivity get the main theme.
        if (this is MainActivity || this is LoginActivity) {
            setTheme(ThemeHelper.getMainTheme())
        } else {
            setTheme(ThemeHelper.getDefaultTheme())
        }
        // Runs before super.onCreate, so activityId is set before any fragments are restored.
        restoreState(savedInstanceState)
        BroadcastHelper.register(this, screenOffReceiver, screenOffFilter)
        super.onCreate(savedInstanceState)
        syncReceiver = SyncReceiver(this)
        Logger.debug("kill action [%s]", killAction)
        val killFilter = IntentFilter(killAction)
        BroadcastHelper.register(this, killReceiver, killFilter)
        // The status bar gets the primary color with its HSV value cut to 80%: a value of 0.5
        // becomes 0.4, with hue and saturation unchanged.
        val primaryColor: Int = ThemeUtils.resolveColor(this, R.attr.colorPrimary)
        val hsv = FloatArray(3)
        Color.colorToHSV(primaryColor, hsv)
        hsv[2] *= 0.8f
        val darkerPrimaryColor = Color.HSVToColor(hsv)
        window.statusBarColor = darkerPrimaryColor
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister failures are printed rather than thrown, so destruction continues.
        try {
            BroadcastHelper.unregister(this, killReceiver)
            BroadcastHelper.unregister(this, screenOffReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        ThemeHelper.onActivityPaused()
        super.onPause()
        try {
            // Paired with the registration in onResume; a failure here is only printed.
            unregisterReceiver(syncReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (application as App).onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ThemeHelper.onActivityResumed()
        // The PIN check runs after the sync receiver is registered and before App is told of the
        // resume.
        registerReceiver(syncReceiver, IntentFilter("broadcast_sync"))
        checkPinOnResume()
        (application as App).onActivityResumed(this)
    }

    /**
     * Holds the activity so a failed-sync event can show its error dialog, with an OK button, on
     * that activity's fragment manager.
     */
    private class SyncReceiver(activity: FragmentActivity) : BroadcastReceiver() {
        private val activity: FragmentActivity
        override fun onReceive(context: Context, intent: Intent) {
            // A missing syncEvent extra reads as -1 and shows nothing.
            Logger.info("PinProtectedActivity received [%s]",
                intent.getIntExtra("extra:syncEvent", -1))
            // 666 marks a failed sync
            if (intent.getIntExtra("extra:syncEvent",
                    -1) == 666) {
                val dialog: MessageDialog = MessageDialog.newInstance(
                    null, activity.resources.getString(R.string.error_update)
                )
                dialog.setPositiveButton(R.string.ok)
                dialog.show(activity.supportFragmentManager)
            }
        }

        init {
            this.activity = activity
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is saved only when not recreating for a configuration change, so a rotated
        // instance starts with a new id.
        if (!isChangingConfigurations) {
            outState.putInt("EXTRA:ID_ACTIVITY", activityId)
        }
    }

    /**
     * Start and stop are reported to analytics after the framework's own handling.
     */
    override fun onStart() {
        super.onStart()
        analyticsManager.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        analyticsManager.onActivityStop(this)
    }

    companion object {
        /**
         * Generated once when the companion is first loaded, so it stays the same for every
         * activity until the process ends.
         */
        private val sessionId = UUID.randomUUID()
            .toString()
    }
}
