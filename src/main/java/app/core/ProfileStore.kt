/*
 * Keeps the current Profile in one shared LiveData. observeProfile hands any value already held to
 * the observer at once, then registers it for updates bound to the owner's lifecycle.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solrarix.red.common.bean.Profile

object ProfileStore {
    @JvmField
    val profileLiveData = MutableLiveData<Profile>()

    @JvmStatic
    val profile: Profile?
        get() = profileLiveData.value

    @JvmStatic
    fun observeProfile(owner: LifecycleOwner, observer: Observer<Profile>) {
        val existing = profileLiveData.value
        if (existing != null) {
            observer.onChanged(existing)
        }
        profileLiveData.observe(owner, observer)
    }


}
