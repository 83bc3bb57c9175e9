package com.solrarix.red.wallet.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the seconds left as mm:ss. [initTimer] or [startCountDown] prepares [timer]; the caller
 * starts it. At zero the text shows 00:00 and the finish listener runs.
 */
class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var timer: CountDownTimer? = null

    /** Milliseconds left. */
    var remainingTime: Long = 0L

    private var finishListener: OnFinishListener? = null

    fun setOnFinishListener(listener: OnFinishListener?) {
        finishListener = listener
    }

    /** Prepares a countdown of [seconds], replacing any earlier one. */
    fun initTimer(seconds: Int) {
        timer?.cancel()
        remainingTime = seconds * 1000L
        showRemaining()
        timer = object : CountDownTimer(remainingTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished
                showRemaining()
            }

            override fun onFinish() {
                remainingTime = 0L
                showRemaining()
                finishListener?.onFinish()
            }
        }
    }

    fun startCountDown(seconds: Int) = initTimer(seconds)

    private fun showRemaining() {
        val seconds = (remainingTime + 999) / 1000
        text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    interface OnFinishListener {
        fun onFinish()
    }
}
