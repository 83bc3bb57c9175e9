/*
 * Keeps an online-time counter in step with the app's foreground and background state. On
 * foreground it restores the saved seconds from prefs, sets the display threshold and starts a
 * one-second repeating timer. On background it saves the count, zeroes it, and cancels and drops
 * the timer and task. It also shows the hot-start splash ad and resumes or pauses the background
 * music.
 */
package app.main

import app.main.timer.OnlineTimer
import app.main.timer.OnlineTimerTask
import app.main.login.UserTracker
import app.util.AdLogger
import app.util.AppStateMonitor
import app.util.MediaPlayerManager
import app.util.SharedPreferencesUtil
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.AppConfig
import com.solrarix.red.wallet.MainApplication
import java.util.Timer

class AppLifecycleCallback(private val application: MainApplication) : AppStateMonitor.Listener {
    override fun onForeground() {
        val onlineTimer = OnlineTimer.getInstance()
        onlineTimer.onlineTime = SharedPreferencesUtil.get().prefs.getLong("key_online_time", 0L)
        val appConfig = UserTracker.getInstance().appConfig
        // A missing config falls back to a default AppConfig. Any value of 0 or less becomes 600,
        // so 0 gives 600 and 300 stays 300.
        val seconds = (appConfig ?: AppConfig()).online_splash_show
        onlineTimer.showSeconds = if (seconds > 0) seconds else 600
        // New Timer and task objects are made only when onBackground has nulled them, because a
        // cancelled java.util.Timer or TimerTask cannot be scheduled again.
        if (onlineTimer.timer == null) {
            onlineTimer.timer = Timer()
        }
        if (onlineTimer.task == null) {
            onlineTimer.task = OnlineTimerTask(onlineTimer)
        }
        // The first tick comes after 1000 ms, then one every 1000 ms.
        onlineTimer.timer!!.schedule(onlineTimer.task, 1000, 1000)
        if (application.canShowAd()) {
            AdManager.showPatchAd("HotStartSplashAd", null)
        }
        MediaPlayerManager.resume()
    }

    override fun onBackground() {
        AdLogger.log("MainApplication", "onBack")
        val onlineTimer = OnlineTimer.getInstance()
        // The count is saved before the reset on the next line; swapping the two would always
        // store 0.
        SharedPreferencesUtil.get().prefs.edit().putLong("key_online_time", onlineTimer.onlineTime).apply()
        onlineTimer.onlineTime = 0L
        if (onlineTimer.timer != null) {
            onlineTimer.timer!!.cancel()
            onlineTimer.timer = null
        }
        if (onlineTimer.task != null) {
            onlineTimer.task!!.cancel()
            onlineTimer.task = null
        }
        MediaPlayerManager.pause()
    }

}
