/*
 * Hands each WalletOpen to the page callback first, then brings the stored cash balance up to
 * date.
 */
package app.home.callbacks

import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import com.solrarix.red.common.bean.WalletOpen
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

/**
 * The result page's openGame answer: the page is filled through [callback], then the balance is updated.
 */
class WalletResultOpenConsumer(private val callback: (WalletOpen) -> Unit) :
    Consumer<WalletOpen> {
    override fun accept(it: WalletOpen) {
        callback(it)
        // A cash of 0 triggers a full profile fetch with version_code 5, handled by
        // ProfileUpdateCallback. Otherwise the cached profile is copied with the new cash and set
        // on profileLiveData, which must happen on the main thread; with no cached profile,
        // nothing is updated.
        if (it.cash == 0) {
            val params = TreeMap<String, Any>()
            params["version_code"] = 5
            RetrofitClient.apiService.getProfileData(params).apply {
                successRelay = ProfileUpdateCallback
            }.execute()
        } else {
            ProfileStore.profile?.also { profile ->
                ProfileStore.profileLiveData.value = profile.copy(cash = it.cash)
            }
        }
    }
}
