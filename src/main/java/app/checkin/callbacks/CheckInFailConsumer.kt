/*
 * Reports a failed check-in as a MakeMoneyPage tap event whose extendInfo way is fail. The error
 * argument is ignored.
 */
package app.checkin.callbacks

import app.track.Tracker
import io.reactivex.rxjava3.functions.Consumer

/**
 * 签到请求失败回调：上报失败事件。
 */
class CheckInFailConsumer : Consumer<Any> {

    companion object {
        /**
         * One instance is shared by every check-in request, since the class holds no state.
         */
        val instance = CheckInFailConsumer()
    }

    override fun accept(o: Any) {
        Tracker.ActionEvent().apply { eventName = "pu_sing_in_click"; platform = "android"; pageName = "MakeMoneyPage"; module = "MakeMoneyPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to "fail") }.send()
    }
}
