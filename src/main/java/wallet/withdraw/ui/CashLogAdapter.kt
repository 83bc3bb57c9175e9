/*
 * Shows cash log entries in a RecyclerView with one row layout: onCreateViewHolder inflates the
 * row and caches its four text views, and onBindViewHolder fills them from the item at that
 * position. Amounts arrive as integer cents and are shown in yuan with exactly two decimals and no
 * grouping. The list is held in the public items field, which callers replace or change and then
 * must notify the adapter about themselves.
 */
package wallet.withdraw.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrarix.red.common.bean.CashLogItem
import com.qgame.qhongbao.R
import java.math.RoundingMode
import java.text.NumberFormat

class CashLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<CashLogItem> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CashLogViewHolder.
        val viewHolder = holder as CashLogViewHolder
        val item = items[position]
        viewHolder.sourceView.text = item.source
        viewHolder.timeView.text = item.create_time
        // Only positive amounts get a plus sign; zero shows as 0.00 and negatives keep the
        // formatter's minus, e.g. 1234 cents gives +12.34 and -50 gives -0.50.
        viewHolder.amountView.text = if (item.cash > 0) {
            "+" + NumberFormat.getInstance().apply {
                maximumFractionDigits = 2
                minimumFractionDigits = 2
                roundingMode = RoundingMode.FLOOR
                isGroupingUsed = false
            }.format(item.cash.toDouble() / 100)
        } else {
            NumberFormat.getInstance().apply {
                maximumFractionDigits = 2
                minimumFractionDigits = 2
                roundingMode = RoundingMode.FLOOR
                isGroupingUsed = false
            }.format(item.cash.toDouble() / 100)
        }
        viewHolder.balanceView.text = StringBuilder("余额¥").append(NumberFormat.getInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
            roundingMode = RoundingMode.FLOOR
            isGroupingUsed = false
        }.format(item.remain_cash.toDouble() / 100)).toString()
        // Colour follows the sign of cash: negative amounts are black, while zero and positive
        // amounts use the gold tint.
        if(item.cash.toString().contains("-")){
            viewHolder.amountView.setTextColor(Color.BLACK)
        }else{
            viewHolder.amountView.setTextColor(Color.parseColor("#E5B13B"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CashLogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cash_list, parent, false))
    }

    class CashLogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sourceView: TextView = view.findViewById(R.id.walletTypeNameView)
        val timeView: TextView = view.findViewById(R.id.walletTimeView)
        val amountView: TextView = view.findViewById(R.id.cashAmountView)
        val balanceView: TextView = view.findViewById(R.id.accountAmountView)
    }
}
