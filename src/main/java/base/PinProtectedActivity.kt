/*
 * Adds PIN locking, an app-wide kill signal and sync error dialogs to every activity built on it.
 * onCreate picks the theme, then registers a screen-off receiver and a kill receiver that stay
 * registered until onDestroy. The sync receiver is registered only between onResume and onPause.
 * On resume, checkLock shows the PIN fragment when locking applies, and a screen-off event marks
 * the PIN session as active whenever a PIN is set. exitApp broadcasts a kill action made from the
 * package name and a UUID held in the companion object, so every activity in the process that
 * listens on that action finishes.
 */
package base

import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.api.ApiClient
import app.database.GtdRepository
import app.dialog.AlertDialogFragment
import app.settings.AppSettings
import app.sorting.ThemeScheduler
import app.sync.SyncManager
import app.util.BroadcastHelper
import app.util.BroadcastHelper.ReceiverHolder
import app.util.Logger
import app.util.UiUtils
import com.cyvarix.gtd.App
import com.cyvarix.gtd.R
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.ui.login.LoginActivity
import com.cyvarix.gtd.ui.pincode.PinFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import com.cyvarix.gtd.app.AppExecutors
import dagger.android.HasAndroidInjector
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import java.util.UUID
import javax.inject.Inject

abstract class PinProtectedActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var analyticsManager: Analytics

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var appStorage: AppSettings

    @Inject
    lateinit var databaseManager: GtdRepository

    @Inject
    lateinit var syncManager: SyncManager

    /**
     * Either restored from saved state or set to this object's hashCode; it can only be changed
     * inside the class.
     */
    var activityId = 0
        private set
    private lateinit var syncReceiver: SyncEventReceiver
    private val screenFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
    private val screenReceiver: ReceiverHolder = ReceiverHolder(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When the screen turns off and a PIN is set, the PIN session is switched on so the
            // lock applies on return.
            if (appStorage.hasPin()) {
                applyPinState(true)
            }
            onUnlocked()
        }
    }, false)
    private val killReceiver = ReceiverHolder(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // isKillRequested returns true, so any broadcast on the kill action finishes the
            // activity, with or without the "kill:all" extra.
            if (isKillRequested() || intent.getBooleanExtra("kill:all", false)) {
                finish()
            }
        }
    }, true)

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // MainActivity and LoginActivity get the day-mode theme and all other subclasses the
        // night-mode theme. The theme is set before super.onCreate.
        if (this is MainActivity || this is LoginActivity) {
            setTheme(ThemeScheduler.getDayMode())
        } else {
            setTheme(ThemeScheduler.getNightMode())
        }

        // The id is settled before super.onCreate, so it is already known when the App restores
        // its state.
        restoreActivityId(savedInstanceState)
        BroadcastHelper.register(this, screenReceiver, screenFilter)
        super.onCreate(savedInstanceState)
        // Created here but registered only in onResume and removed in onPause.
        syncReceiver = SyncEventReceiver(this)
        Logger.debug("kill action [%s]", killAction())
        var filter = IntentFilter(killAction())
        BroadcastHelper.register(this, killReceiver, filter)

        val colorPrimary = UiUtils.resolveThemeAttribute(this, R.attr.colorPrimary)
        val hsv = FloatArray(3)
        Color.colorToHSV(colorPrimary, hsv)
        // Darkens the primary color for the status bar by scaling the HSV value by 0.8 and keeping
        // hue and saturation; for example a value of 1.0 becomes 0.8.
        hsv[2] *= 0.8f
        val statusBarColor = Color.HSVToColor(hsv)
        window.statusBarColor = statusBarColor
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is wrapped in try/catch so that a failure is only printed and does not
        // break destruction.
        try {
            BroadcastHelper.unregister(this, killReceiver)
            BroadcastHelper.unregister(this, screenReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // The theme switch timer runs only while the activity is in the foreground; onResume
        // schedules it again.
        ThemeScheduler.cancelTimer()
        super.onPause()

        try {
            // Failures here, for example when the receiver was not registered, are printed and
            // ignored.
            unregisterReceiver(syncReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (application as App).onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ThemeScheduler.scheduleThemeSwitch()
        val intentFilter = IntentFilter("broadcast_sync")
        // Not exported, so only broadcasts from inside the app reach this receiver.
        ContextCompat.registerReceiver(this, syncReceiver, intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED)
        checkLock()
        (application as App).onActivityResumed(this)
    }

    override fun onStart() {
        super.onStart()
        analyticsManager.trackScreen(this)
    }

    override fun onStop() {
        super.onStop()
        analyticsManager.onActivityEnd(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is not saved across configuration changes, so after a rotation restoreActivityId
        // finds no key and falls back to a new hashCode.
        if (!isChangingConfigurations) {
            outState.putInt("EXTRA:ID_ACTIVITY", activityId)
        }
    }

    override fun onBackPressed() {
        // With the PIN fragment on screen and a PIN set, back broadcasts the kill action, and the
        // default back handling still runs afterwards.
        if (canShowPin() && isPinShowing() && appStorage.hasPin()) {
            exitApp()
        }
        super.onBackPressed()
    }

    fun exitApp() {
        sendKillBroadcast()
        // Skips finish when the activity is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    fun lockApp() {
        showPinScreen()
        applyPinState(true)
    }

    protected fun showPinScreen() {
        // The tag lookup stops a second PIN dialog from stacking on the first.
        if (isPinShowing()) return
        Logger.info("Showing PIN screen as dialog ")
        showPinDialog()
    }

    protected fun isKillRequested(): Boolean {
        return true
    }

    protected fun onUnlocked() {
    }

    private fun checkLock() {
        // Locking applies when the setting is on or the App asks for it. The PIN is shown only
        // when one exists, then the session flag is cleared and onUnlocked runs.
        if (isLockEnabled() || (application as App).isLockRequired(this)) {
            showPinIfNeeded()
            applyPinState(false)
            onUnlocked()
        }
    }

    private fun sendKillBroadcast() {
        val intent = Intent().apply {
            action = killAction()
            putExtra("kill:all", true)
        }
        BroadcastHelper.send(this, intent, true)
    }

    private fun restoreActivityId(savedInstanceState: Bundle?) {
        // The key is checked against -1, which marks it as missing. Without a saved id a new one
        // is made from hashCode and the App is not asked to restore anything.
        if (savedInstanceState != null && savedInstanceState.getInt("EXTRA:ID_ACTIVITY", -1) != -1) {
            activityId = savedInstanceState.getInt("EXTRA:ID_ACTIVITY")
            Logger.debug("Restoring state [%s]", activityId)
            (application as App).restoreActivityState(activityId)
        } else {
            activityId = hashCode()
            Logger.error("Cannot restore state [%s]", activityId)
        }
    }

    private fun showPinIfNeeded() {
        if (appStorage.hasPin()) {
            showPinScreen()
        }
    }

    private fun showPinDialog() {
        // Shown as a cancelable dialog under the tag "PIN:FRAGMENT", the same tag isPinShowing
        // looks for.
        PinFragment().apply {
            arguments = Bundle().apply { putBoolean("show:dialog", true) }
            isCancelable = true
            show(supportFragmentManager, "PIN:FRAGMENT")
        }
    }

    /**
     * The action string depends on the process-wide instanceId, so only receivers registered in
     * this process match it.
     */
    private fun killAction(): String = application.packageName + "action_kill" + instanceId

    private fun isLockEnabled(): Boolean = appStorage.isPinLocked()

    private fun isPinShowing(): Boolean =
        supportFragmentManager.findFragmentByTag("PIN:FRAGMENT") != null

    private fun applyPinState(enabled: Boolean) {
        appStorage.setPinSessionEnabled(enabled)
    }

    private fun canShowPin(): Boolean = true

    /**
     * Every sync event is logged, but only the 666 event shows the update error dialog.
     */
    private class SyncEventReceiver(private val activity: FragmentActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.error("PinProtectedActivity received [%s]", intent.getIntExtra("extra:syncEvent", -1))
            if (intent.getIntExtra("extra:syncEvent", -1) == 666) {
                val dialogFragment = AlertDialogFragment.newInstance(null, activity.resources.getString(R.string.error_update))
                dialogFragment.setPositiveTextRes(R.string.ok)
                dialogFragment.showIn(activity.supportFragmentManager)
            }
        }
    }

    companion object {
        /**
         * Created once per process when the companion loads and shared by every activity that
         * builds a kill action.
         */
        private val instanceId = UUID.randomUUID().toString()
    }
}
