/*
 * When an ad closes, sends a check-in reward request (version_code 5) bound to the view's context.
 * A CheckInSuccessConsumer for this view handles success, and the shared CheckInFailConsumer
 * handles failure.
 */
package app.checkin.callbacks

import app.core.task.RetrofitClient
import com.solrarix.red.common.ad.AdCloseListener
import com.solrarix.red.wallet.page.grabenvelope.view.CheckInView
import java.util.TreeMap

/**
 * 签到广告关闭监听：观看广告后发起签到请求。
 */
class CheckInAdCloseListener(private val view: CheckInView) : AdCloseListener {

    override fun onAdClosed() {
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        val request = RetrofitClient.apiService.getCheckInReward(map)
        request.context = view.context
        request.successRelay = CheckInSuccessConsumer(view)
        request.errorRelay = CheckInFailConsumer.instance
        request.execute()
    }
}
