/*
 * Runs the app's startup sequence when InnoMain reports an open id through its callback. It stores
 * the device token, then either logs in as a guest or restores the saved user. Next it sets up
 * share tracing, crash reporting, ads, upgrades, the Fresco disk cache, the identifier manager,
 * MMKV and the tracker. It sends two start events and requests the ad config, which
 * AdConfigHandler saves. Last, it invokes the optional ready callback, right after execute() is
 * called on the ad-config request.
 */
package app.main

import android.os.Environment
import android.util.Log
import app.core.AppContext
import app.core.task.RetrofitClient
import app.tracker.DataTrackerProvider
import app.main.login.UserTracker
import app.track.Tracker
import app.util.AppIdConfig
import app.util.DebugFlags
import app.util.SharedPreferencesUtil
import app.util.StorageConfig
import cn.net.shoot.sharetracesdk.ShareTrace
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.solrarix.red.common.ad.AdConfigUtils
import com.solrarix.red.common.ad.AdData
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.MainApplication
import com.sylelix.innosdk.pb.InnoMain
import com.sylelix.innosecure.InnoSecureMain
import com.brinotia.component.upgrade.AppUpgrade
import com.brinotia.lib.simplehttp.SimpleHttp
import com.brinotia.lib.simplehttp.appplatform.AppPlatformEnvironment
import com.jifen.open.manager.JFIdentifierManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.tauth.Tencent
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.TreeMap

/**
 * The constructor callback is kept as readyCallback and run only at the very end of getOpenid; it
 * may be null.
 */
class AppInitializer(private val application: MainApplication, callback: (() -> Unit)?) : InnoMain.CallBack {

    private val readyCallback = callback

    /**
     * Setup runs whatever code and message report. Only openId is used, and only for a debug log.
     */
    override fun getOpenid(openId: String?, code: Int, message: String?) {
        if (DebugFlags.debugEnabled) Log.d("Red_Wallet", "openId: $openId")

        val innoValue = InnoMain.getInnoValue(AppContext.application)
        AppContext.secureMain = InnoSecureMain(AppContext.application, "YOUR_INNO_APP_ID", "")
        // The token is set ahead of the guest login below, which sends AppContext.token as
        // device_id.
        AppContext.token = innoValue.tk

        val userSettings = SharedPreferencesUtil.get()
        // A null loginData means no saved session, so a guest login is sent and
        // LoginSuccessHandler takes the result. Otherwise the stored user_id is logged into
        // UserTracker with no network call.
        if (userSettings.loginData == null) {
            val params = TreeMap<String, Any>()
            // Every request in these files sends version_code 5.
            params["version_code"] = 5
            params["device_id"] = AppContext.token
            RetrofitClient.apiService.guestLogin(params).apply { successRelay = LoginSuccessHandler(application) }.execute()
        } else {
            UserTracker.getInstance().login(application, userSettings.loginData!!.user_id.toString())
        }

        ShareTrace.init(application)

        application.tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", application, "")
        CrashReport.initCrashReport(application)
        AdManager.getBisAdService().initAdBis()
        // The channel read here is passed to AppUpgrade as its channel argument.
        val channel = AppIdConfig.getAppId(application.applicationContext)
        SimpleHttp.instance().debug = false
        AppUpgrade.getInstance().init(application, AppPlatformEnvironment.ONLINE, channel)
        val builder = DiskCacheConfig.newBuilder(application)
            .setBaseDirectoryName("url")
        // This must be set before basePath is built, because the unmounted branch reads
        // internalDir.
        StorageConfig.internalDir = AppContext.application.cacheDir.path
        // The cache goes to externalDir when external storage is mounted, else to the app cache
        // dir, with dirName appended after a path separator, as in cacheDir + "/" + dirName.
        val basePath = (if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            StorageConfig.externalDir
        } else {
            StorageConfig.internalDir
        }) + File.separator + StorageConfig.dirName
        val baseDirectory = File(basePath)
        builder.setBaseDirectoryPath(baseDirectory)
        val diskCacheConfig = builder.build()
        val config =
            ImagePipelineConfig.newBuilder(application)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build()
        Fresco.initialize(application, config)

        JFIdentifierManager.getInstance().initIdentifier(application)

        // MMKV files live under filesDir/mmkv, and native loading goes through MmkvLibLoader.
        MMKV.initialize("${application.filesDir.absolutePath}/mmkv", MmkvLibLoader(application))

        // The tracker must be initialized before the start events below are sent.
        Tracker.init(application, DataTrackerProvider())
        // pu_appstart and pu_active are both sent on every call, with the same module, page and
        // action and no extra info.
        val startEvent = Tracker.ActionEvent()
        startEvent.eventName = "pu_appstart"
        startEvent.platform = "android"
        startEvent.module = "AppGhongbao"
        startEvent.pageName = "AppGhongbao"
        startEvent.actionName = "general"
        startEvent.extendInfo = null
        startEvent.send()
        val activeEvent = Tracker.ActionEvent()
        activeEvent.eventName = "pu_active"
        activeEvent.platform = "android"
        activeEvent.module = "AppGhongbao"
        activeEvent.pageName = "AppGhongbao"
        activeEvent.actionName = "general"
        activeEvent.extendInfo = null
        activeEvent.send()

        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["type_name"] = "AdConfig"
        RetrofitClient.apiService.getAdConfig(map).apply { successRelay = AdConfigHandler }.execute()

        readyCallback?.invoke()
    }

    /**
     * The response is cast to AdData, so any other result type throws ClassCastException inside
     * accept.
     */
    object AdConfigHandler : Consumer<Any> {
        override fun accept(t: Any) {
            AdConfigUtils.saveAdConfig(t as AdData)
        }
    }
}
