/*
 * Logs under the tag WebView; logException writes only while enabled, which starts as the debug
 * build flag.
 */
package app.device;

import android.util.Log;

import app.core.BuildFlags;

public class WebLogger {

    public static boolean enabled = BuildFlags.DEBUG;

    public static void log(String msg, Throwable tr) {
        Log.d("WebView", msg, tr);
    }

    public static void logException(Throwable tr) {
        if (enabled) Log.w("WebView", tr);
    }
}
