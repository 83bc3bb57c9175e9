/*
 * Handles a successful spin. It finds the won prize among the wheel's slots and spins the wheel to
 * it, stores the new remaining count, shows a toast on a level-up, sends a tracking event with the
 * prize id and requests fresh profile data. WheelRotationListener redraws the counter on screen
 * when the wheel stops.
 */
package app.ui.wheel

import android.widget.LinearLayout
import app.core.task.RetrofitClient
import app.track.Tracker
import app.user.profile.ProfileUpdateCallback
import com.solrarix.red.common.bean.WheelReward
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.wheel.TurntableView
import app.util.UiUtils.showToast
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class WheelRewardConsumer(private val dialog: WheelDialog) : Consumer<WheelReward> {
    override fun accept(t: WheelReward) {
        val rewardItem = t.reward_info
        // A reward missing from the config (index -1) or a null config shows the error and frees
        // the start button again.
        dialog.config?.list?.indexOfFirst {
            it.id == rewardItem.id
        }?.takeIf { it >= 0 }?.let {
            // Sets the target slot, then starts the spin. For example, an id that matches the
            // third list entry gives position 2.
            dialog.findViewById<TurntableView>(R.id.rotatePan).setStopPosition(it)
            dialog.findViewById<TurntableView>(R.id.rotatePan).startRotate()
            dialog.findViewById<TurntableView>(R.id.rotatePan).setOnRotationListener(WheelRotationListener(dialog, rewardItem))
        } ?: run {
            dialog.context.showToast("发生错误", 0, 2)
            dialog.findViewById<LinearLayout>(R.id.startButton).isEnabled = true
        }
        // The count is stored on both branches, even when the prize was not found on the wheel.
        dialog.remainTimes = t.remain_times

        if (t.upgrade) {
            dialog.context.showToast("恭喜！您的会员等级提升至" + t.level + "级", 0, 2)
        }
        val trackParams = hashMapOf<String, Any>("way" to t.reward_info.id)
        val event = Tracker.ActionEvent()
        event.eventName = "pu_lucky_roulette_run_click"
        event.platform = "android"
        event.module = "MakeMoneyPage"
        event.pageName = "MakeMoneyPage"
        event.actionName = "tap"
        // Adds to the event's existing map when there is one, otherwise uses this map.
        val extras = event.extendInfo
        if (extras != null) {
            extras.putAll(trackParams)
        } else {
            event.extendInfo = trackParams
        }
        event.send()

        // Requests profile data after every reward; ProfileUpdateCallback handles the response.
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = RetrofitClient.apiService.getProfileData(params)
        request.successRelay = ProfileUpdateCallback
        request.execute()
    }
}
