/*
 * A RecyclerView adapter for ranking rows, bound by position from rankItems. Each row loads the
 * avatar with Glide, shows the level and cash, and shows a medal icon for ranks 1 to 3 or the rank
 * number for any other rank.
 */
package app.setting.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.AppUtils
import app.util.AppUtils.inflateLayout
import com.bumptech.glide.Glide
import com.solrarix.red.common.bean.RankItem
import com.qgame.qhongbao.R
import java.math.RoundingMode

internal class RankAdapter : Adapter<ViewHolder>() {

    /**
     * Assigning a new list doesn't notify the adapter, so callers must refresh it themselves.
     */
    var rankItems: List<RankItem> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a RankViewHolder, so the cast holds.
        val viewHolder = holder as RankViewHolder
        val rankItem = rankItems[position]
        // Views are recycled, so each bind resets the medal and text visibility before the rank
        // check may flip them.
        viewHolder.rankIcon.visibility = View.VISIBLE
        viewHolder.rankText.visibility = View.GONE
        Glide.with(holder.itemView.context)
                .load(rankItem.avatar)
                .placeholder(R.mipmap.icon_square)
                .into(viewHolder.avatarView)
        viewHolder.levelText.text = rankItem.level.toString()
        // cash is divided by 100, floored to two decimals and put after a ¥ sign, so 150 shows
        // "¥1.50" and 7 shows "¥0.07".
        viewHolder.cashText.text = AppUtils.newBuilder("¥").append(AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, (rankItem.cash * 1.0 / 100))).toString()
        when (rankItem.rank) {
            1 -> viewHolder.rankIcon.setImageResource(R.mipmap.icon_ranking1)
            2 -> viewHolder.rankIcon.setImageResource(R.mipmap.icon_ranking2)
            3 -> viewHolder.rankIcon.setImageResource(R.mipmap.icon_ranking3)
            else -> {
                viewHolder.rankIcon.visibility = View.GONE
                viewHolder.rankText.visibility = View.VISIBLE
                viewHolder.rankText.text = rankItem.rank.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return RankViewHolder(parent.inflateLayout("parent", R.layout.item_ranking, parent, false))
    }

    override fun getItemCount(): Int {
        return rankItems.size
    }

    internal class RankViewHolder(itemView: View) : ViewHolder(itemView) {
        val rankIcon: ImageView = itemView.findViewById(R.id.levelIcon)
        val rankText: TextView = itemView.findViewById(R.id.rankTextView)
        val avatarView: ImageView = itemView.findViewById(R.id.userIconView)
        val levelText: TextView = itemView.findViewById(R.id.userLevelTextView)
        val cashText: TextView = itemView.findViewById(R.id.userCashTotalTextView)

    }
}
