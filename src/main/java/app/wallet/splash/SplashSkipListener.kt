/*
 * Handles a click on the splash skip button by navigating to the main page and reporting an ad
 * close, the same steps SplashCountDownTimer takes when it finishes.
 */
package app.wallet.splash

import android.view.View
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.page.SplashActivity

/**
 * 跳过开屏广告事件监听
 */
class SplashSkipListener(private val activity: SplashActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.navigateToMain()

        // 上报广告关闭事件
        AdManager.reportAdClose(
            3,
            "OpenAppAd"
        )
    }

}
