package app.redpacket.rain

import android.widget.TextView
import app.util.AppUtils
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import java.math.RoundingMode

internal class CoinRainListener(private val redPacketMoney: Int, private val task: CountdownTask) : RedPacketsLayout.CoinRainAddListener {
    override fun onCoinAdd(coinValue: Int) {
        // The coinValue argument is ignored; each call adds one to the dialog's own count. The
        // text shows count × money / 100, floored to two decimals, so 7 coins × 30 gives "2.10元".
        task.dialog.coinCount++
        task.dialog.findViewById<TextView>(R.id.addCoinTextView).text = AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, task.dialog.coinCount * redPacketMoney * 1.0 / 100) + "元"
    }

    override fun onRainEnd() {
        // Shares finishNotified with the countdown finish, so onRainEnded fires only once.
        if (!task.dialog.finishNotified) {
            task.dialog.onRainEndListener?.onRainEnded(task.dialog.coinCount)
        }
        task.dialog.finishNotified = true
    }
}
