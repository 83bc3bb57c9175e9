/*
 * Handles a MissionReward result: when upgrade is set, it toasts the new user_level and fetches
 * the profile again for ProfileUpdateCallback.
 */
package app.wallet.mission

import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import app.util.UiUtils.showToast
import com.solrarix.red.common.bean.MissionReward
import com.solrarix.red.wallet.page.level.UpgradeActivity
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class RewardConsumer<T : Any>(val activity: UpgradeActivity, val onFinished:(() -> Unit)?) : Consumer<T> {

    override fun accept(any: T) {
        (any as MissionReward).takeIf { it.upgrade }
                ?.let {
                    activity.showToast("恭喜！您的会员等级提升至${it.user_level}级")
                    val params = TreeMap<String, Any>()
                    params["version_code"] = 5
                    val task = RetrofitClient.apiService.getProfileData(params)
                    task.successRelay = ProfileUpdateCallback
                    task.execute()
                }
        // Runs whether or not upgrade was set, so a caller's follow-up, such as reloading mission
        // data, happens in both cases.
        onFinished?.invoke()
    }
}
