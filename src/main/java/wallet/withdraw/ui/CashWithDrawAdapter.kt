/*
 * Lists the withdrawal amount options as selectable cards and forwards taps to a listener. Each
 * bind fills a card from its item: an optional label flag, the container's selected state, the
 * amount converted from cents to two-decimal yuan, an optional rule notice and a remaining/total
 * count, then attaches a click handler carrying that item. Callers set items and callback and then
 * notify the adapter; the selection shown comes only from each item's selected flag.
 */
package wallet.withdraw.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.callbacks.ClickListener
import com.solrarix.red.common.bean.CashWithDrawConfigItem
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick
import java.math.RoundingMode
import java.text.NumberFormat

class CashWithDrawAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<CashWithDrawConfigItem> = ArrayList()
    var callback: ClickListener<CashWithDrawConfigItem>? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CashWithDrawViewHolder
        val item = items[position]
        // Copied at bind time, so a callback assigned later reaches a row only after it is bound
        // again; a null callback makes taps do nothing.
        val callback = callback
        viewHolder.flagView.text = item.label
        if (TextUtils.isEmpty(item.label)) {
            viewHolder.flagView.visibility = View.GONE
        } else {
            viewHolder.flagView.visibility = View.VISIBLE
        }
        viewHolder.containerView.isSelected = item.selected
        viewHolder.textView.text = NumberFormat.getInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
            roundingMode = RoundingMode.FLOOR
            isGroupingUsed = false
        }.format(item.cash.toDouble() / 100)
        // An empty notice hides the rule line without clearing its old text, since the view is
        // gone anyway.
        if (TextUtils.isEmpty(item.notice)) {
            viewHolder.ruleView.visibility = View.GONE
        } else {
            viewHolder.ruleView.visibility = View.VISIBLE
            viewHolder.ruleView.text = item.notice
        }
        // Shows remaining uses over the lifetime limit, e.g. remain_limit 2 and life_time_limit 5
        // give 2/5.
        viewHolder.countView.text = StringBuilder(item.remain_limit.toString() + "/").append(item.life_time_limit).toString()
        viewHolder.itemView.bindClick(CashItemClickListener(callback, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CashWithDrawViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_cash, parent, false))
    }

    class CashWithDrawViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val containerView: View = view.findViewById(R.id.containerView)
        val flagView: TextView = view.findViewById(R.id.cashFlagView)
        val countView: TextView = view.findViewById(R.id.cashCountView)
        val textView: TextView = view.findViewById(R.id.cashTextView)
        val ruleView: TextView = view.findViewById(R.id.cashRuleView)
    }
}
