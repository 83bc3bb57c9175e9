package app.main.timer

import app.util.UiUtils
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.ad.AdPlacePosition
import java.util.TimerTask

/**
 * Runs each second while the app is in the foreground: counts the online time and, when it reaches
 * the configured seconds, shows the online patch ad on the main thread.
 */
class OnlineTimerTask(private val onlineTimer: OnlineTimer) : TimerTask() {
    override fun run() {
        onlineTimer.onlineTime++
        if (onlineTimer.onlineTime == onlineTimer.showSeconds.toLong()) {
            UiUtils.runOnMain { AdManager.showPatchAd(AdPlacePosition.OnLineSplashAD, null) }
        }
    }
}
