package app.user.profile

import app.core.ProfileStore
import app.core.task.RetrofitClient
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.common.bean.ProfileData
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

object ProfileUpdater {

    /**
     * Keys are sent under the name version_code with the fixed value 5; a TreeMap keeps the keys
     * in sorted order.
     */
    fun buildVersionParams(): TreeMap<String, Any>{
        val data = TreeMap<String, Any>()
        data["version_code"] = 5
        return data
    }

    /**
     * Zero asks the server for the profile and stores what comes back. Any other value is stored
     * locally as the cash balance. With no stored profile, nothing is saved.
     */
    fun updateUserField(cash: Int) {
        if (cash == 0) {
            RetrofitClient.apiService.getProfileData(buildVersionParams()).apply {
                successRelay = ProfileUpdateCallback
            }.execute()
        } else {
            val profile = ProfileStore.profile
            if (profile != null) {
                val newProfile = profile.copy(cash = cash)
                ProfileStore.profileLiveData.value = newProfile
            }
        }
    }
}

/**
 * Holds no state, so one instance serves every request.
 */
object ProfileUpdateCallback : Consumer<ProfileData> {
    override fun accept(data: ProfileData) {
        val newProfile: Profile = data.profile
        ProfileStore.profileLiveData.value = newProfile
    }
}
