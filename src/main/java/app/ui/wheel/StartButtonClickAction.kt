/*
 * Handles a tap on the wheel's start button. With no spins left it only shows a toast. Otherwise
 * it disables the button and starts a spin, either right away or after a video ad is closed.
 */
package app.ui.wheel

import android.content.Context
import android.widget.LinearLayout
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.R
import app.util.UiUtils.showToast

class StartButtonClickAction(val dialog: WheelDialog, val context: Context) : (LinearLayout) -> Unit {
    override fun invoke(v: LinearLayout) {
        if (dialog.remainTimes == 0) {
            context.showToast("次数已用尽，请明天再来吧~", 0, 2)
            return
        }
        // WheelErrorConsumer, WheelRotationListener or the not-found branch of WheelRewardConsumer
        // enables the button again.
        dialog.findViewById<LinearLayout>(R.id.startButton).isEnabled = false
        val config = dialog.config!!
        // Once the free spins have been used, a video ad plays before the spin
        if (config.total_times - dialog.remainTimes >= config.free_times) {
            AdManager.showAdVideoAd("RouletteVideoAD", WheelAdCloseListener(this))
        } else {
            dialog.submitSpin()
        }
    }
}
