package app.common.gecko.core.log;

import android.util.Log;

import java.util.Arrays;

public class GeckoLogger {

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void debug(String tag, Object... msg) {
        Log.d(tag, msg.length == 1 ? String.valueOf(msg[0]) : Arrays.toString(msg));
    }
}
