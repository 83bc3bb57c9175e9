package app.core.base.wallet.page.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qgame.qhongbao.R
import com.solrarix.red.common.bean.CashWithDrawRecordItem

/**
 * Withdraw records: the amount (fen, shown in yuan) with its unit, the time, the state (1 paid, else
 * in review) and the way (2 WeChat).
 */
class WithdrawRecordAdapter : RecyclerView.Adapter<WithdrawRecordAdapter.RecordViewHolder>() {
    var items: List<CashWithDrawRecordItem> = ArrayList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val item = items[position]
        holder.amountView.text = String.format("%.2f", item.amount / 100.0) + item.unit
        holder.timeView.text = item.create_time
        holder.statusView.text = if (item.status == 1) "已到账" else "审核中"
        holder.typeView.text = if (item.withdraw_type == 2) "微信提现" else "提现"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
        RecordViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_record, parent, false))

    class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountView: TextView = view.findViewById(R.id.withdrawAmountView)
        val timeView: TextView = view.findViewById(R.id.withdrawTimeView)
        val statusView: TextView = view.findViewById(R.id.withdrawStatusView)
        val typeView: TextView = view.findViewById(R.id.withdrawTypeView)
    }
}
