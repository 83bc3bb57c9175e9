/*
 * Checks three reward-ad callback paths, each on a fresh Robolectric Activity. The dislike test
 * posts a DislikeDialogRunnable to the main looper and idles it, then works the reasons dialog:
 * picking an item keeps it as selected and counts as a user close, confirm leaves the user-close
 * flag false and marks the choice confirmed, and the close button again counts as a user close.
 * The top-bar test toggles the sound flag with and without a TopLayoutActionListener and checks
 * the icon and the forwarded clicks. The listener test registers a RewardManager, waits on the
 * shared dispatcher, then calls the stored listener.
 */
package app.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import app.download.api.AdEventsHolder
import app.download.api.core.AppHolder
import app.download.api.core.DislikeItem
import app.download.api.core.base.entity.DialogData
import app.download.api.core.ipc.multiprocess.MultiProcessHelper
import app.reward.dialog.DislikeDialog
import app.reward.dialog.DislikeDialogRunnable
import app.reward.dislike.TopLayoutActionListener
import app.reward.ipc.RewardManager
import com.bykv.vk.openvk.component.reward.top.TopLayoutDislike2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardCallbacksTest {
    /**
     * JUnit makes a new instance for each test, so this initializer gives every test its own
     * Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dislikeDialogKeepsTheChosenReasonAndThanksOnConfirm() {
        val items = listOf(DislikeItem("不感兴趣"), DislikeItem("重复出现"))
        val dislike = DislikeDialog(activity)
        Handler(Looper.getMainLooper()).post(DislikeDialogRunnable(dislike, DialogData(items)))
        // The runnable only runs once the paused main looper is idled, so reasons is read after
        // this.
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = dislike.reasons
        assertTrue(reasons.isShowing)
        // Position 1 picks items[1]; no item view is needed for the click to reach the list's
        // listener.
        reasons.list.performItemClick(null, 1, 1)
        assertEquals(items[1], dislike.selected)
        assertFalse(reasons.isShowing)
        assertTrue(reasons.closedByUser)

        // Reopened so that confirm is tested on a showing dialog; confirming is not a user close,
        // sets confirmed and leaves dialog showing.
        dislike.showDialog(DialogData(items))
        dislike.reasons.confirm.performClick()
        assertFalse(dislike.reasons.isShowing)
        assertFalse(dislike.reasons.closedByUser)
        assertTrue(dislike.confirmed.get())
        assertTrue(dislike.dialog.isShowing)

        dislike.showDialog(DialogData(items))
        // Unlike confirm, the close button counts as closed by the user.
        dislike.reasons.close.performClick()
        assertFalse(dislike.reasons.isShowing)
        assertTrue(dislike.reasons.closedByUser)
    }

    @Test
    fun topBarTogglesTheSoundIconAndForwardsClicks() {
        val bar = TopLayoutDislike2(activity)
        bar.b.performClick() // no listener yet: the icon still follows the flag
        assertTrue(bar.d)
        val clicks = mutableListOf<String>()
        bar.e = object : TopLayoutActionListener {
            override fun onDislikeClick(v: View) { clicks.add("dislike") }
            override fun onSkipClick(v: View) { clicks.add("skip") }
            override fun onMuteClick(v: View) { clicks.add("mute") }
        }
        // With the listener set, this second tap flips d back to false and is forwarded as mute.
        bar.b.performClick()
        assertFalse(bar.d)
        // getIdentifier returns 0 when no such drawable exists, so the next check keeps the icon
        // comparison from passing on a missing id.
        val unmute = activity.resources.getIdentifier("tt_unmute", "drawable", activity.packageName)
        assertTrue(unmute != 0)
        // The drawable's shadow records the resource it was made from, so the shown icon is
        // compared with tt_unmute.
        assertEquals(unmute, shadowOf(bar.b.drawable).createdFromResId)
        bar.dislike.performClick()
        bar.skip.performClick()
        // The first tap, made before the listener was set, adds nothing, and the order shows that
        // each view reaches its own callback.
        assertEquals(listOf("mute", "dislike", "skip"), clicks)
    }

    @Test
    fun rewardListenerIsRegisteredForItsCodeIdOffTheMainThread() {
        val events = mutableListOf<String>()
        val listener = object : AdEventsHolder.VideoAdEvents {
            override fun onShow() { events.add("show") }
            override fun onClose() { events.add("close") }
            override fun onPlayStart() {}
            override fun onPlayStop() {}
            override fun onVideoComplete() { events.add("complete") }
        }
        RewardManager(activity, "code-9", listener).register()
        // Submitting an empty FutureTask to the dispatcher and waiting up to five seconds for it
        // lets the work queued there by register run before the lookup.
        FutureTask(Callable { 0 }).also { AppHolder.getDispatcher().execute(it) }.get(5, TimeUnit.SECONDS)
        // The !! fails the test if no listener was stored under code-9.
        val registered = MultiProcessHelper.getInstance(activity).listenerManager.rewardListeners["code-9"]!!
        registered.onVideoComplete()
        registered.onClose()
        assertEquals(listOf("complete", "close"), events)
    }
}
