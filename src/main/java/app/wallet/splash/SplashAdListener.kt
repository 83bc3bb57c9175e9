/*
 * Reacts to splash ad events. A show starts a 3.5-second countdown and wires the skip button. A
 * click sets a flag on the activity, and a skip or a time-over moves to the main page. Show, click
 * and skip each report to AdManager with code 3 and the same slot name.
 */
package app.wallet.splash

import android.widget.TextView
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.SplashActivity
import com.iclicash.advlib.core.IMultiAdObject

/**
 * 广告事件监听
 */
class SplashAdListener(private val activity: SplashActivity) : IMultiAdObject.SplashEventListener {

    /**
     * A click does not navigate here; the move is left to whatever reads pendingMainNavigation.
     */
    override fun onObClicked() {
        // 标记为等待跳转状态
        activity.pendingMainNavigation = true

        // 上报点击事件
        AdManager.reportAdClick(
            3,
            "OpenAppAd"
        )
    }

    override fun onObShow() {
        // 记录广告展示时间
        AdManager.setAdShowTime("OpenAppAd")

        // 倒计时器
        val countDownTimer = SplashCountDownTimer(activity, 3500, 1000)
        countDownTimer.start()

        // 点击跳过
        activity.findViewById<TextView>(id.btn_jump).setOnClickListener(
            SplashSkipListener(activity)
        )

        // 上报广告展示事件
        AdManager.reportAdShow(
            3,
            "OpenAppAd",
            false
        )
    }

    override fun onObSkip() {
        activity.navigateToMain()

        // 上报广告关闭事件
        AdManager.reportAdClose(
            3,
            "OpenAppAd"
        )
    }

    /**
     * Unlike onObSkip, a time-over navigates without reporting an ad close.
     */
    override fun onObTimeOver() {
        activity.navigateToMain()
    }
}
