/*
 * Hosts the main screen. On creation it wires the bottom navigation, starts an upgrade check,
 * registers install and wake-up tracing, and creates a WeChat API handle that is registered again
 * on each refresh broadcast. It then asks for storage access, reports launch time and starts
 * looping background music. Launch time is measured from the start time that
 * MainApplication.onCreate stores in OnlineTimeUtil, so the application must set it first. The
 * music player lives in the shared MediaPlayerManager, is created only when absent, and is
 * released in onDestroy along with the broadcast receiver.
 */
package com.solrarix.red.wallet

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.AppContext
import app.core.update.UpdateCallback
import app.core.update.UpdateManager
import app.util.DebugFlags
import app.util.MediaPlayerManager
import app.util.SharedPreferencesUtil
import app.util.UiUtils.showToast
import app.main.BottomNavListener
import app.main.InstallTraceListener
import app.main.RequestCallback
import app.main.online.OnlineTimeUtil
import app.track.Tracker.ActionEvent
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrarix.red.wallet.page.BaseActivity
import com.brinotia.component.upgrade.AppUpgrade
import com.qgame.qhongbao.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MainActivity : BaseActivity() {
    val TAG = "MainActivity"
    private var lastBackPressTime: Long = 0
    private var wxApi: IWXAPI? = null
        private set
    private var wxRefreshReceiver: BroadcastReceiver? = null

    /**
     * Only logs the wake-up payload; it serves both the launch intent in onCreate and later
     * intents delivered to onNewIntent.
     */
    private val wakeUpListener = object : ShareTraceWakeUpListener {
        override fun onWakeUp(data: AppData?) {
            Log.e("sharetrace", "appData=${data?.toString()}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 1) 取到底部导航，设置回调
        val bottomBar = findViewById<BottomNavigationView>(com.solrarix.red.wallet.R.id.bottomBar)
        bottomBar.setOnNavigationItemSelectedListener(BottomNavListener(this))

        // 2) 检查更新
        UpdateManager.getInstance().apply {
            // Inside apply, plain `this` is the UpdateManager instance, so UpdateCallback receives
            // the manager while RequestCallback receives the activity through the labelled this.
            AppUpgrade.getInstance().checkAppUpgrade(UpdateCallback(this, RequestCallback(this@MainActivity)))
        }

        // 3) ShareTrace / WeChat 初始化
        ShareTrace.getInstallTrace(InstallTraceListener(this))
        ShareTrace.getWakeUpTrace(intent, wakeUpListener)

        wxApi = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
            true
        ).also {
            it?.registerApp("YOUR_WECHAT_APP_ID")
        }
        // The receiver is kept in wxRefreshReceiver so onDestroy can unregister the same object;
        // each ACTION_REFRESH_WXAPP broadcast calls registerApp again on the existing wxApi.
        registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    wxApi?.registerApp("YOUR_WECHAT_APP_ID")
                }
            }.also { wxRefreshReceiver = it },
            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )

        // 4) 存储/权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
                    data = Uri.parse("package:" + AppContext.application.packageName)
                }
                startActivityForResult(intent, 0xC0DE)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readGranted = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val writeGranted = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            // Both permissions are requested together even when only one of them is missing.
            if (!readGranted || !writeGranted) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                    0xC0DE
                )
            }
        }

        // 5) 上报启动时长
        val loadDuration = (System.currentTimeMillis() - OnlineTimeUtil.getInstance().startTime) / 1000
        val map = hashMapOf<String, Any>("value" to loadDuration)
        val event = ActionEvent()
        event.eventName = "pu_load_time"
        event.platform = "android"
        event.pageName = "AppLaunch"
        event.module = "AppLaunch"
        event.actionName = "value"
        // Merges the duration into any map the event already holds rather than replacing it; only
        // when there is none does the new map become extendInfo.
        val extendInfo = event.extendInfo
        if (extendInfo != null) {
            extendInfo.putAll(map)
        } else {
            event.extendInfo = map
        }
        event.send()

        /** 音乐播放 */
        // 启动背景音乐
        if (DebugFlags.debugEnabled) Log.d("MediaPlayerManager", "play")
        // Music plays only when the "video_switch" preference is true; a key that was never
        // written counts as on.
        if (SharedPreferencesUtil.get().prefs.getBoolean("video_switch", true)) {
            // Reusing an existing player keeps a single shared instance. MediaPlayer.create
            // returns null when it fails, hence the null-safe calls on the player.
            if (MediaPlayerManager.player == null) {
                val player = MediaPlayer.create(AppContext.application, com.solrarix.red.common.R.raw.bgm)
                MediaPlayerManager.player = player
                player?.isLooping = true
            }
            MediaPlayerManager.player?.start()
        }
    }
    /**
     * When the activity is already running, new intents arrive here instead of in onCreate, so
     * wake-up tracing is repeated for them.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ShareTrace.getWakeUpTrace(intent, wakeUpListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 0xC0DE is the same request code passed to requestPermissions in onCreate, and also to
        // startActivityForResult, which onActivityResult checks.
        if (requestCode == 0xC0DE &&
            ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            // 结果暂未使用
            ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0xC0DE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 结果暂未使用
                Environment.isExternalStorageManager()
            }
        }
    }

    /**
     * Releasing and nulling the shared player makes the next onCreate build a fresh one rather
     * than call start on a released instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxRefreshReceiver?.let { unregisterReceiver(it) }
        MediaPlayerManager.player?.release()
        MediaPlayerManager.player = null
        MediaPlayerManager.isPlaying = false
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // The first press only shows a toast and records the time; a second press within 2000 ms
        // saves usage and closes. E.g. presses at 10000 and 11500 close, while 10000 and 12500
        // show the toast again.
        if (now - lastBackPressTime < 2000) {
            OnlineTimeUtil.getInstance().saveUsage()
            super.onBackPressed()
        } else {
            showToast(getString(R.string.exit))
            lastBackPressTime = System.currentTimeMillis()
        }
    }
}
