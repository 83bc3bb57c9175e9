// Stand-in for the qukan player's logger (an outside SDK of the ad services).
package com.qukan.media.player.utils;

import android.util.Log;

public class QkmLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
