/*
 * A full-screen, non-cancelable dialog that hosts the red-packet rain. onCreate starts a
 * one-second interval running CountdownTask, which reads and writes this dialog's public fields.
 * The rain can end through the rain countdown view finishing or through CoinRainListener's
 * onRainEnd. Each path calls onRainEnded only while finishNotified is still false, then sets it.
 * Dismissing stops the interval, the countdown timer and the rain layout.
 */
package app.redpacket.rain

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import app.util.UiUtils
import app.util.UiUtils.bindClick
import com.solrarix.red.common.bean.RainConfig
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import com.solrarix.red.wallet.view.CountDownTextView
import io.reactivex.rxjava3.disposables.Disposable

class RedPacketDialog(context: Context, theme: Int = com.qgame.qhongbao.R.style.MyDialog) : Dialog(context, theme) {
    /**
     * This must be set before CountdownTask reaches its rain-start step, or the rain never starts.
     */
    var config: RainConfig? = null

    var onRainEndListener: OnRainEndListener? = null

    var finishNotified: Boolean = false

    var countdownDisposable: Disposable? = null

    var tickCount: Int = 0

    /**
     * CoinRainListener increments this once per coin, and it is the value passed to onRainEnded.
     */
    var coinCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.qgame.qhongbao.R.layout.activity_red_packet)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Back presses and outside taps can't close the dialog; the close button calls dismiss().
        setCancelable(false)
        findViewById<ImageButton>(R.id.closeButton).bindClick { dismiss() }
        this.countdownDisposable = UiUtils.interval(CountdownTask(this), 1000L)
        findViewById<CountDownTextView>(R.id.rainCountDownTimeView).setOnFinishListener(object : CountDownTextView.OnFinishListener {
            override fun onFinish() {
                if (!finishNotified) {
                    onRainEndListener?.onRainEnded(coinCount)
                }
                finishNotified = true
            }
        })
        setOnDismissListener {
            countdownDisposable?.dispose()
            countdownDisposable = null
            val countDownView = findViewById<CountDownTextView>(R.id.rainCountDownTimeView)
            // Zeroing the remaining time and cancelling the timer stop the rain countdown, and
            // destroy flags the rain layout to stop.
            countDownView.remainingTime = 0L
            countDownView.timer?.cancel()
            findViewById<RedPacketsLayout>(R.id.redPacketView).destroy = true
        }
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    interface OnRainEndListener {
        fun onRainEnded(coinCount: Int)
    }
}
