/*
 * Passes a WalletOpen result to callback first, then brings the stored profile's cash up to date.
 */
package app.wallet.mission

import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import com.solrarix.red.common.bean.WalletOpen
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class WalletOpenConsumer<T : Any>(val callback:(WalletOpen) -> Unit) : Consumer<T> {

    override fun accept(any: T) {
        (any as WalletOpen).let { open ->
            callback.invoke(open)

            val cash = open.cash
            // A cash of 0 is treated as no value, so the profile is fetched again instead of
            // setting cash to 0.
            if (cash == 0) {
                // No cash in the result: reload the whole profile
                val params = TreeMap<String, Any>()
                params["version_code"] = 5
                val task = RetrofitClient.apiService.getProfileData(params)
                task.successRelay = ProfileUpdateCallback
                task.execute()
            } else {
                val profile = ProfileStore.profile
                // With no stored profile the new cash is dropped; otherwise a copy with only cash
                // changed, say to 120, is published to profileLiveData.
                if (profile != null) {
                    ProfileStore.profileLiveData.value = profile.copy(cash = cash)
                }
            }
        }
    }
}
