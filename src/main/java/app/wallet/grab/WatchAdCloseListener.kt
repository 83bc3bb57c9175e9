/*
 * When an ad closes, this listener requests the watch-video reward with a fixed set of parameters.
 * A successful response goes to WatchAdRewardConsumer, which updates the same fragment. The
 * TreeMap keeps the parameter keys in sorted order.
 */
package app.wallet.grab

import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeFragment
import app.core.task.RetrofitClient
import java.util.TreeMap

/**
 * 广告关闭后，领取观看视频奖励
 */
class WatchAdCloseListener(private val fragment: GrabRedEnvelopeFragment) : AdCloseListener {
    override fun onAdClosed() {
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["source"] = "watchVideo"
        map["is_double"] = 0
        val request = RetrofitClient.apiService.getWatchAdReward(map)
        request.context = fragment.context
        request.successRelay = WatchAdRewardConsumer(fragment)
        request.execute()
    }
}
