package app.util

/**
 * The app as a whole going to the foreground (first activity started) or the background (last one stopped).
 */
object AppStateMonitor {
    interface Listener {
        fun onForeground()

        fun onBackground()
    }
}
