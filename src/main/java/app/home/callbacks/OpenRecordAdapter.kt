/*
 * Lists who opened a wallet. Each WalletRewardUserList row shows the nickname, amount, time,
 * avatar and a best-pick marker in a single OpenRecordHolder layout.
 */
package app.home.callbacks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.solrarix.red.common.bean.WalletRewardUserList
import com.solrarix.red.wallet.contant.GlobalEnum
import com.qgame.qhongbao.R
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

class OpenRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a list does not notify the adapter; the caller must trigger a refresh afterwards.
     */
    var items = listOf<WalletRewardUserList>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OpenRecordHolder).apply {
            // Inside these nested scopes, unqualified names resolve to the record's fields first
            // and to the holder's views otherwise.
            items[position].apply {
                with(holder) {
                    with(this@apply) {
                        nameView.text = this.nick_name
                        // add_cash is in hundredths: 250 becomes 2.5 before it is formatted with
                        // RoundingMode.FLOOR and the unit suffix is appended.
                        cashView.text = "${AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, add_cash * 1.0 / 100)}元"
                        // add_time counts seconds and Date takes milliseconds, hence the
                        // multiplication by 1000; the pattern formats in the device's default time
                        // zone.
                        timeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(this.add_time * 1000))
                        // The marker is set both ways because holders are recycled and could
                        // otherwise keep a VISIBLE badge.
                        if (is_best == GlobalEnum.WALLET_OPEN_BEST.value) {
                            bestView.visibility = View.VISIBLE
                        } else {
                            bestView.visibility = View.GONE
                        }
                        // Glide shows icon_square until the avatar loads.
                        Glide.with(holder.itemView.context).load(avatar).placeholder(R.mipmap.icon_square).into(iconView)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OpenRecordHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_open_record, parent, false)
        )
    }

    class OpenRecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView = itemView.findViewById<ImageView>(R.id.userIconView)
        val nameView = itemView.findViewById<TextView>(R.id.userNameView)
        val timeView = itemView.findViewById<TextView>(R.id.userTimeView)
        val cashView = itemView.findViewById<TextView>(R.id.userCashView)
        val bestView = itemView.findViewById<TextView>(R.id.bestUserView)
    }
}
