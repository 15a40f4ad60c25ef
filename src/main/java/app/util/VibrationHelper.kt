package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Short haptic feedback for user actions, and the bookkeeping of the "rate the app" prompt.
 * [init] is called once from App with the application context; before that both are no-ops.
 */
object VibrationHelper {

    private const val PULSE_MILLIS = 30L
    private const val PREFS = "gtd_review"

    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * The kind names the event (4 context created, 5 task done, 6 project done, 7 purchase done);
     * each gives one short pulse. Without the VIBRATE permission nothing happens.
     */
    @JvmStatic
    fun vibrate(kind: Int) {
        val context = appContext ?: return
        if (context.checkSelfPermission(android.Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (!vibrator.hasVibrator()) {
            return
        }
        Logger.debug("vibrate [%s]", kind)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(PULSE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(PULSE_MILLIS)
        }
    }

    /** The user followed the review prompt (rated, or chose to write feedback). */
    fun onReviewAnswered() {
        val context = appContext ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("review:answered", true)
            .apply()
    }

    /** The user closed the review prompt without answering; the time is kept. */
    fun onReviewDismissed() {
        val context = appContext ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong("review:dismissed", System.currentTimeMillis())
            .apply()
    }
}
