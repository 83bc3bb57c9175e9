/*
 * Drives the splash countdown. Each tick writes the remaining whole seconds into the skip button.
 * When the timer finishes, it navigates to the main page and reports an ad close, but only if the
 * activity's started flag is true.
 */
package app.wallet.splash

import android.os.CountDownTimer
import android.widget.TextView
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.SplashActivity

/**
 * 开屏页-倒计时器
 */
class SplashCountDownTimer(
    private val activity: SplashActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        // When started is false, the finish is ignored, and whatever navigation follows is left to
        // the activity.
        if (activity.started) {
            activity.navigateToMain()

            // 上报广告关闭事件
            AdManager.reportAdClose(
                3,
                "OpenAppAd"
            )
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        try {
            // The label update is posted to the button's queue, and any exception is printed so
            // that the tick is skipped. With a 3500 ms timer, the first tick at about 3499 ms
            // shows 3, because integer division drops the remainder.
            activity.findViewById<TextView>(id.btn_jump).post(Runnable {
                activity.findViewById<TextView>(id.btn_jump).text =
                    (millisUntilFinished / 1000).toString() + " | 跳过"
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
