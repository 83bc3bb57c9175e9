/*
 * Click handler for a TextView that dismisses the given dialog and then opens WalletResultActivity
 * for the item's packet.
 */
package app.ui.dialog

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.solrarix.red.common.bean.HeartBeatItem
import com.solrarix.red.wallet.page.home.WalletResultActivity

class ResultPageOpenAction(private val dialog: RedWalletUngetDialog, private val context: Context, private val item: HeartBeatItem) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        dialog.dismiss()
        val packetId = item.red_packet_id
        val type = item.content_type
        context.startActivity(
            Intent(context, WalletResultActivity::class.java).also {
                // packetId is converted with toInt() and added only when red_packet_id is
                // non-null; otherwise the extra is absent.
                packetId?.let { id ->
                    it.putExtra("packetId", id.toInt())
                }
                it.putExtra("type", type)
            }
        )
    }
}
