/*
 * Robolectric tests that build the SDK's landing, full-screen video and delegate activities, click
 * their views and assert on the state those activities expose. The helper landing() builds a
 * TTLPActivity from key/value extras, and press() clicks a dialog button and then drains the main
 * looper. Static registries such as DialogEvents, CallbackRegistry, TTFsVkActivity.listener and
 * DownloadStatus.states carry state between the tests and the activities.
 */
package app.ad.landing.callback

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ad.sdk.open.download.DownloadStatus
import app.ad.sdk.open.landing.impl.EmbeddedLandingController
import app.ad.sdk.open.util.CallbackRegistry
import app.ad.sdk.open.util.DialogEvents
import app.download.api.AdEventsHolder
import com.bykv.vk.openvk.activity.base.TTDelegateActivity
import com.bykv.vk.openvk.activity.base.TTFsEpVkActivity
import com.bykv.vk.openvk.activity.base.TTFsVkActivity
import com.bykv.vk.openvk.activity.base.TTLPActivity
import com.bykv.vk.openvk.activity.base.TTVkLPActivity
import com.bykv.vk.openvk.dislike.LandingDislikeDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingCallbacksTest {
    /**
     * Text expected in p after a dislike reason is counted or the feedback form is accepted; two
     * tests compare p against this same string.
     */
    private val thanks = "感谢您的反馈！\n我们将为您带来更优质的广告体验"

    /**
     * Builds an activity and runs it through setup() with the given extras. An Int value goes in
     * as an int extra and every other value is cast to String, so a value of any other type throws
     * ClassCastException.
     */
    private fun landing(vararg extras: Pair<String, Any>): TTLPActivity {
        val intent = Intent()
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(TTLPActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the child at index as a TextView, and a negative index counts from the end: with 5
     * children, item(-1) is child 4.
     */
    private fun LandingDislikeDialog.item(index: Int) = getChildAt(if (index < 0) childCount + index else index) as TextView

    @Test
    fun dislikeReasonCountsOnceAndRepeatClicksOnlyShowTheNotice() {
        val page = landing()
        // Opening the panel must show n and set q_2; a counted reason undoes both.
        page.dislike.performClick()
        assertEquals(View.VISIBLE, page.n.visibility)
        assertTrue(page.q_2.get())
        page.n.item(2).performClick() // a reason with sub-options does not count
        assertFalse(page.r_2.get())
        page.n.item(0).performClick()
        assertTrue(page.r_2.get())
        assertEquals(thanks, page.p.text.toString())
        assertEquals(View.GONE, page.n.visibility)
        assertFalse(page.q_2.get())
        // Once r_2 is set, another dislike click only changes p to the already-submitted notice
        // and leaves n hidden instead of reopening it.
        page.dislike.performClick()
        assertEquals("您已成功提交反馈，请勿重复提交哦！", page.p.text.toString())
        assertEquals(View.GONE, page.n.visibility)
    }

    @Test
    fun feedbackFormRejectsSpecialCharactersThenThanksAndClosesThePanel() {
        val page = landing()
        page.dislike.performClick()
        page.n.item(-1).performClick() // 我要吐槽
        assertEquals(View.VISIBLE, page.o.visibility)
        assertTrue(page.q_2.get())
        // Input made only of symbols is rejected: p shows the re-enter message and r_2 stays
        // false.
        page.o.input.setText("@@##")
        page.o.submit.performClick()
        assertEquals("输入为空或者输入特殊字符，请重新输入", page.p.text.toString())
        assertFalse(page.r_2.get())
        page.o.input.setText("广告太多了")
        page.o.submit.performClick()
        // Plain text is accepted; it sets r_2 and hides both o and n, the same end state a counted
        // reason reaches.
        assertTrue(page.r_2.get())
        assertEquals(thanks, page.p.text.toString())
        assertEquals(View.GONE, page.o.visibility)
        assertEquals(View.GONE, page.n.visibility)
        assertFalse(page.q_2.get())
    }

    @Test
    fun titleBackAndDownloadConfirmDriveTheLandingPage() {
        // ad_id links this page to the DialogEvents.send calls below. The title view shows
        // whatever title the web view's chrome client receives.
        val page = landing("ad_id" to "ad-7", "interaction_type" to 4, "tag" to "")
        val web = shadowOf(page.a_4)
        web.webChromeClient.onReceivedTitle(page.a_4, "应用详情")
        assertEquals("应用详情", page.x_2.text.toString())
        // The first send for this ad id installs an EmbeddedLandingController in N that is bound
        // to this activity. The second send is checked by identity and keeps that same controller.
        DialogEvents.send("ad-7", 1)
        val embedded = page.N as EmbeddedLandingController
        assertEquals("embeded_ad", embedded.tag)
        assertTrue(embedded.inLandingPage && !embedded.needConfirm && embedded.prepared)
        assertEquals(page, embedded.activity)
        DialogEvents.send("ad-7", 1)
        assertTrue(page.N === embedded)
        // Back steps back in the web view while it can go back, which goBackInvocations counts
        // once. It finishes the activity only when the web view cannot go back.
        web.setCanGoBack(true)
        page.back.performClick()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
        web.setCanGoBack(false)
        page.back.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun vkPanelPausesTheVideoUntilFeedbackIsDone() {
        // Built without an intent. The dislike click pauses D, and only an accepted feedback
        // submit sets D playing again.
        val page = Robolectric.buildActivity(TTVkLPActivity::class.java).setup().get()
        page.dislike.performClick()
        assertFalse(page.D.playing)
        (page.n.getChildAt(page.n.childCount - 1) as TextView).performClick()
        assertEquals(View.VISIBLE, page.o.visibility)
        page.o.input.setText("")
        page.o.submit.performClick()
        assertFalse(page.D.playing) // the form stays open
        page.o.input.setText("no more")
        page.o.submit.performClick()
        assertTrue(page.r_2.get())
        assertEquals(View.GONE, page.n.visibility)
        assertTrue(page.D.playing)
    }

    @Test
    fun fullScreenPageFollowsDownloadVideoAndLayout() {
        val intent = Intent().putExtra("url", "https://example.test/app.apk").putExtra("interaction_type", 4)
        val page = Robolectric.buildActivity(TTFsEpVkActivity::class.java, intent).setup().get()
        val url = "https://example.test/app.apk"
        // 512 of 2048 bytes is 25 percent. The button shows that figure, and DownloadStatus.states
        // keeps [3, 25] under the url.
        page.downloadListener.onDownloadStarted(2048, 512, "app.apk", "App")
        assertEquals("已下载25%", page.downloadButton.text.toString())
        assertArrayEquals(intArrayOf(3, 25), DownloadStatus.states[url])
        // A failure changes the button text but leaves the stored state at [3, 25]; the install
        // afterwards stores [6, 100].
        page.downloadListener.onDownloadFailed(0, 0, "app.apk", "App")
        assertEquals("下载失败", page.downloadButton.text.toString())
        assertArrayEquals(intArrayOf(3, 25), DownloadStatus.states[url])
        page.downloadListener.onInstalled("app.apk", "App")
        assertEquals("点击打开", page.downloadButton.text.toString())
        assertArrayEquals(intArrayOf(6, 100), DownloadStatus.states[url])
        val landing = page.o1 as EmbeddedLandingController
        page.playVideo()
        assertEquals("started", landing.state)
        page.toggleVideo(false)
        assertEquals("paused", landing.state)
        page.toggleVideo(true)
        assertEquals("resumed", landing.state)
        page.endVideo()
        assertEquals("stopped", landing.state)
        val button = page.downloadButton
        // The click area must match the button's laid-out bounds; a positive bottom shows that
        // layout has run.
        assertEquals(Rect(button.left, button.top, button.right, button.bottom), page.clickArea)
        assertTrue(page.clickArea.bottom > 0)
    }

    @Test
    fun closeReportsTheSessionStopsTheVideoAndTellsTheListener() {
        val events = mutableListOf<String>()
        // The static listener is set before the activity is built and cleared at the end. The
        // close must call onPlayStop before onClose.
        TTFsVkActivity.listener = object : AdEventsHolder.VideoAdEvents {
            override fun onShow() {}
            override fun onClose() { events.add("close") }
            override fun onPlayStart() {}
            override fun onPlayStop() { events.add("stop") }
            override fun onVideoComplete() {}
        }
        val page = Robolectric.buildActivity(TTFsVkActivity::class.java).setup().get()
        page.close.performClick()
        // 250 tries of 20 ms give the report up to 5 seconds to set M0.duration.
        repeat(250) { if (page.M0.duration < 0) Thread.sleep(20) } // the report runs on the pool
        assertTrue(page.M0.duration >= 0)
        assertEquals(listOf("stop", "close"), events)
        assertTrue(page.isFinishing)
        TTFsVkActivity.listener = null
    }

    private fun press(button: View) {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle() // dialogs pass clicks through their handler
    }

    @Test
    fun downloadConfirmDialogSendsItsEventAndShowsDetails() {
        val sent = mutableListOf<String>()
        // The listener registered for ad-3 records ready and close. The neutral button opens g_3
        // without finishing the page, and the positive button of g_3 only dismisses it.
        DialogEvents.register("ad-3", object : DialogEvents.Listener {
            override fun onLandingReady() { sent.add("ready") }
            override fun onIdle() {}
            override fun onClose() { sent.add("close") }
        })
        val intent = Intent().putExtra("ad_id", "ad-3").putExtra("url", "https://example.test/detail")
        val page = Robolectric.buildActivity(TTDelegateActivity::class.java, intent).setup().get()
        press(page.dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
        assertTrue(page.g_3.isShowing)
        assertFalse(page.isFinishing)
        press(page.g_3.getButton(AlertDialog.BUTTON_POSITIVE))
        assertFalse(page.g_3.isShowing)
        // A second activity for the same ad id is closed with its negative button. Since the list
        // holds only close, none of the earlier presses reported ready or close.
        val second = Robolectric.buildActivity(TTDelegateActivity::class.java, intent).setup().get()
        press(second.dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        assertEquals(listOf("close"), sent)
        assertTrue(second.isFinishing)
    }

    @Test
    fun confirmPageAnswersTheRegisteredCallbackOnceAndCloses() {
        val answers = mutableListOf<String>()
        // The callback is found by callback_key. After the positive button fires onConfirm once,
        // its entry is removed from the registry and the page finishes.
        CallbackRegistry.callbacks["k1"] = object : CallbackRegistry.Callback {
            override fun onConfirm() { answers.add("confirm") }
            override fun onConfirmWithValue(value: String) { answers.add(value) }
        }
        val intent = Intent().putExtra("type", 2).putExtra("callback_key", "k1")
        val page = Robolectric.buildActivity(TTDelegateActivity::class.java, intent).setup().get()
        press(page.dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("confirm"), answers)
        assertFalse(CallbackRegistry.callbacks.containsKey("k1"))
        assertTrue(page.isFinishing)
    }
}
