/*
 * Callback that fills the wallet result screen from a WalletOpen response. It shows or hides the
 * added cash, builds the packet description, refreshes the record list and sets the type label.
 * Amounts arrive as integers in hundredths and are shown with two decimals. The reward type fixed
 * at construction picks the label.
 */
package app.home.callbacks

import android.view.View
import android.widget.TextView
import app.util.CashFormatter
import com.solrarix.red.common.bean.WalletOpen
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.WalletResultActivity
import java.math.RoundingMode
import java.text.NumberFormat

class WalletOpenHandler(
    val activity: WalletResultActivity,
    val rewardType: Int
) : (WalletOpen) -> Unit {

    override fun invoke(walletOpen: WalletOpen) {
        // 更新金额显示
        if (walletOpen.add_cash == 0) {
            activity.findViewById<TextView>(R.id.cashTextView).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cashTextViewUnit).visibility = View.GONE
        } else {
            // Converts hundredths to units, e.g. 123456 becomes 1234.56. The formatter follows the
            // default locale, always shows two decimals, truncates with FLOOR and has grouping
            // off, so no thousands separator appears.
            val cash = walletOpen.add_cash * 1.0 / 100
            val nf = NumberFormat.getInstance()
            nf.maximumFractionDigits = 2
            nf.minimumFractionDigits = 2
            nf.roundingMode = RoundingMode.FLOOR
            nf.isGroupingUsed = false
            val cashText = nf.format(cash)
            activity.findViewById<TextView>(R.id.cashTextView).text = cashText
        }

        // 更新描述文本
        activity.findViewById<TextView>(R.id.walletDes).text =
            if (walletOpen.use_second == 0) {
                // 格式化红包金额
                val cash = walletOpen.red_packet_money * 1.0 / 100
                val nf = NumberFormat.getInstance()
                nf.maximumFractionDigits = 2
                nf.minimumFractionDigits = 2
                nf.roundingMode = RoundingMode.FLOOR
                nf.isGroupingUsed = false
                val formattedAmount = nf.format(cash)
                activity.getString(
                    com.qgame.qhongbao.R.string.packet_open_cash_with_count,
                    walletOpen.red_packet_num,
                    formattedAmount
                )
            } else {
                // When use_second is nonzero, CashFormatter formats the amount instead, and the
                // time the packet took to run out is appended after a comma.
                val baseString = activity.getString(
                    com.qgame.qhongbao.R.string.packet_open_cash_with_count,
                    walletOpen.red_packet_num,
                    CashFormatter.formatCash(walletOpen.red_packet_money, 2)
                )

                // 添加持续时间信息
                val durationText = CashFormatter.formatDuration(walletOpen.use_second)
                baseString + "," + durationText + "被抢完"
            }

        // 更新红包记录列表
        walletOpen.list?.let { list ->
            activity.walletRecordAdapter?.let { adapter ->
                adapter.items = list
                // Runs only when both the list and the adapter are non-null; the adapter's items
                // are replaced by the whole list and redrawn.
                adapter.notifyDataSetChanged()
            }
        }

        // 更新红包类型名称
        val typeName = when (rewardType) {
            1 -> "手气红包"
            2 -> "幸运红包"
            else -> ""
        }
        activity.findViewById<TextView>(R.id.redWalletTypeNameView).text = typeName
    }
}
