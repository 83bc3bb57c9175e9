package app.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.BuildFlags
import backend.BackendServer
import backend.TestBackend
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The backend stand-in for a start of the app, and the main-looper waits that the start needs. */
object AppStart {
    val backend: BackendServer get() = TestBackend.server

    /** Points the app at the backend stand-in; call before the first request. */
    fun useBackend(): BackendServer = backend.also { BuildFlags.SERVER_URL = it.baseUrl() }

    /** Runs the main looper (clock included) until [done] holds, for at most [maxMillis] of app time. */
    fun runUntil(maxMillis: Long = 20_000, done: () -> Boolean): Boolean {
        var waited = 0L
        // done() may consume what it checks (nextStartedActivity), so it is asked once per step
        var ok = done()
        while (!ok && waited < maxMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            waited += 100
            ok = done()
        }
        return ok
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
