package app.main.online

import app.track.Tracker

/**
 * The start time of this use of the app; saveUsage reports the time used since then and uploads it.
 */
class OnlineTimeUtil private constructor() {
    var startTime: Long = 0L

    fun saveUsage() {
        val tracker = Tracker.instance ?: return
        tracker.trackUseTime((System.currentTimeMillis() - startTime) / 1000)
        tracker.flush()
    }

    companion object {
        private val INSTANCE = OnlineTimeUtil()

        @JvmStatic
        fun getInstance(): OnlineTimeUtil = INSTANCE
    }
}
