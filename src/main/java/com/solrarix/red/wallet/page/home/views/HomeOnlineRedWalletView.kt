/*
 * Home-screen button for the online red packet: a pulsing icon that, when tapped, plays a rewarded
 * video ad or shows a toast, depending on the reward config fetched from the server.
 * loadWatchAdConfig stores the config and, while a cooldown runs, cancels the pulse and starts the
 * countdown view. When the countdown finishes, the view hides it, restarts the pulse and fetches
 * the config again, so cooldown, pulse and fetch repeat in that cycle. Taps before the first
 * successful fetch only send the tracking event.
 */
package com.solrarix.red.wallet.page.home.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.util.AnimatorSetDetachListener
import app.core.task.RetrofitClient
import app.wallet.result.rain.OnlineRedWalletAdCloseListener
import app.track.Tracker
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import io.reactivex.rxjava3.functions.Consumer
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.WatchAdRewardConfig
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.view.CountDownTextView
import java.util.TreeMap

/**
 * 首页在线红包按钮
 */
class HomeOnlineRedWalletView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val defaultValue = 0
    }


    /**
     * Last config received from the server; null until the first successful fetch, and read by the
     * click handler to choose between a toast and the ad.
     */
    var watchAdConfig: WatchAdRewardConfig? = null

    /** The icon pulse that runs now; a cooldown cancels it. */
    private var pulse: AnimatorSet? = null

    init {
        LayoutInflater.from(context)
            .inflate(com.qgame.qhongbao.R.layout.view_button_home_online_red, this, true)

        // Each axis scales from 0.8 to 1.1 and back without end; the set's 1200 ms duration
        // applies to each child, so one grow or one shrink takes 1200 ms.
        pulse = AnimatorSet().apply {
            val iconRedWallet = findViewById<AppCompatImageView>(R.id.iconRed)
            iconRedWallet.clearAnimation()
            val pulseX = ObjectAnimator.ofFloat(iconRedWallet, View.SCALE_X, 0.8f, 1.1f)
            val pulseY = ObjectAnimator.ofFloat(iconRedWallet, View.SCALE_Y, 0.8f, 1.1f)
            pulseX.repeatCount = ObjectAnimator.INFINITE
            pulseY.repeatCount = ObjectAnimator.INFINITE
            pulseX.repeatMode = ObjectAnimator.REVERSE
            pulseY.repeatMode = ObjectAnimator.REVERSE
            playTogether(pulseX, pulseY)
            duration = 1200
            start()
            // The listener gets both the set and the icon, linking this animation to the icon's
            // attach and detach events.
            iconRedWallet.addOnAttachStateChangeListener(
                AnimatorSetDetachListener(
                    this,
                    iconRedWallet
                )
            )
        }

        findViewById<CountDownTextView>(R.id.onLineCountDownView).setOnFinishListener(object :
            CountDownTextView.OnFinishListener {
            override fun onFinish() {
                findViewById<CountDownTextView>(R.id.onLineCountDownView).visibility = View.GONE
                // Rebuilds the same pulse as in init, because the previous set was cancelled when
                // the cooldown began; storing the new set in pulse lets a later cooldown cancel
                // this one.
                pulse = AnimatorSet().apply {
                    val iconRedWallet = findViewById<AppCompatImageView>(R.id.iconRed)
                    iconRedWallet.clearAnimation()
                    val pulseX = ObjectAnimator.ofFloat(iconRedWallet, View.SCALE_X, 0.8f, 1.1f)
                    val pulseY = ObjectAnimator.ofFloat(iconRedWallet, View.SCALE_Y, 0.8f, 1.1f)
                    pulseX.repeatCount = ObjectAnimator.INFINITE
                    pulseY.repeatCount = ObjectAnimator.INFINITE
                    pulseX.repeatMode = ObjectAnimator.REVERSE
                    pulseY.repeatMode = ObjectAnimator.REVERSE
                    playTogether(pulseX, pulseY)
                    duration = 1200
                    start()
                    iconRedWallet.addOnAttachStateChangeListener(
                        AnimatorSetDetachListener(
                            this,
                            iconRedWallet
                        )
                    )
                }
                // Refetching after the countdown picks up the new remain_num; if the server still
                // reports a cooldown, the pulse is cancelled again.
                loadWatchAdConfig()
            }
        })
        bindClick<HomeOnlineRedWalletView>(
            {
                val actionEvent = Tracker.ActionEvent()
                actionEvent.eventName = "pu_online_hongbao_click"
                actionEvent.platform = "android"
                actionEvent.module = "GroupPage"
                actionEvent.pageName = "GroupPage"
                actionEvent.actionName = "tap"
                actionEvent.extendInfo = null
                actionEvent.send()
                // A cooldown takes priority over remaining plays: cd_time 30 with remain_num 2
                // still only shows the cooldown toast, while cd_time 0 with remain_num 0 shows the
                // reset toast.
                watchAdConfig?.let {
                    if (it.cd_time > 0) {
                        context.showToast("在线红包冷却中，请稍候再来领取~")
                    } else {
                        if (it.remain_num > 0) {
                            AdManager.showAdVideoAd("OnlineHongbaoVideoAD", OnlineRedWalletAdCloseListener(this))
                        } else {
                            context.showToast("在线红包将在 0 点重置，请您稍候~")
                        }
                    }
                }
            }
        )
        loadWatchAdConfig()
    }

    fun loadWatchAdConfig() {
        // TreeMap keeps the request parameters ordered by key.
        val params = TreeMap<String,Any>()
        params["version_code"] = 5
        params["source"] = "online"

        val request = RetrofitClient.apiService.getWatchAdRewardConfig(params)
        // Only a successful response updates watchAdConfig; when cd_time is 0 or less, the running
        // pulse is left as it is.
        request.successRelay = object : Consumer<WatchAdRewardConfig> {
            override fun accept(config: WatchAdRewardConfig) {
                watchAdConfig = config
                // 冷却中：停止图标动画并显示倒计时
                if (config.cd_time > 0) {
                    findViewById<AppCompatImageView>(R.id.iconRed).clearAnimation()
                    pulse?.cancel()
                    findViewById<CountDownTextView>(R.id.onLineCountDownView).visibility = View.VISIBLE
                    // The countdown is initialised with cd_time and started; the finish listener
                    // set in init then ends the cooldown cycle.
                    findViewById<CountDownTextView>(R.id.onLineCountDownView).initTimer(config.cd_time)
                    findViewById<CountDownTextView>(R.id.onLineCountDownView).timer?.start()
                }
            }
        }
        request.execute()
    }

}
