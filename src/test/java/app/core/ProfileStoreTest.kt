/*
 * Checks how ProfileStore's live data reaches an observer bound to a lifecycle owner that the test
 * moves to RESUMED itself.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solrarix.red.common.bean.Profile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileStoreTest {
    /**
     * Builds a Profile in which only cash matters; the observer records cash to tell the
     * deliveries apart.
     */
    private fun profile(cash: Int) = Profile(0, cash, "n", "", 0, 0, 0L, "", "", "", 0, 0, 0, "ABC123", 0, 1, "", null)

    @Test
    fun observerGetsTheStoredProfileAtOnceAndEachUpdateWhileActive() {
        // A hand-made owner, so the test can set the lifecycle state directly without an activity.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        ProfileStore.profileLiveData.value = profile(100)
        val seen = mutableListOf<Int>()
        ProfileStore.observeProfile(owner) { seen.add(it!!.cash) }
        ProfileStore.profileLiveData.value = profile(250)
        // profile reads back the value most recently set on profileLiveData.
        assertEquals(250, ProfileStore.profile!!.cash)
        // the stored profile arrives at once, again on activation, then the update
        assertEquals(listOf(100, 100, 250), seen)
    }
}
