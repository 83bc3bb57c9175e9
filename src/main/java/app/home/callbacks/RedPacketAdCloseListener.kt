/*
 * When the red-packet ad closes, sends an openGame request for the given packet id. On success,
 * the matching list item is marked is_get 1 and the adapter is refreshed. The reply then picks the
 * next screen: is_success 1 opens WalletResultActivity with the reply and content type, is_success
 * 0 with is_get 2 shows RedWalletUngetDialog, and any other pair shows nothing. WalletOpenConsumer
 * updates the balance after this callback.
 */
package app.home.callbacks

import app.core.task.RetrofitClient
import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.wallet.page.home.WalletResultActivity
import android.content.Intent
import app.ui.dialog.RedWalletUngetDialog
import java.util.TreeMap

/**
 * 广告关闭后的开红包请求监听器：广告播放完毕后发起 openGame 请求。
 */
class RedPacketAdCloseListener(
    private val redPacketId: Int,
    private val action: RedPacketOpenAction
) : AdCloseListener {

    override fun onAdClosed() {
        val fragment = action.host.homeFragment
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["red_packet_id"] = redPacketId
        val request = RetrofitClient.apiService.openGame(map)
        request.context = fragment.context
        // The callback reads homeFragment again rather than reusing fragment, so it acts on
        // whatever fragment the host holds when the reply arrives.
        request.successRelay = WalletOpenConsumer { result ->
            val homeFragment = action.host.homeFragment
            val targetId = action.item.data.red_packet_id!!.toInt()
            homeFragment.walletAdapter?.let { adapter ->
                adapter.items.first { w -> w.data.red_packet_id?.toInt() == targetId }.data.is_get = 1
                adapter.notifyDataSetChanged()
            }
            // 开红包成功跳转结果页
            if (result.is_success == 1) {
                val ctx = action.context
                val contentType = action.item.contentType
                val intent = Intent(ctx, WalletResultActivity::class.java)
                intent.putExtra("packetData", result)
                intent.putExtra("type", contentType)
                ctx.startActivity(intent)
            } else if (result.is_success == 0 && result.is_get.toInt() == 2) {
                RedWalletUngetDialog(action.context, action.item.data).show()
            }
        }
        request.execute()
    }
}
