/*
 * Starts the spin once the video ad shown by StartButtonClickAction has been closed.
 */
package app.ui.wheel

import com.solrarix.red.common.ad.AdCloseListener

class WheelAdCloseListener(private val owner: StartButtonClickAction) : AdCloseListener {
    override fun onAdClosed() {
        owner.dialog.submitSpin()
    }
}
