package com.bytedance.sdk.adnet.d;

import android.util.Log;

/**
 * Stand-in for the ad network library's debug logger (c.a(tag, msg)): writes to logcat.
 */
public class c {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
