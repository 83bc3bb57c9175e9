/*
 * Read-only RecyclerView adapter that lists invite reward tiers. For each item it shows the
 * inviter count, the cash reward and the level card, each through a string resource. It has no
 * click handling; InviteConfigCallback replaces items and refreshes it.
 */
package app.invite.exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrarix.red.common.bean.InviteConfigItem
import com.qgame.qhongbao.R
import java.math.RoundingMode
import java.text.NumberFormat

class InviteRewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as an empty list rather than null, so counting and binding need no null checks;
     * assign a whole new list and notify to update.
     */
    var items: List<InviteConfigItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as InviteRewardViewHolder
        val item = items[position]

        vh.userCountView.text = vh.itemView.context.getString(R.string.invite_use_count, item.inviter_num)
        val nf = NumberFormat.getInstance()
        nf.maximumFractionDigits = 2
        nf.minimumFractionDigits = 2
        // cash is in hundredths and truncated to two decimals: 250 shows 2.50 and 1999 shows
        // 19.99, with no grouping separators. The result fills the invite_exchange_withdraw
        // string.
        nf.roundingMode = RoundingMode.FLOOR
        nf.isGroupingUsed = false
        vh.withdrawView.text = vh.itemView.context.getString(R.string.invite_exchange_withdraw,
            nf.format(item.cash * 1.0 / 100))

        vh.levelCardView.text = vh.itemView.context.getString(R.string.invite_level_card, item.up_level)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_reward, parent, false)
        return InviteRewardViewHolder(view)
    }

    class InviteRewardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val userCountView: TextView = itemView.findViewById(R.id.inviteUserCountView)


        internal val withdrawView: TextView = itemView.findViewById(R.id.inviteWithdrawView)


        internal val levelCardView: TextView = itemView.findViewById(R.id.inviteLevelCardView)

    }
}
