package com.solrarix.red.wallet.page.grabenvelope

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.main.AppStart
import app.ui.dialog.RedPacketOpenResultDialog
import app.ui.wheel.WheelDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qgame.qhongbao.R
import com.solrarix.red.adlib.ui.AdInVideoBaseActivity
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R.id
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 8-10 on the make-money page: the lucky wheel, the watch-video packet and the daily check-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MakeMoneyTest {
    private val backend = AppStart.useBackend()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        backend.requests.clear()
        AppStart.newProcess()
    }

    /** From the launcher to the make-money page through the bottom bar. */
    private fun makeMoneyPage(): Activity {
        val main = AppStart.agreeAndReachMain().get()
        main.findViewById<BottomNavigationView>(id.bottomBar).selectedItemId = R.id.get_red_wallet
        val page = Robolectric.buildActivity(GrabRedEnvelopeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStart.runUntil { backend.requestsTo("reward/config").isNotEmpty() && backend.requestsTo("sign/config").isNotEmpty() }
        AppStart.runUntil(1_000) { false }
        return page
    }

    /** Plays the reward video that the last tap asked for, to its end; the page goes on in the caller's listener. */
    private fun playVideo() {
        var next: android.content.Intent? = null
        assertTrue("a reward video starts", AppStart.runUntil { app.nextStartedActivity?.also { next = it } != null })
        assertEquals(AdInVideoBaseActivity::class.java.name, next!!.component!!.className)
        val video = Robolectric.buildActivity(AdInVideoBaseActivity::class.java, next).setup().get()
        assertTrue(AppStart.runUntil { video.isFinishing })
    }

    private fun latestResultDialog(): RedPacketOpenResultDialog? =
        (ShadowDialog.getLatestDialog() as? RedPacketOpenResultDialog)?.takeIf { it.isShowing }

    private fun Activity.text(viewId: Int) = findViewById<TextView>(viewId).text.toString()

    @Test
    fun luckyWheelSpinsToTheRewardAndShowsIt() {
        val page = makeMoneyPage()
        page.findViewById<View>(id.iconPanView).performClick()
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is WheelDialog })
        val wheel = ShadowDialog.getLatestDialog() as WheelDialog
        assertEquals(1, backend.requestsTo("turnplate/config").size)
        assertEquals("免费抽奖 x5", wheel.findViewById<TextView>(id.startTextView).text.toString())
        wheel.findViewById<View>(id.startButton).performClick()
        assertTrue(AppStart.runUntil { latestResultDialog() != null })
        assertEquals(1, backend.requestsTo("turnplate/submit").size)
        val reward = latestResultDialog()!!.findViewById<TextView>(id.redWalletTypeNameView).text.toString()
        assertTrue(reward, reward.endsWith("元"))
        assertEquals("免费抽奖 x4", wheel.findViewById<TextView>(id.startTextView).text.toString())
        assertTrue(wheel.findViewById<View>(id.startButton).isEnabled)
    }

    @Test
    fun watchVideoPacketPaysAfterTheVideoAndCountsDown() {
        val page = makeMoneyPage()
        assertEquals("10/10", page.text(id.getWalletCountView))
        page.findViewById<View>(id.watchAdView).performClick()
        playVideo()
        assertTrue(AppStart.runUntil { latestResultDialog() != null })
        assertEquals("视频红包", latestResultDialog()!!.findViewById<TextView>(id.redWalletTypeNameView).text.toString())
        assertEquals(1, backend.requestsTo("reward/watchAd").size)
        assertTrue(backend.requestsTo("reward/watchAd")[0].body.contains("\"source\":\"watchVideo\""))
        assertEquals("9/10", page.text(id.getWalletCountView))
    }

    @Test
    fun checkInAfterTheVideoSignsTodayAndReloadsTheGrid() {
        val page = makeMoneyPage()
        val button = page.findViewById<View>(id.checkInButton)
        assertTrue(button.isShown)
        button.performClick()
        playVideo()
        assertTrue(AppStart.runUntil { backend.requestsTo("sign/config").size == 2 })
        AppStart.runUntil(1_000) { false }
        assertEquals(1, backend.requestsTo("sign/reward").size)
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, button.visibility)
        assertEquals("再签到6天可领1元", page.text(id.todayCheckInView))
    }
}
