package app.util3

import android.util.Log

/** Log lines of the ad layer, written only while [enabled] (debug builds or the test file). */
object AdLogger {
    private const val TAG = "AdLogger"

    @JvmStatic
    var enabled = false

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (enabled) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        if (enabled) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun printLog(tag: String?, msg: String?) {
        if (enabled) Log.v(tag, msg.toString())
    }
}
