/*
 * After the ad closes, requests the online red packet reward with fixed version, source and
 * is_double values. Only the success relay is set, and it hands the result to an
 * OnlineRewardConsumer bound to the same view.
 */
package app.wallet.result.rain

import app.core.task.RetrofitClient
import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.wallet.page.home.views.HomeOnlineRedWalletView
import java.util.TreeMap

class OnlineRedWalletAdCloseListener(val view: HomeOnlineRedWalletView) : AdCloseListener {
    override fun onAdClosed() {
        // 广告关闭后请求在线红包奖励
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        params["source"] = "online"
        params["is_double"] = 0
        val request = RetrofitClient.apiService.getWatchAdReward(params)
        request.context = view.getContext()
        request.successRelay = OnlineRewardConsumer(view)
        request.execute()
    }
}
