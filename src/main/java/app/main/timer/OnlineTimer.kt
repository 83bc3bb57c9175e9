package app.main.timer

import java.util.Timer

/**
 * The seconds the app has been in the foreground, counted by [task] on [timer]; at [showSeconds]
 * the online ad is shown.
 */
class OnlineTimer private constructor() {
    @Volatile
    var onlineTime: Long = 0L
    var showSeconds: Int = 600
    var timer: Timer? = null
    var task: OnlineTimerTask? = null

    companion object {
        private val INSTANCE = OnlineTimer()

        @JvmStatic
        fun getInstance(): OnlineTimer = INSTANCE
    }
}
