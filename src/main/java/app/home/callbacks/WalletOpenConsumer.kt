/*
 * Receives the openGame reply and runs the caller's UI callback first, then updates the cash
 * balance. A cash of 0 triggers a profile refetch through ProfileUpdateCallback. Any other value
 * is copied into the cached profile and set on profileLiveData.
 */
package app.home.callbacks

import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import com.solrarix.red.common.bean.WalletOpen
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

/**
 * 开红包请求成功回调：通过回调通知 HomeFragment 刷新列表，同时更新账户余额。
 */
class WalletOpenConsumer(
    private val callback: (WalletOpen) -> Unit
) : Consumer<Any> {

    override fun accept(o: Any) {
        val result = o as WalletOpen
        callback(result)
        // 更新账户余额
        val balance = result.cash
        if (balance == 0) {
            val map = TreeMap<String, Any>()
            map["version_code"] = 5
            val request = RetrofitClient.apiService.getProfileData(map)
            request.successRelay = ProfileUpdateCallback
            request.execute()
        } else {
            // If no profile is cached yet, the nonzero balance is dropped.
            ProfileStore.profile?.let { current ->
                val updated = current.copy(cash = balance)
                ProfileStore.profileLiveData.value = updated
            }
        }
    }
}
