/*
 * Drives RedPacketDialog through a whole game on a bare Activity with the paused main looper: the
 * countdown mask, the rain, one caught packet and the end report. Main-thread time moves only
 * through idleFor and idle, while the packets fall on their own thread, so the catch loop mixes
 * real sleeps with looper idling and taps. The config sets the money per packet, the packet count
 * and the game time, and the listener records each end report so the test can check that it
 * arrives once, carrying the catch count.
 */
package app.redpacket.rain

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.solrarix.red.common.bean.RainConfig
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import com.solrarix.red.wallet.view.CountDownTextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RedPacketDialogTest {

    @Test
    fun countdownRevealsTheRainTappedPacketsCountAndTheEndIsReportedOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ended = mutableListOf<Int>()
        val dialog = RedPacketDialog(activity)
        dialog.config = RainConfig(red_packet_money = 2, red_packet_num = 30, time_cd = 10, rain_remain_times = 4)
        dialog.onRainEndListener = object : RedPacketDialog.OnRainEndListener {
            override fun onRainEnded(coinCount: Int) {
                ended.add(coinCount)
            }
        }
        dialog.show()
        val looper = shadowOf(Looper.getMainLooper())

        // 3, 2, 1, GO, then the rain shows and starts on the next tick with its countdown
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.maskView).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.contentView).visibility)
        looper.idleFor(Duration.ofSeconds(1))
        // time_cd = 10 is shown in minutes and seconds as 00:10.
        assertEquals("00:10", dialog.findViewById<CountDownTextView>(R.id.rainCountDownTimeView).text.toString())

        // packets fall on the rain thread: tap over the view until one is caught
        val rain = dialog.findViewById<RedPacketsLayout>(R.id.redPacketView)
        // The limit is wall-clock rather than looper time because the packets move on their own
        // thread; five seconds bounds the search if no packet is ever hit.
        val deadline = System.currentTimeMillis() + 5_000
        while (dialog.coinCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            looper.idle()
            var y = 0f
            // Touches a 24-pixel grid across the whole view, top row first, and stops as soon as
            // coinCount changes; each point gets only ACTION_DOWN, so a press alone has to count
            // as a catch.
            while (y < rain.height && dialog.coinCount == 0) {
                var x = 0f
                while (x < rain.width && dialog.coinCount == 0) {
                    val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)
                    rain.dispatchTouchEvent(down)
                    down.recycle()
                    x += 24f
                }
                y += 24f
            }
        }
        // Exactly one, because the loops stop at the first catch, so a single tap must add exactly
        // one coin.
        assertEquals(1, dialog.coinCount)
        // With red_packet_money = 2, one caught packet is expected to show as 0.02元.
        assertEquals("0.02元", dialog.findViewById<TextView>(R.id.addCoinTextView).text.toString())

        // the countdown ends the game and reports the catch once
        looper.idleFor(Duration.ofSeconds(11))
        // Eleven seconds covers the ten-second countdown; a list with one entry shows that
        // onRainEnded fired once, carrying the single caught coin.
        assertEquals(listOf(1), ended)
        dialog.dismiss()
        // Dismissing the dialog is expected to set the rain view's destroy flag.
        assertTrue(rain.destroy)
    }
}
