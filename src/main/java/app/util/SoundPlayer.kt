package app.util

import android.content.Context
import android.media.MediaPlayer
import app.settings.AppSettings

/**
 * Plays the short action sounds (done, undone, create, edit, delete) kept in res/raw.
 */
object SoundPlayer {

    /**
     * Plays the raw sound [resId] when action sounds are on in the settings, or always when
     * [force] is set. Each call gets its own player, released when the sound ends; a sound that
     * cannot be played is only logged.
     */
    @JvmStatic
    @JvmOverloads
    fun play(context: Context, resId: Int, force: Boolean = false) {
        if (!force && !AppSettings.instance.isActionSounds) {
            return
        }
        try {
            val player = MediaPlayer.create(context.applicationContext, resId) ?: return
            player.setOnCompletionListener { it.release() }
            player.start()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
