/*
 * Logs errors under the AdNet tag, formatting the message with the US locale.
 */
package app.adnet.core;

import android.util.Log;

import java.util.Locale;

public class NetLog {

    public static void error(Throwable tr, String format, Object... args) {
        Log.e("AdNet", String.format(Locale.US, format, args), tr);
    }
}
