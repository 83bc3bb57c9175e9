/*
 * Feeds the home RecyclerView a list of HeartBeatWrapper rows and uses each row's contentType as
 * its view type: 1 and 2 are packet rows, 3 and 4 are text rows, and -1 is a header.
 * onCreateViewHolder inflates a layout for each type, and onBindViewHolder casts the holder to the
 * matching class, so the two type mappings must stay in step. Money fields arrive in hundredths
 * and are divided by 100 before formatting. Each bound packet or text row gets a PacketItemClick
 * or TextItemClick that wraps clickListener and that row's item.
 */
package app.home.callbacks

import app.util.UiUtils.bindClick
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.core.ProfileStore
import app.util.AppUtils
import app.wallet.result.heartbeat.HeaderItem
import app.wallet.result.heartbeat.HeartBeatWrapper
import com.qgame.qhongbao.R
import java.math.RoundingMode

class HomeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list rebinds every row through notifyDataSetChanged, with no per-item change
     * events.
     */
    var items = listOf<HeartBeatWrapper>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Rows are only bound while this is non-null, so set it before assigning items.
     */
    var clickListener: ClickListener<HeartBeatWrapper>? = null
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The raw contentType is the view type, so holders are recycled only between rows with the
     * same contentType.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].contentType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types other than 1–4 and -1 match no branch here and are not bound.
        when (getItemViewType(position)) {
            1, 2 -> {
                // The PacketHolder cast holds because onCreateViewHolder builds one for types 1
                // and 2; changing that mapping breaks it with a ClassCastException.
                clickListener?.also { clickListener ->
                    (holder as PacketHolder).apply {
                        with(items[position]) {
                            itemView.bindClick(PacketItemClick(clickListener, this))
                            // is_get 0 gives the light background with the orange arrow, and 1
                            // gives the grey one; RedPacketClickListener uses the same is_get 0
                            // test to choose the open dialog.
                            if (data.is_get != null && data.is_get == 0) {
                                bgView.setBackgroundResource(R.drawable.red_wallet_list_round_light_bg)
                                arrowView.setImageResource(R.mipmap.icon_diialog_orange)
                            } else if (data.is_get != null && data.is_get == 1) {
                                bgView.setBackgroundResource(R.drawable.red_wallet_list_round_grey_bg)
                                arrowView.setImageResource(R.mipmap.icon_receive_triangle2)
                            }
                            countView.text = "${data.red_packet_num}个"
                            // The label follows data.content_type, not the wrapper's contentType.
                            // The money 1234 becomes 12.34 before AppUtils formats it with
                            // RoundingMode.FLOOR and the unit suffix is added.
                            if (data.content_type == 2) {
                                nameView.text =
                                    "${AppUtils.newBuilder("幸运红包").append(
                                        data.red_packet_money?.let {
                                            it * 1.0 / 100
                                        }?.let { AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, it) }
                                    )}元"
                                typeNameView.text = "幸运红包"
                            } else if (data.content_type == 1) {
                                nameView.text =
                                    "${AppUtils.newBuilder("手气红包").append(
                                        data.red_packet_money?.let {
                                            it * 1.0 / 100
                                        }?.let { AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, it) }
                                    )}元"
                                typeNameView.text = "手气红包"
                            }

                        }
                    }
                }
            }
            4, 3 -> {
                clickListener?.also { clickListener ->
                    (holder as TextHolder).apply {
                        with(items[position]) {
                            // Both text types share TextHolder and differ only in the string
                            // resource that fills it.
                            if (contentType == 4) {
                                // The welcome line needs the cached profile for group_id and
                                // group_people; with no profile the text is not set.
                                ProfileStore.profile?.apply {
                                    // The arguments fill the packet_welcome_msg placeholders by
                                    // position: group id, people count, yesterday's sent and
                                    // received money (hundredths, e.g. 505 becomes 5.05), then
                                    // login_day. Html.fromHtml lets the resource carry markup.
                                    contentView.text = Html.fromHtml(
                                        AppContext.application.getString(
                                            R.string.packet_welcome_msg,
                                            this.group_id,
                                            this.group_people,
                                            data.yesterday_send_money?.let {
                                                (it * 1.0 / 100)
                                            }?.let {
                                                AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, it)
                                            },
                                            data.yesterday_get_money?.let {
                                                (it * 1.0 / 100)
                                            }?.let {
                                                AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, it)
                                            },
                                            data.login_day
                                        )
                                    )
                                }
                            } else if (contentType == 3) {
                                // Type 3 shows other_name and other_level through
                                // item_message_text, also parsed as HTML.
                                contentView.text = Html.fromHtml(
                                    AppContext.application.getString(
                                        R.string.item_message_text,
                                        data.other_name,
                                        data.other_level
                                    )
                                )
                            }
                            // Both text types route clicks to the same listener as packet rows.
                            itemView.bindClick(TextItemClick(clickListener, this))
                        }
                    }
                }
            }
            -1 -> {
                clickListener?.also { clickListener ->
                    (holder as HeaderHolder).apply {
                        // header rows must hold a HeaderItem
                        items[position] as HeaderItem
                        // The header text is cleared on every bind, so a recycled header shows
                        // nothing from an earlier row.
                        dataView.text = null
                    }
                }
            }
        }
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself. -1 and
     * any unknown type both get the header layout, so an unexpected contentType does not fail at
     * creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            4, 3 -> {
                return TextHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_red_wallet_text, parent, false)
                )
            }
            1, 2 -> {
                return PacketHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_red_wallet_unrecive, parent, false)
                )
            }
            -1 -> {
                return HeaderHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_red_header, parent, false)
                )
            }
            else -> {
                return HeaderHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_red_header, parent, false)
                )
            }
        }

    }

    /**
     * Each holder looks up its views once at creation, so binds do not repeat findViewById.
     */
    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentView = itemView.findViewById<AppCompatTextView>(R.id.upgradeContentView)
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dataView = itemView.findViewById<AppCompatTextView>(R.id.dataTextView)
    }

    class PacketHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView = itemView.findViewById<AppCompatTextView>(R.id.redWalletNameView)
        val countView = itemView.findViewById<AppCompatTextView>(R.id.redWalletCountView)
        val typeNameView = itemView.findViewById<AppCompatTextView>(R.id.redWalletTypeNameView)
        val bgView = itemView.findViewById<View>(R.id.walletBgView)
        val arrowView = itemView.findViewById<AppCompatImageView>(R.id.leftArrow)
    }
}
