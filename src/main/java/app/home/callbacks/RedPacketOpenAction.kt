/*
 * Handles the open button on a red-packet dialog. It logs a normal or lucky open event, closes the
 * dialog, and plays a video ad whose close listener sends the open request. The item, context and
 * host are public so RedPacketAdCloseListener can read them.
 */
package app.home.callbacks

import android.content.Context
import com.solrarix.red.common.ad.AdManager
import app.track.Tracker
import app.ui.dialog.DefaultActionListener
import app.ui.dialog.RedPacketOpenDialog
import app.wallet.result.heartbeat.HeartBeatWrapper

/**
 * 开红包动作：点击开红包按钮后播放广告，广告关闭后发起开红包请求。
 */
class RedPacketOpenAction(
    private val dialog: RedPacketOpenDialog,
    val context: Context,
    val host: RedPacketClickListener,
    val item: HeartBeatWrapper
) : DefaultActionListener() {

    override fun onAction() {
        // 上报开红包埋点
        if (item.contentType == 1) {
            Tracker.ActionEvent().apply { eventName = "pu_normal_hongbao_open"; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap" }.send()
        } else {
            Tracker.ActionEvent().apply { eventName = "pu_lucky_hongbao_open"; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap" }.send()
        }
        // Without a packet id, the event is still logged, but the dialog stays open and no ad
        // plays.
        val redPacketId = item.data.red_packet_id ?: return
        dialog.dismiss()
        // 根据红包类型选择不同的广告位
        val adPlacement = if (item.contentType == 2) "LuckyHongbaoVideoAD" else "MainHongbaoVideoAD"
        AdManager.showAdVideoAd(adPlacement, RedPacketAdCloseListener(redPacketId.toInt(), this))
    }
}
