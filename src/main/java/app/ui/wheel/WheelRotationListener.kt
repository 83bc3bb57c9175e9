/*
 * Runs when the wheel stops after a spin. It redraws the dialog with the new spin count, opens a
 * result dialog with the prize's title and value, and enables the start button again.
 */
package app.ui.wheel

import android.widget.LinearLayout
import app.ui.dialog.RedPacketOpenResultDialog
import com.solrarix.red.common.bean.WheelConfigItem
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.wheel.TurntableView

class WheelRotationListener(private val dialog: WheelDialog, private val rewardItem: WheelConfigItem) : TurntableView.OnRotationListener {
    override fun onRotationEnd(id: Int) {
        dialog.updateViews()
        RedPacketOpenResultDialog(dialog.context, rewardItem.reward_title, rewardItem.reward_value).show()
        dialog.findViewById<LinearLayout>(R.id.startButton).isEnabled = true
    }
}
