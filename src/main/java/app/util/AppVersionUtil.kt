package app.util

import android.content.Context

object AppVersionUtil {
    /** The installed version name, or "" when the package can't be read. */
    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
