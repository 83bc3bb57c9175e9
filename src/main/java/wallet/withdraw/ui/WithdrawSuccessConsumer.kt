/*
 * Reacts to a successful withdrawal: shows a toast pointing the user to their WeChat account,
 * requests fresh profile data, reloads the fragment's cash options and records a tap event tagged
 * with way succeed.
 */
package wallet.withdraw.ui

import com.solrarix.red.wallet.page.withdraw.WithdrawFragment
import app.core.task.RetrofitClient
import app.track.Tracker
import app.user.profile.ProfileUpdateCallback
import app.util.UiUtils.showToast
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class WithdrawSuccessConsumer(val fragment: WithdrawFragment) : Consumer<String> {
    override fun accept(result: String) {
        fragment.context?.showToast("提现成功！请留意查看您的微信账户")

        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = RetrofitClient.apiService.getProfileData(params)
        // The relay is set before execute so the profile response is handed to
        // ProfileUpdateCallback.
        request.successRelay = ProfileUpdateCallback
        request.execute()

        fragment.loadCashConfig()
        Tracker.ActionEvent().apply { eventName = "pu_cash_out_click"; platform = "android"; pageName = "CashOutPage"; module = "CashOutPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to "succeed") }.send()
    }
}
