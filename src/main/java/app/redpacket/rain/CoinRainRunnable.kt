package app.redpacket.rain

import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout

/**
 * The rain thread's loop: a frame every [FRAME_MILLIS] until all packets have fallen or the
 * layout is destroyed.
 */
class CoinRainRunnable(private val layout: RedPacketsLayout) : Runnable {
    override fun run() {
        while (!layout.destroy && layout.advance(FRAME_MILLIS)) {
            layout.postInvalidate()
            try {
                Thread.sleep(FRAME_MILLIS)
            } catch (e: InterruptedException) {
                return
            }
        }
        layout.postInvalidate()
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
