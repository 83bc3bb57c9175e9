/*
 * Runs the launch screen. Once the user has accepted the policy dialog, it starts SDK
 * initialization or an ad-config fetch and fills a progress bar on a repeating timer. When the bar
 * is full and loading is done, it hands off to proceedAfterSplash. That step logs a launch page
 * view, then either opens MainActivity or fetches the opening ad from the cache or its channel.
 * Other code can set pendingMainNavigation, and onResume then carries out the move to
 * MainActivity.
 */
package com.solrarix.red.wallet.page

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import ad.AdChannelTask
import app.ad.SplashAdLoadListener
import app.ad.SplashAdManager
import ad.cache.AdEntityCache
import app.core.task.RetrofitClient
import app.util.DebugFlags
import app.util.SharedPreferencesUtil
import app.util.UiUtils
import app.util.UiUtils.bindClick
import app.main.AppInitializer
import app.ui.dialog.PolicyDialog
import app.wallet.splash.SplashAdCallback
import app.main.online.OnlineTimeUtil
import app.track.Tracker
import com.solrarix.red.common.ad.AdConfigUtils
import com.solrarix.red.common.ad.AdData
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.MainApplication
import com.sylelix.innosdk.pb.InnoMain
import com.sylelix.innosdk.pb.Option
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class SplashActivity : AppCompatActivity() {
    /**
     * Handle to the progress timer. It is disposed when the bar fills or in onDestroy, so ticks
     * stop touching the views.
     */
    private var countdownDisposable: Disposable? = null
    private var progress = 0
    /**
     * Public flag that onResume clears, then opens MainActivity when it was true. started is true
     * between onStart and onStop.
     */
    var pendingMainNavigation = false
    var started = false
    private var canShowAd = false
    /**
     * Marks loading as done. It speeds up the bar and, once progress is 100 or more, lets
     * proceedAfterSplash run.
     */
    private var adLoaded = false
    fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    private fun startLoading() {
        val application = MainApplication.instance
        // Initialization runs once per application instance through isInitDone. Later launches
        // only refresh the ad config and count as loaded at once.
        if (!application.isInitDone) {
            application.isInitDone = true
            InnoMain.setValueMap("ch", "001")
            InnoMain.setValueMap("member_id", "")
            val option = Option()
            option.setbReportJSData(true)
            option.setTurl("https://usr-api.innotechx.com")
            option.setRurl("https://show-api.innotechx.com")
            // Whichever side finishes last proceeds. This callback proceeds only if the bar is
            // already full; otherwise the timer tick that reaches 100 does.
            InnoMain.startInno(application, "YOUR_INNO_CID", option, AppInitializer(application) {
                adLoaded = true
                if(progress >= 100){
                    proceedAfterSplash(this@SplashActivity)
                }
            })
        } else {
            adLoaded = true
            val map = TreeMap<String, Any>()
            map["version_code"] = 5
            map["type_name"] = "AdConfig"
            val request = RetrofitClient.apiService.getAdConfig(map)
            // The response is only saved; nothing on this screen waits for it.
            request.successRelay = Consumer<AdData> {
                AdConfigUtils.saveAdConfig(it)
            }
            request.execute()
        }
        // 每100ms推进进度条，初始化完成后推进得更快
        countdownDisposable = UiUtils.interval(
            {
                // Worked numbers: while not loaded the bar gains 3 per tick and reaches 102 on the
                // 34th tick. When loaded from the start it gains 13 per tick and reaches 104 on
                // the 8th. If the bar fills before loading ends, the timer stops without
                // proceeding and the init callback must proceed.
                progress += 3
                if (adLoaded) {
                    progress += 10
                }
                findViewById<ProgressBar>(com.solrarix.red.wallet.R.id.progressBarView).progress = progress
                if (progress >= 100) {
                    countdownDisposable?.dispose()
                    countdownDisposable = null
                    if (adLoaded) {
                        proceedAfterSplash(this@SplashActivity)
                    }
                }
             },100L
        )
        // The opening ad is allowed only if its config exists, is enabled and passes both show
        // checks. proceedAfterSplash reads this flag when the bar is done.
        val appItemConfig = AdManager.getAppItemConfig("OpenAppAd")
        if (appItemConfig != null && appItemConfig.enable && AdManager.firstShowEnable(appItemConfig) &&
            AdManager.intervalShowEnable(appItemConfig, "OpenAppAd")) {
            canShowAd = true
        }
        if (DebugFlags.debugEnabled) {
            Log.d("Red_Wallet", "canShowAd : $canShowAd")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏透明
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_splash)

        OnlineTimeUtil.getInstance().startTime = System.currentTimeMillis()
        // Loading waits for policy consent. Agreement is saved, so the dialog appears only until
        // the user first agrees.
        if (SharedPreferencesUtil.get().prefs.getBoolean("key_policy_showed", false)) {
            startLoading()
        } else {
            val policyDialog = PolicyDialog(this)
            policyDialog.findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_agree).bindClick {
                SharedPreferencesUtil.get().prefs.edit().putBoolean("key_policy_showed", true).apply()
                policyDialog.dismiss()
                startLoading()
            }
            policyDialog.findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_not_agree).bindClick {
                // Declining finishes this activity and those beneath it in the task with the same
                // affinity.
                ActivityCompat.finishAffinity(this)
            }
            policyDialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    override fun onResume() {
        super.onResume()
        if (pendingMainNavigation) {
            pendingMainNavigation = false
            navigateToMain()
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    companion object {
        private fun proceedAfterSplash(activity: SplashActivity) {
            Tracker.ActionEvent().apply {
                eventName = "pu_pv"
                platform = "android"
                pageName = "AppLaunch"
                module = "AppLaunch"
                actionName = "pv"
                extendInfo = null
            }.send()
            // Without permission to show the ad, it goes straight to the main screen.
            if (!activity.canShowAd) {
                activity.navigateToMain()
                return
            }

            val adManager = SplashAdManager()
            val callback = SplashAdCallback(activity)
            adManager.adName = "OpenAppAd"
            adManager.callback = callback
            adManager.channelTask = AdChannelTask("OpenAppAd")
            // 已有缓存的开屏广告时直接回调，否则去渠道加载
            if (AdEntityCache.getInstance().hasEntities(adManager.adName)) {
                val entity = AdEntityCache.getInstance().pollEntity(adManager.adName)
                val listener = adManager.callback
                if (listener != null && !adManager.callbackInvoked) {
                    adManager.callbackInvoked = true
                    listener.onAdLoaded(entity)
                }
            } else {
                try {
                    adManager.channelTask.request(SplashAdLoadListener(adManager))
                } catch (e: Exception) {
                    // A failed load moves on as a load with no ad does, unless an answer came first.
                    SplashAdLoadListener(adManager).onNone()
                }
            }
        }
    }
}
