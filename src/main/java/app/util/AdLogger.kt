/*
 * Wraps android.util.Log so that each call writes only while enabled is true, using the AdLogger
 * tag for a null tag and an empty string for a null message.
 */
package app.util

import android.util.Log

/**
 * The app's ad and lifecycle log; it writes only while [enabled] (debug builds or the test-mode file).
 */
object AdLogger {
    private const val TAG = "AdLogger"

    /**
     * JvmField exposes enabled as a plain static field that Java code can read and set directly.
     */
    @JvmField
    var enabled = false

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (enabled) Log.d(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        if (enabled) Log.i(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun infoWithError(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) Log.i(tag ?: TAG, msg ?: "", tr)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        if (enabled) Log.w(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) Log.e(tag ?: TAG, msg ?: "", tr)
    }

    @JvmStatic
    fun printLog(tag: String?, msg: String?) = log(tag, msg)

    /**
     * With one argument the text becomes the message under the default tag: debug("x") logs "x" as
     * AdLogger, while debug("t", "x") logs "x" as t.
     */
    @JvmStatic
    @JvmOverloads
    fun debug(tag: String?, msg: String? = null) = if (msg == null) log(TAG, tag) else log(tag, msg)
}
