package app.common.util;

import android.util.Log;

import app.core.BuildFlags;

/**
 * Debug log of the ad SDK helpers; nothing is written while enabled is false.
 */
public class Logger {

    public static boolean enabled = BuildFlags.DEBUG;

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void infoWithError(String tag, String msg, Throwable tr) {
        if (enabled) Log.i(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }
}
