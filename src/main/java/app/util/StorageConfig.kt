package app.util

import android.os.Environment

/**
 * Where the app keeps its caches: the external or internal base directory and the app's folder name.
 */
object StorageConfig {
    @JvmStatic
    var internalDir: String = ""

    @JvmStatic
    var externalDir: String = Environment.getExternalStorageDirectory().path

    @JvmStatic
    var dirName: String = "qhongbao"
}
