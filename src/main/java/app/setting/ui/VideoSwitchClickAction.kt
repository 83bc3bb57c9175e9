/*
 * A click action for a settings row that first runs the row's own onClick, then flips the stored
 * video_switch flag. Turning the flag off pauses MediaPlayerManager. Turning it on creates a
 * looping bgm player if none exists and starts it. The arrow icon is swapped to match the new
 * state.
 */
package app.setting.ui

import android.media.MediaPlayer
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import app.core.AppContext
import app.util.DebugFlags
import app.util.MediaPlayerManager
import app.util.SharedPreferencesUtil
import com.solrarix.red.wallet.R

internal class VideoSwitchClickAction(private val itemView: SettingItemView, private val data: SettingItemData) : (SettingItemView) -> Unit {

    override fun invoke(view: SettingItemView) {
        data.onClick?.invoke()
        val switchOn = SharedPreferencesUtil.get().prefs.getBoolean("video_switch", true)
        if (switchOn) {
            MediaPlayerManager.pause()
            itemView.findViewById<AppCompatImageView>(R.id.arrowIcon).setImageResource(com.qgame.qhongbao.R.mipmap.icon_btn_gray)
        } else {
            if(DebugFlags.debugEnabled) {
                Log.d("MediaPlayerManager", "playImmiate")
            }
            // An existing player is reused. If MediaPlayer.create returns null, player stays null
            // and the start call below is skipped.
            if(MediaPlayerManager.player == null) {
                MediaPlayerManager.player = MediaPlayer.create(AppContext.application, com.solrarix.red.common.R.raw.bgm)?.apply {
                    isLooping = true
                }
            }
            MediaPlayerManager.player?.start()
            itemView.findViewById<AppCompatImageView>(R.id.arrowIcon).setImageResource(com.qgame.qhongbao.R.mipmap.icon_btn_bright)
        }
        // The flag is written last, as the inverse of the value read before the toggle.
        SharedPreferencesUtil.get().prefs.edit().putBoolean("video_switch", !switchOn).apply()
    }
}
