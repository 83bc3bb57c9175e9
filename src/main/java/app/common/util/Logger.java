package app.common.util;

import app.util.AdLogger;

/**
 * The ad SDK helpers' name for the app's one ad log, AdLogger (its enabled switch rules both).
 */
public class Logger {

    public static void info(String tag, String msg) {
        AdLogger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AdLogger.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        AdLogger.error(tag, msg, tr);
    }
}
