package app.download.api.utils;

import android.os.Environment;

public class FreeSpaceInfo {

    /** Free bytes on the data partition, read once when the class loads. */
    public static long freeSpace = Environment.getDataDirectory().getFreeSpace();
}
