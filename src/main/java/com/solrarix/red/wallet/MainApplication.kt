/*
 * Sets up process-wide state before any activity runs. It stores the singleton and AppContext,
 * decides whether debug and ad logging are on, installs the ad service and activity lifecycle
 * callbacks, loads the app config and starts the usage timer. The config is read from an
 * app-private file when one exists, otherwise from the bundled asset of the same name. On an IO
 * error it keeps the base config, and the result is handed to both ConfigManager and AdManager.
 * canShowAd gates ad display against the top entry of ActivityStack.
 */
package com.solrarix.red.wallet

import android.app.Activity
import android.app.Application
import android.util.Log
import app.ads.AdServiceImpl
import app.core.AppContext
import app.core.BuildFlags
import app.core.util.ActivityStack
import app.util.AdLogger
import app.util.DebugFlags
import app.core.util.LifecycleHelper
import app.main.AppLifecycleCallback
import app.main.config.ConfigLoader
import app.main.config.ConfigManager
import app.main.online.OnlineTimeUtil
import com.solrarix.red.adlib.ui.AdInVideoBaseActivity
import com.solrarix.red.adlib.ui.AdPatchBaseActivity
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.page.SplashActivity
import com.tencent.tauth.Tencent
import com.iclicash.advlib.ui.front.ADBrowser
import com.iclicash.advlib.ui.front.InciteADActivity
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class MainApplication : Application() {
    var tencent: Tencent? = null
    var isInitDone = false

    var adsDisabled = false

    /// 检查广告渲染前的条件
    fun canShowAd(): Boolean {
        if (adsDisabled) {
            return false
        }
        //  判断当前页面是否可以展示
        var currentActivity: Activity? = null
        // The last element of the activities list is taken as the current, topmost activity.
        if (ActivityStack.getInstance().activities.size > 0) {
            currentActivity = ActivityStack.getInstance().activities[ActivityStack.getInstance().activities.size - 1]
        }
        if (currentActivity != null) {
            if (currentActivity is SplashActivity ||
                currentActivity is AdPatchBaseActivity ||
                currentActivity is AdInVideoBaseActivity ||
                currentActivity is ADBrowser ||
                currentActivity is InciteADActivity
            ) {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic lateinit var instance: MainApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        AppContext.application = this
        AppContext.versionCode = 5

        // Debug and ad logging turn on for debug builds, or whenever a file exists at this
        // external-storage path.
        val testFileExists = File("/sdcard/xxluckytestmodexx").exists()
        DebugFlags.debugEnabled = testFileExists || BuildFlags.DEBUG
        AdLogger.enabled = testFileExists || BuildFlags.DEBUG

        val adService = AdServiceImpl()
        adService.application = this
        AdManager.setBisAdService(adService)

        val lifecycleHelper = LifecycleHelper()
        lifecycleHelper.lifecycleCallback = AppLifecycleCallback(this)
        registerActivityLifecycleCallbacks(lifecycleHelper.callbacks)

        val configManager = ConfigManager.getInstance()
        if (DebugFlags.debugEnabled) Log.d("ConfigManager", "ConfigLoader init")
        val configLoader: ConfigLoader = ConfigLoader.getInstance()
        val applicationContext = applicationContext
        var appConfig = configManager.baseConfig
        var stream: InputStream? = null
        try {
            // getFileStreamPath resolves the name inside the app's private files directory, so a
            // copy there takes priority over the asset packaged with the app.
            val localConfig = applicationContext.getFileStreamPath(appConfig.fileName)
            stream = if (localConfig.exists()) {
                FileInputStream(localConfig)
            } else {
                applicationContext.assets.open(appConfig.fileName)
            }
            appConfig = configLoader.load(stream, appConfig)
        } catch (e: IOException) {
            if (DebugFlags.debugEnabled) {
                Log.e("ConfigLoader", "load config error" + e.message)
            }
        } finally {
            // Close failures are ignored so they cannot replace the loaded config; stream is still
            // null if opening failed.
            try {
                stream?.close()
            } catch (e: IOException) {
            }
        }
        // The loaded config, or the base one when nothing could be read, becomes the base config
        // and the ad config.
        configManager.baseConfig = appConfig
        AdManager.setAppConfig(appConfig)

        if (DebugFlags.debugEnabled) Log.d("ConfigManager", "ConfigLoader init end")

        // 启动计时
        OnlineTimeUtil.getInstance().startTime = System.currentTimeMillis()
    }

    /**
     * Usage is also saved on low memory, not only on the double back press in MainActivity.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        OnlineTimeUtil.getInstance().saveUsage()
    }
}
