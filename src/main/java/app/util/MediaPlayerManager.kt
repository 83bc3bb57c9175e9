/*
 * Owns one looping background-music player, created the first time the object is used. pause()
 * sets pausedByApp only if music was actually playing. resume() restarts the music only in that
 * case and only while the "video_switch" preference is on; the preference defaults to true.
 * isPlaying is not touched here.
 */
package app.util

import android.media.MediaPlayer
import android.util.Log
import app.core.AppContext
import com.solrarix.red.common.R

object MediaPlayerManager {

    /**
     * This flag stops resume() from starting music that was not playing when pause() ran.
     */
    private var pausedByApp = false

    var player: MediaPlayer? = null

    /** Cleared by MainActivity when it releases the player. */
    var isPlaying = false

    init {
        // MediaPlayer.create returns null when it fails, which is why every later use of player is
        // null-safe.
        player = MediaPlayer.create(AppContext.application, R.raw.bgm)
        player?.isLooping = true
    }

    @JvmStatic
    fun pause() {
        if (player?.isPlaying == true) {
            pausedByApp = true
            player?.pause()
        }
        if (DebugFlags.debugEnabled) {
            Log.d("MediaPlayerManager", "pause")
        }
    }

    @JvmStatic
    fun resume() {
        if (DebugFlags.debugEnabled) {
            Log.d("MediaPlayerManager", "resume")
        }
        // 开启视频才会播放
        val userSettings = SharedPreferencesUtil.get().prefs
        val videoSwitch = userSettings.getBoolean("video_switch", true)
        // With the switch off, pausedByApp stays true, so a later resume() with the switch on
        // still restarts the music.
        if (videoSwitch && pausedByApp) {
            player?.start()
            pausedByApp = false
        }
    }
}
