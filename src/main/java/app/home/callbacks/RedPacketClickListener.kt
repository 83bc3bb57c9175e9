/*
 * Handles clicks on packet rows (contentType 1 or 2). It sends a tap event, then opens
 * RedPacketOpenDialog for a packet whose is_get is 0, or starts WalletResultActivity otherwise.
 * Other content types do nothing here.
 */
package app.home.callbacks

import android.content.Intent
import app.track.Tracker
import app.ui.dialog.RedPacketOpenDialog
import app.wallet.result.heartbeat.HeartBeatWrapper
import com.solrarix.red.wallet.page.home.HomeFragment
import com.solrarix.red.wallet.page.home.WalletResultActivity

class RedPacketClickListener(
    val homeFragment: HomeFragment
) : ClickListener<HeartBeatWrapper> {
    override fun onClick(item: HeartBeatWrapper) {
        if (item.contentType == 1 || item.contentType == 2) {
            // way is "new" only when is_get is exactly 0; null or any other value is logged as
            // "open".
            var way = "open"
            if (item.data.is_get != null && item.data.is_get == 0) {
                way = "new"
            }
            // contentType 1 logs the normal event, so 2 logs the lucky one.
            if (item.contentType == 1) {
                Tracker.ActionEvent().apply { eventName = "pu_normal_hongbao_click"; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to way) }.send()
            } else {
                Tracker.ActionEvent().apply { eventName = "pu_lucky_hongbao_click"; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to way) }.send()
            }
            homeFragment.run {
                // context is null when the fragment is detached; then nothing opens, although the
                // event was already sent.
                context?.also {
                    if (item.data.is_get != null && item.data.is_get == 0) {
                        // The listener is attached before show, so the dialog's action can reach
                        // this listener and the item.
                        RedPacketOpenDialog(it, item.data).also { dialog ->
                            dialog.listener = RedPacketOpenAction(dialog, it, this@RedPacketClickListener, item)
                        }.show()
                    } else {
                        val packetId = item.data.red_packet_id
                        val type = item.data.content_type
                        it.startActivity(Intent(it, WalletResultActivity::class.java).also {
                            // The packetId extra is left out when red_packet_id is null; type is
                            // put in every case.
                            packetId?.apply {
                                it.putExtra("packetId", this)
                            }
                            it.putExtra("type", type)
                        })
                    }
                }
            }

        }
    }
}
