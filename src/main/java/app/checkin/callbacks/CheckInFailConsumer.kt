package app.checkin.callbacks

import app.track.Tracker
import h.a.r.d.e_2

/**
 * 签到请求失败回调：上报失败事件。
 */
class CheckInFailConsumer : e_2<Any> {

    companion object {
        /**
         * One shared instance is enough because the consumer holds no state.
         */
        val instance = CheckInFailConsumer()
    }

    override fun accept(o: Any) {
        Tracker.trackActionEvent("pu_sing_in_click", "MakeMoneyPage", "MakeMoneyPage", "tap", hashMapOf("way" to "fail"))
    }
}
