/*
 * Runs the make-money page end to end in Robolectric under MainApplication. AppStart supplies a
 * new process for each test and a backend whose recorded requests are cleared first. makeMoneyPage
 * goes from the launcher to the main screen and waits for the first request with an Authorization
 * header, so the hook can change the user held by standInUser after login. It then opens
 * GrabRedEnvelopeActivity from the bottom bar and waits for its reward and sign configs. The tests
 * tap through the wheel, the video packet and check-in, counting backend requests and reading
 * dialogs, toasts and texts.
 */
package com.solrarix.red.wallet.page.grabenvelope

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.AppStart
import app.main.field
import app.ui.dialog.RedPacketOpenResultDialog
import app.ui.wheel.WheelDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R.id
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The make-money page: the lucky wheel, the watch-video packet and the daily check-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MakeMoneyTest {
    private val backend = AppStart.useBackend()
    /**
     * Shadow of the application, whose nextStartedActivity shows whether a tap launched any
     * activity.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        backend.requests.clear()
        AppStart.newProcess()
    }

    /** From the launcher to the make-money page through the bottom bar; [before] runs once the user is logged in. */
    private fun makeMoneyPage(before: () -> Unit = {}): Activity {
        val main = AppStart.agreeAndReachMain().get()
        // An Authorization header marks the user as logged in; before() runs after that and ahead
        // of the page's config requests, so its changes show on the page.
        AppStart.runUntil { backend.requests.any { it.header("Authorization") != null } }
        before()
        main.findViewById<BottomNavigationView>(id.bottomBar).selectedItemId = R.id.get_red_wallet
        // The page is built from the intent that the main activity started when the bottom bar
        // item was chosen.
        val page = Robolectric.buildActivity(GrabRedEnvelopeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStart.runUntil { backend.requestsTo("reward/config").isNotEmpty() && backend.requestsTo("sign/config").isNotEmpty() }
        // A condition that never holds makes runUntil run to its limit of 1_000, which lets
        // pending work settle; the same idiom follows several actions below.
        AppStart.runUntil(1_000) { false }
        return page
    }

    private fun openWheel(page: Activity): WheelDialog {
        page.findViewById<View>(id.iconPanView).performClick()
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is WheelDialog })
        return ShadowDialog.getLatestDialog() as WheelDialog
    }

    /**
     * A dismissed dialog can remain the latest one, so only a dialog that is still showing counts.
     */
    private fun latestResultDialog(): RedPacketOpenResultDialog? =
        (ShadowDialog.getLatestDialog() as? RedPacketOpenResultDialog)?.takeIf { it.isShowing }

    private fun Activity.text(viewId: Int) = findViewById<TextView>(viewId).text.toString()

    @Test
    fun luckyWheelSpinsToTheRewardAndShowsIt() {
        val page = makeMoneyPage()
        val wheel = openWheel(page)
        assertEquals(1, backend.requestsTo("turnplate/config").size)
        assertEquals("免费抽奖 x5", wheel.findViewById<TextView>(id.startTextView).text.toString())
        // Waits until the ad container's visible texts are exactly the card ad label.
        assertTrue("the card ad shows", AppStart.runUntil { AppStart.visibleTexts(wheel.findViewById<FrameLayout>(id.adContainer)) == listOf("广告 RouletteCardAD_6") })
        wheel.findViewById<View>(id.startButton).performClick()
        assertTrue(AppStart.runUntil { latestResultDialog() != null })
        assertEquals(1, backend.requestsTo("turnplate/submit").size)
        val reward = latestResultDialog()!!.findViewById<TextView>(id.redWalletTypeNameView).text.toString()
        assertTrue(reward, reward.endsWith("元"))
        // The spin counter drops from x5 to x4, and the start button is enabled again.
        assertEquals("免费抽奖 x4", wheel.findViewById<TextView>(id.startTextView).text.toString())
        assertTrue(wheel.findViewById<View>(id.startButton).isEnabled)
    }

    @Test
    fun watchVideoPacketPaysAfterTheVideoAndCountsDown() {
        val page = makeMoneyPage()
        assertEquals("10/10", page.text(id.getWalletCountView))
        page.findViewById<View>(id.watchAdView).performClick()
        AppStart.playRewardVideo()
        assertTrue(AppStart.runUntil { latestResultDialog() != null })
        assertEquals("视频红包", latestResultDialog()!!.findViewById<TextView>(id.redWalletTypeNameView).text.toString())
        assertEquals(1, backend.requestsTo("reward/watchAd").size)
        assertTrue(backend.requestsTo("reward/watchAd")[0].body.contains("\"source\":\"watchVideo\""))
        // One watched video takes the counter from 10/10 to 9/10.
        assertEquals("9/10", page.text(id.getWalletCountView))
    }

    @Test
    fun checkInOnTheSeventhDayGivesTheCheckInPacketAndReloadsTheGrid() {
        // With six days already signed, this check-in is the seventh.
        val page = makeMoneyPage { AppStart.standInUser("signDays" to 6) }
        val button = page.findViewById<View>(id.checkInButton)
        assertEquals(7, page.findViewById<RecyclerView>(id.checkInRecyclerView).adapter!!.itemCount)
        button.performClick()
        AppStart.playRewardVideo()
        // A second sign/config request shows that the grid was reloaded after the reward.
        assertTrue(AppStart.runUntil { backend.requestsTo("sign/config").size == 2 })
        AppStart.runUntil(1_000) { false }
        assertEquals(1, backend.requestsTo("sign/reward").size)
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast())
        val dialog = latestResultDialog()!!
        assertEquals("签到红包", dialog.findViewById<TextView>(id.redWalletTypeNameView).text.toString())
        assertEquals("1.00", dialog.findViewById<TextView>(id.cashTextView).text.toString())
        assertEquals(View.GONE, button.visibility)
        assertEquals("已完成全部签到", page.text(id.todayCheckInView))
    }

    @Test
    fun anEarlierCheckInDayShowsTheDaysLeftAndNoPacket() {
        val page = makeMoneyPage()
        page.findViewById<View>(id.checkInButton).performClick()
        AppStart.playRewardVideo()
        assertTrue(AppStart.runUntil { backend.requestsTo("sign/config").size == 2 })
        AppStart.runUntil(1_000) { false }
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(null, latestResultDialog())
        // With no earlier days, checking in on day one leaves six more days until the paid seventh
        // day.
        assertEquals("再签到6天可领1元", page.text(id.todayCheckInView))
        // only the seventh day pays, in whole yuan
        assertEquals(listOf("1", "2", "3", "4", "5", "6", "7", "1元"), AppStart.visibleTexts(page.findViewById(id.checkInRecyclerView)))
        // The user's cash field, read by reflection, stays 0 because no packet was paid.
        assertEquals(0, AppStart.standInUser().field("cash").getInt(AppStart.standInUser()))
    }

    @Test
    fun wheelGivesTheFreeSpinsThenAVideoPerSpinAndAToastWhenNoneAreLeft() {
        val page = makeMoneyPage()
        val wheel = openWheel(page)
        val adIcon = wheel.findViewById<View>(id.watchAdIconView)
        for (spin in 1..5) {
            // the stand-in gives one free spin a day
            assertEquals(spin > 1, adIcon.visibility == View.VISIBLE)
            wheel.findViewById<View>(id.startButton).performClick()
            // Spin one starts no activity; spins two to five each play a reward video first.
            if (spin > 1) AppStart.playRewardVideo() else assertEquals(null, app.nextStartedActivity)
            assertTrue(AppStart.runUntil { latestResultDialog() != null })
            assertEquals(spin, backend.requestsTo("turnplate/submit").size)
            // Dismissed so the next wait sees a new dialog, not this one.
            latestResultDialog()!!.dismiss()
        }
        wheel.findViewById<View>(id.startButton).performClick()
        // The sixth tap only shows a toast; after a settling second, still no sixth submit has
        // been sent.
        assertEquals("次数已用尽，请明天再来吧~", ShadowToast.getTextOfLatestToast())
        AppStart.runUntil(1_000) { false }
        assertEquals(5, backend.requestsTo("turnplate/submit").size)
    }

    @Test
    fun aRefusedSpinFreesTheStartButtonAndShowsNoReward() {
        val wheel = openWheel(makeMoneyPage())
        // the day's spins ran out after the dialog was opened
        AppStart.standInUser("wheelLeft" to 0)
        val start = wheel.findViewById<View>(id.startButton)
        start.performClick()
        // The button is disabled as soon as the submit goes out and enabled again once the refusal
        // comes back, with one submit request and no reward dialog.
        assertFalse(start.isEnabled)
        assertTrue(AppStart.runUntil { start.isEnabled })
        assertEquals(1, backend.requestsTo("turnplate/submit").size)
        assertEquals(null, latestResultDialog())
    }

    @Test
    fun usedUpWatchVideoPacketsGiveAToastAndNoVideo() {
        @Suppress("UNCHECKED_CAST")
        val page = makeMoneyPage { AppStart.standInUser().let { (it.field("watchLeft").get(it) as MutableMap<String, Int>)["watchVideo"] = 0 } }
        assertEquals("0/10", page.text(id.getWalletCountView))
        page.findViewById<View>(id.watchAdView).performClick()
        assertEquals("今日次数已用完，请明天再来哦~", ShadowToast.getTextOfLatestToast())
        AppStart.runUntil(1_000) { false }
        assertEquals(null, app.nextStartedActivity)
        assertTrue(backend.requestsTo("reward/watchAd").isEmpty())
    }
}
