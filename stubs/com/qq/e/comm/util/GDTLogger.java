// Stand-in for the GDT ad SDK (an outside ad service): the SDK's logger.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void e(String msg) {
        Log.e("GDT", msg);
    }
}
