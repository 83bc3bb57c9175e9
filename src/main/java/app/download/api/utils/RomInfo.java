package app.download.api.utils;

import android.os.Build;

public class RomInfo {

    /** The ROM build as shown to the user, e.g. Build.DISPLAY, with the incremental version as fallback. */
    public static String getRomVersion() {
        return Build.DISPLAY != null && !Build.DISPLAY.isEmpty() ? Build.DISPLAY : Build.VERSION.INCREMENTAL;
    }
}
