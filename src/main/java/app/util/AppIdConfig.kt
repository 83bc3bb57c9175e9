package app.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's channel id for the upgrade check: the manifest meta-data "APP_CHANNEL", else [DEFAULT_CHANNEL].
 */
object AppIdConfig {
    const val DEFAULT_CHANNEL = "001"

    @JvmStatic
    fun getAppId(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("APP_CHANNEL") ?: DEFAULT_CHANNEL
    } catch (e: PackageManager.NameNotFoundException) {
        DEFAULT_CHANNEL
    }
}
