/*
 * Runs the intro and rain start of the red-packet rain dialog, called once per interval tick and
 * keeping all its progress in the dialog's tickCount. Ticks 0 to 4 update the countdown image and
 * reveal the content. The next run disposes the interval and, when the dialog has a config, starts
 * the rain countdown, loads the coins and starts the rain thread. It then attaches a
 * CoinRainListener that reports back through the same dialog.
 */
package app.redpacket.rain

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import com.solrarix.red.wallet.view.CountDownTextView

class CountdownTask internal constructor(val dialog: RedPacketDialog) : Runnable {
    override fun run() {
        // Ticks 0-4 show the intro countdown; the next tick stops the timer and starts the rain
        if (dialog.tickCount < 5) {
            // Ticks 0 to 3 swap the image 3, 2, 1, go. Tick 4 hides the mask and shows the content;
            // the rain thread starts on the next tick, once the coins are set.
            when (dialog.tickCount) {
                0 -> dialog.findViewById<ImageView>(R.id.timeImageView).setImageResource(com.qgame.qhongbao.R.mipmap.red_packet_3)
                1 -> dialog.findViewById<ImageView>(R.id.timeImageView).setImageResource(com.qgame.qhongbao.R.mipmap.red_packet_2)
                2 -> dialog.findViewById<ImageView>(R.id.timeImageView).setImageResource(com.qgame.qhongbao.R.mipmap.red_packet_1)
                3 -> dialog.findViewById<ImageView>(R.id.timeImageView).setImageResource(com.qgame.qhongbao.R.mipmap.red_packet_go)
                4 -> {
                    val maskView = dialog.findViewById<RelativeLayout>(R.id.maskView)
                    maskView.visibility = View.GONE
                    val contentView = dialog.findViewById<RelativeLayout>(R.id.contentView)
                    contentView.visibility = View.VISIBLE
                }
            }
            // tickCount only grows while it is below 5, so after tick 4 every later run takes the
            // else branch.
            ++dialog.tickCount
        } else {
            // Disposing first stops further ticks, so the rain setup below runs once. Nulling the
            // field makes the dialog's dismiss listener skip it.
            dialog.countdownDisposable?.dispose()
            dialog.countdownDisposable = null
            val config = dialog.config
            // With no config set, the interval is still stopped but the rain never starts, leaving
            // only the revealed content.
            if (config != null) {
                val redPacketMoney = config.red_packet_money
                dialog.findViewById<CountDownTextView>(R.id.rainCountDownTimeView).startCountDown(config.time_cd)
                dialog.findViewById<CountDownTextView>(R.id.rainCountDownTimeView).timer?.start()
                // Fills 100 coin slots, each holding the configured red_packet_money value.
                dialog.findViewById<RedPacketsLayout>(R.id.redPacketView).setCoinNumbers(IntArray(100) { redPacketMoney })
                val redPacketView = dialog.findViewById<RedPacketsLayout>(R.id.redPacketView)
                // The thread is stored on the layout before it starts, so the layout holds a
                // handle to its rain thread.
                Thread(CoinRainRunnable(redPacketView)).also { redPacketView.rainThread = it }.start()
                dialog.findViewById<RedPacketsLayout>(R.id.redPacketView).setCoinRainAddListener(CoinRainListener(redPacketMoney, this))
            }
        }
    }
}
