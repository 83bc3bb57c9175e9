package app.util3

/** The app as a whole coming to the foreground or going to the background. */
object AppStateMonitor {
    interface Listener {
        fun onForeground()
        fun onBackground()
    }
}
