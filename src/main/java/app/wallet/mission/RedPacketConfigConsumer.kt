/*
 * Turns a MissionRedPacketConfig result into a HeartBeatItem, filling the fields the config lacks
 * with zeros and an empty string. It then shows a RedPacketOpenDialog whose action is a
 * RedPacketAdAction tied to that dialog, this consumer and the item.
 */
package app.wallet.mission

import app.ui.dialog.RedPacketOpenDialog
import com.solrarix.red.common.bean.HeartBeatItem
import com.solrarix.red.common.bean.MissionRedPacketConfig
import com.solrarix.red.wallet.page.level.UpgradeActivity
import io.reactivex.rxjava3.functions.Consumer

class RedPacketConfigConsumer<T : Any>(val activity: UpgradeActivity, val source: String, val missionId: Int) : Consumer<T> {

    override fun accept(any: T) {
        (any as MissionRedPacketConfig).let { config ->
            HeartBeatItem(config.history_id, config.content_type, config.red_packet_id, config.red_packet_num, config.red_packet_money,0,0,0,0,"",0)
                .let {
                    RedPacketOpenDialog(activity, it)
                            .apply { listener = RedPacketAdAction(this, this@RedPacketConfigConsumer, it) }
                            .show()
                }
        }
    }
}
