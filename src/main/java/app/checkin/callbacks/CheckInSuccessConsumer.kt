/*
 * Handles a successful check-in reply by sending a succeed tap event and a toast. If the adapter's
 * last item is still signable, it then shows that item's reward dialog and updates the balance.
 * The check-in config is reloaded on every path.
 */
package app.checkin.callbacks

import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.track.Tracker
import app.ui.dialog.RedPacketOpenResultDialog
import app.util.UiUtils.showToast
import com.solrarix.red.common.bean.CheckInRewardInfo
import com.solrarix.red.wallet.contant.CheckInStatusEnum
import com.solrarix.red.wallet.page.grabenvelope.view.CheckInView
import io.reactivex.rxjava3.functions.Consumer
import app.user.profile.ProfileUpdateCallback
import java.util.TreeMap

/**
 * 签到请求成功回调：根据返回结果更新 UI、发放奖励、刷新配置。
 */
class CheckInSuccessConsumer(private val view: CheckInView) : Consumer<Any> {

    override fun accept(o: Any) {
        val info = o as CheckInRewardInfo
        Tracker.ActionEvent().apply { eventName = "pu_sing_in_click"; platform = "android"; pageName = "MakeMoneyPage"; module = "MakeMoneyPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to "succeed") }.send()
        view.context.showToast("签到成功！")
        // 取签到列表的最后一项，可签到时弹出签到红包
        val item = view.checkInAdapter.items.last()
        if (item.is_sign == CheckInStatusEnum.CHECK_IN_CAN.value) {
            RedPacketOpenResultDialog(view.context, "签到红包", item.reward).show()
            // 更新用户账户信息
            if (info.total_count == 0) {
                val map = TreeMap<String, Any>()
                map["version_code"] = 5
                val request = RetrofitClient.apiService.getProfileData(map)
                request.successRelay = ProfileUpdateCallback
                request.execute()
            } else ProfileStore.profile?.let { cur ->
                ProfileStore.profileLiveData.value = cur.copy(cash = info.total_count)
            }
        }
        view.loadCheckInConfig()
    }
}
