package app.util

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.Toast
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The one click / toast / dp / main-thread timing helper of the app. Kotlin callers import the
 * extensions (`import app.util.UiUtils.bindClick`); Java calls them as static methods.
 */
object UiUtils {
    /** Taps closer together than this on one view count once. */
    private const val CLICK_GUARD_MILLIS = 500L

    /** Toast position: centred on the screen. */
    const val TOAST_CENTER = 2

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [action] with the view on each tap, ignoring repeat taps within [CLICK_GUARD_MILLIS]. */
    @JvmStatic
    fun <T : View> T.bindClick(action: (T) -> Unit) {
        var lastClick = -CLICK_GUARD_MILLIS
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= CLICK_GUARD_MILLIS) {
                lastClick = now
                action(this)
            }
        }
    }

    /** Shows [text]; [gravityPos] [TOAST_CENTER] centres it, any other value keeps the system place. */
    @JvmStatic
    @JvmOverloads
    fun Context.showToast(text: String?, duration: Int = Toast.LENGTH_SHORT, gravityPos: Int = TOAST_CENTER) {
        if (text.isNullOrEmpty()) return
        val toast = Toast.makeText(applicationContext ?: this, text, duration)
        if (gravityPos == TOAST_CENTER) toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /** Density-independent pixels to pixels. */
    @JvmStatic
    fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

    /** Runs [task] on the main thread. */
    @JvmStatic
    fun runOnMain(task: Runnable) {
        mainHandler.post(task)
    }

    /** Runs [task] on the main thread after [delayMillis]. */
    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    /** Runs [task] on the main thread every [periodMillis], first after one period, until disposed. */
    @JvmStatic
    fun interval(task: Runnable, periodMillis: Long): Disposable {
        val ticker = object : Runnable {
            override fun run() {
                // The next tick is queued first, so a task that disposes the ticker also drops it.
                mainHandler.postDelayed(this, periodMillis)
                task.run()
            }
        }
        mainHandler.postDelayed(ticker, periodMillis)
        return Disposable.fromRunnable { mainHandler.removeCallbacks(ticker) }
    }
}
