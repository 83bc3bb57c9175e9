/*
 * Plays a rewarded video ad when the red-packet dialog's action fires, and opens the packet on the
 * server once the ad closes. A successful open closes the dialog and claims the reward for
 * parent.missionId, which then reloads the activity's mission data. It also shows either the
 * result screen or the not-received dialog, depending on the open result.
 */
package app.wallet.mission

import app.core.task.RetrofitClient
import app.ui.dialog.DefaultActionListener
import app.ui.dialog.RedPacketOpenDialog
import app.ui.dialog.RedWalletUngetDialog
import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.HeartBeatItem
import com.solrarix.red.wallet.page.home.WalletResultActivity
import java.util.TreeMap

class RedPacketAdAction(val dialog:RedPacketOpenDialog, val parent: RedPacketConfigConsumer<*>, val item:HeartBeatItem) : DefaultActionListener() {

    override fun onAction() {
        // Only the source LuckyRedEnvelope uses the lucky video ad id; any other source uses the
        // main one.
        val adId = if("LuckyRedEnvelope" == parent.source) "LuckyHongbaoVideoAD" else "MainHongbaoVideoAD"
        AdManager.showAdVideoAd(adId, object : AdCloseListener{
            override fun onAdClosed() {
                // With no red_packet_id nothing is requested and the dialog stays open.
                item.red_packet_id?.let{ packetId ->
                    val params = TreeMap<String, Any>()
                    params["version_code"] = 5
                    params["red_packet_id"] = packetId
                    val task = RetrofitClient.apiService.openGame(params)
                    task.context = parent.activity
                    task.successRelay = WalletOpenConsumer<Any>{ open ->
                        dialog.dismiss()

                        val rewardParams = TreeMap<String, Any>()
                        rewardParams["version_code"] = 5
                        rewardParams["mission_id"] = parent.missionId
                        val rewardTask = RetrofitClient.apiService.getMissionReward(rewardParams)
                        rewardTask.successRelay = RewardConsumer<Any>(parent.activity) { parent.activity.loadMissionData(parent.activity) }
                        rewardTask.execute()

                        // The reward request above is sent whatever the outcome; is_success 0 with
                        // any is_get other than 2 shows nothing further.
                        if(open.is_success == 1){
                            WalletResultActivity.launchActivity(parent.activity, item.content_type, open)
                        }else if(open.is_success == 0 && open.is_get == 2){
                            RedWalletUngetDialog(parent.activity, item).show()
                        }
                    }
                    task.execute()
                }
            }
        })
    }
}
