package app.util3

import android.os.Environment

/** Where the app keeps its cache folder ([dirName]): on external storage, else internal. */
object StorageConfig {
    var internalDir: String = ""
    var externalDir: String = Environment.getExternalStorageDirectory().path
    var dirName: String = "red_wallet"
}
