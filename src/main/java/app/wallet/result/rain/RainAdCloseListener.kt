/*
 * Once the rain video ad closes, creates a new rain dialog on the view with the fetched config and
 * shows it. When the rain ends with at least one packet clicked, it requests the rain reward.
 * RainRewardConsumer gets the success and RainErrorHandler gets the failure, both bound to the
 * consumer's view.
 */
package app.wallet.result.rain

import app.core.task.RetrofitClient
import app.redpacket.rain.RedPacketDialog
import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.common.bean.RainConfig
import com.solrarix.red.wallet.MainApplication
import java.util.TreeMap

class RainAdCloseListener(
    val consumer: RainConfigConsumer,
    val config: RainConfig
) : AdCloseListener {
    override fun onAdClosed() {
        // Ads are flagged disabled until onRainEnded clears the flag, so it stays true until the
        // rain end callback fires.
        MainApplication.instance.adsDisabled = true
        consumer.view.rainPacketDialog = RedPacketDialog(consumer.view.getContext())
        consumer.view.rainPacketDialog!!.config = config
        consumer.view.rainPacketDialog!!.onRainEndListener = object : RedPacketDialog.OnRainEndListener {
            override fun onRainEnded(actualClickCount: Int) {
                MainApplication.instance.adsDisabled = false
                // A count of zero sends no request but still re-enables ads.
                if (actualClickCount > 0) {
                    // 红包数量大于0时请求红包雨奖励
                    val params = TreeMap<String, Any>()
                    params["version_code"] = 5
                    params["red_packet_num"] = actualClickCount
                    val request = RetrofitClient.apiService.getRainReward(params)
                    request.context = consumer.view.getContext()
                    request.successRelay = RainRewardConsumer(consumer.view)
                    request.errorRelay = RainErrorHandler(consumer.view)
                    request.execute()
                }
            }
        }
        consumer.view.rainPacketDialog!!.show()
        consumer.view.setEnabled(true)
    }
}
