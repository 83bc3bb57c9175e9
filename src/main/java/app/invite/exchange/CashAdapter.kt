/*
 * Shows cash amounts as selectable tiles in a RecyclerView. Each bound item's amount is formatted
 * from hundredths, and its style comes from a status derived from its cash_status and is_selected
 * flags. Taps on tiles whose status is not NOT_CLICK go to the listener. The adapter only reflects
 * the flags: selection is changed elsewhere by mutating items and refreshing.
 */
package app.invite.exchange

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.callbacks.ClickListener
import app.util.UiUtils.bindClick
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.wallet.contant.ExchangeStatus
import com.qgame.qhongbao.R
import java.math.RoundingMode
import java.text.NumberFormat

class CashAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until assigned, and getItemCount then reports 0, so binding never runs on an unset
     * list.
     */
    var items: ArrayList<InviteConfigItem>? = null

    var listener: ClickListener<InviteConfigItem>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CashViewHolder
        val configItem = items?.get(position)
        // The listener and the status are captured at bind time, so a listener assigned later is
        // used only after the item is rebound.
        val clickListener = listener
        if (configItem != null) {
            val nf = NumberFormat.getInstance()
            nf.maximumFractionDigits = 2
            nf.minimumFractionDigits = 2
            // Amounts are in hundredths and truncated, not rounded: cash 1999 shows 19.99 and cash
            // 5 shows 0.05. Grouping is off, so 123456 shows 1234.56.
            nf.roundingMode = RoundingMode.FLOOR
            nf.isGroupingUsed = false
            vh.cashText.text = nf.format(configItem.cash * 1.0 / 100)

            // The checks run in order. cash_status 1 with is_selected 0 is CAN_CLICK. cash_status
            // 0 is NOT_CLICK even when is_selected is 1. Otherwise is_selected 1 is SELECTED.
            // Anything else, such as cash_status 2 and unselected, is NOT_CLICK.
            val status = (if (configItem.cash_status == 1 && configItem.is_selected == 0) ExchangeStatus.CAN_CLICK
            else if (configItem.cash_status == 0) ExchangeStatus.NOT_CLICK
            else if (configItem.is_selected == 1) ExchangeStatus.SELECTED
            else ExchangeStatus.NOT_CLICK)

            // Every branch sets both text colours and the background, so a recycled view never
            // keeps the styling of its previous item.
            when(status) {
                ExchangeStatus.CAN_CLICK -> {
                    vh.cashText.setTextColor(Color.BLACK)
                    vh.unitText.setTextColor(Color.BLACK)
                    vh.container.setBackgroundResource(R.drawable.shape_grey_stoke_bg)
                }
                ExchangeStatus.SELECTED -> {
                    vh.container.setBackgroundResource(R.drawable.shape_cash_selected)
                    vh.cashText.setTextColor(Color.parseColor("#1DB867"))
                    vh.unitText.setTextColor(Color.parseColor("#1DB867"))
                }
                ExchangeStatus.NOT_CLICK -> {
                    vh.cashText.setTextColor(Color.parseColor("#AEAEAE"))
                    vh.unitText.setTextColor(Color.parseColor("#AEAEAE"))
                    vh.container.setBackgroundResource(R.drawable.shape_grey_stoke_bg)
                }
            }


            vh.itemView.bindClick {
                // SELECTED tiles still forward clicks, so tapping an already selected amount
                // reselects it.
                if (status != ExchangeStatus.NOT_CLICK) {
                    clickListener?.onClick(configItem)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_cash, parent, false)
        return CashViewHolder(view)
    }

    class CashViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val container: View = itemView.findViewById(R.id.cashContainerView)

        internal val cashText: TextView = itemView.findViewById(R.id.cashTextView)

        internal val unitText: TextView = itemView.findViewById(R.id.cashTextViewUnit)
    }
}
