/*
 * Writes debug log lines, mapping null or empty messages to "" and cutting longer ones to their
 * first 3000 characters.
 */
package app.util.common;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static final int LOG_MAXLENGTH = 3000;

    public static void log(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else if (msg.length() > LOG_MAXLENGTH) {
            msg = msg.substring(0, LOG_MAXLENGTH);
        }
        Log.d(tag, msg);
    }
}
