/*
 * Shows upgrade levels as selectable tiles in a RecyclerView. Each item's up_level fills a caption
 * and an icon label. A status derived from up_level_status and is_selected picks the backgrounds
 * and whether the selected flag shows. Taps on tiles not in NOT_CLICK go to the listener, while
 * selection itself is changed from outside by mutating is_selected and refreshing.
 */
package app.invite.exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.callbacks.ClickListener
import app.util.UiUtils.bindClick
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.wallet.contant.ExchangeStatus
import com.qgame.qhongbao.R

class LevelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: ClickListener<InviteConfigItem>? = null

    /**
     * Null until assigned, and getItemCount then reports 0.
     */
    var items: List<InviteConfigItem>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as LevelViewHolder
        val configItem = items?.get(position)
        // Captured at bind time: a listener assigned later is used only after the tile is rebound.
        val clickListener = listener
        if (configItem != null) {
            vh.ruleView.text = vh.itemView.context.getString(R.string.invite_level_card, configItem.up_level)
            vh.iconTextView.text = "${configItem.up_level}级"
            // The flag and the rule background are reset first, so a recycled view never keeps the
            // SELECTED flag or styling of its previous item.
            vh.flagView.visibility = View.GONE

            vh.ruleView.setBackgroundResource(R.drawable.shape_level_grey_bottom_bg)

            // Checked in order. up_level_status 1 with is_selected 0 is CAN_CLICK. up_level_status
            // 0 is NOT_CLICK even if selected. Otherwise is_selected 1 is SELECTED, and any other
            // combination is NOT_CLICK.
            val status = (if (configItem.up_level_status == 1 && configItem.is_selected == 0) ExchangeStatus.CAN_CLICK
            else if (configItem.up_level_status == 0) ExchangeStatus.NOT_CLICK
                else if (configItem.is_selected == 1) ExchangeStatus.SELECTED else ExchangeStatus.NOT_CLICK)
            when (status) {
                ExchangeStatus.CAN_CLICK -> {
                    vh.container.setBackgroundResource(R.drawable.shape_exchange_level_can)
                    vh.ruleView.setBackgroundResource(R.drawable.shape_exchange_level_can_bottom_round_bg)
                }
                ExchangeStatus.SELECTED -> {
                    vh.flagView.visibility = View.VISIBLE
                    vh.container.setBackgroundResource(R.drawable.shape_level_selected_bg)
                    vh.ruleView.setBackgroundResource(R.drawable.shape_level_bottom_round_bg)
                }
                ExchangeStatus.NOT_CLICK -> {
                    vh.container.setBackgroundResource(R.drawable.shape_grey_stoke_bg)
                    vh.ruleView.setBackgroundResource(R.drawable.shape_level_grey_bottom_bg)
                }
            }

            vh.itemView.bindClick {
                // SELECTED tiles still forward clicks, so tapping a selected level reselects it.
                if (status != ExchangeStatus.NOT_CLICK)
                clickListener?.onClick(configItem)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_level, parent, false)
        return LevelViewHolder(view)
    }

    class LevelViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val iconView: ImageView = itemView.findViewById(R.id.levelIconView)

        internal val container: View = itemView.findViewById(R.id.levelContainerView)

        internal val flagView: TextView = itemView.findViewById(R.id.levelFlagView)

        internal val ruleView: TextView = itemView.findViewById(R.id.levelRuleView)

        internal val iconTextView: TextView = itemView.findViewById(R.id.levelIconTextView)
    }
}
