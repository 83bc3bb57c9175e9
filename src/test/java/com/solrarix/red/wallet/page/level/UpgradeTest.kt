/*
 * Drives the level page end to end under Robolectric. Each test starts a fresh app process, passes
 * the launcher to the main screen and waits until a request carries an Authorization header. It
 * then switches the bottom bar and builds by hand the activity that the main screen started. The
 * tests read the five mission rows and follow their buttons to a red-packet dialog, a reward
 * video, the result page, another page or back home, checking the backend's request log along the
 * way.
 */
package com.solrarix.red.wallet.page.level

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.AppStart
import app.ui.dialog.RedPacketOpenDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity
import com.solrarix.red.wallet.page.home.WalletResultActivity
import com.solrarix.red.wallet.page.level.view.MissionProgressView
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

/** The level page with its mission list, reached from the launcher through the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class UpgradeTest {
    private val backend = AppStart.useBackend()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Clearing the log first means lookups such as requestsTo(...)[0] and the size checks
        // below count only this test's calls.
        backend.requests.clear()
        AppStart.newProcess()
    }

    /** From the launcher to the level page; [before] runs once the user is logged in. */
    private fun levelPage(before: () -> Unit = {}): Activity {
        val main = AppStart.agreeAndReachMain().get()
        // An authorized request means login has finished and a token exists, which is what
        // before() needs to set this user's state before the level page loads it.
        AppStart.runUntil { backend.requests.any { it.header("Authorization") != null } }
        before()
        // Selecting this item makes the main screen start the level page; Robolectric does not
        // launch it, so its intent is taken from the main activity and built with setup().
        main.findViewById<BottomNavigationView>(id.bottomBar).selectedItemId = R.id.action_home
        val page = Robolectric.buildActivity(UpgradeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Five rows means the mission list has arrived and been bound, so every test starts with a
        // fully drawn page.
        assertTrue(AppStart.runUntil { missions(page).childCount == 5 })
        return page
    }

    private fun missions(page: Activity) = page.findViewById<RecyclerView>(id.missionRecyclerView)

    private fun row(page: Activity, index: Int) = missions(page).getChildAt(index)

    private fun nextStarted(): Intent? {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the also-block keeps it the first
        // time one appears instead of reading the queue twice.
        AppStart.runUntil { app.nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun claimingAMissionPacketOpensItAfterTheVideoAndCompletesTheMission() {
        val page = levelPage()
        assertEquals("最高可升至10级会员", page.findViewById<TextView>(id.upgradeTitleTextView).text.toString())
        assertEquals("1", page.findViewById<TextView>(id.levelTextView).text.toString())
        assertEquals(5, page.findViewById<MissionProgressView>(id.missionProgressView).childCount)
        assertEquals("幸运红包(0/1)", row(page, 0).findViewById<TextView>(id.missionNameView).text.toString())
        val claim = row(page, 0).findViewById<Button>(id.statusButton)
        assertEquals("领取", claim.text.toString())
        // The claim asks the backend for the mission's packet; the dialog that follows is that
        // packet's, and the request body names the mission.
        claim.performClick()
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is RedPacketOpenDialog })
        assertTrue(backend.requestsTo("mission/red/packet")[0].body.contains("\"mission\":\"LuckyRedEnvelope\""))
        ShadowDialog.getLatestDialog().findViewById<View>(id.openButton).performClick()
        // The packet is opened only after the reward video has played; then the result page starts
        // and exactly one game/open call is made.
        AppStart.playRewardVideo()
        assertEquals(WalletResultActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals(1, backend.requestsTo("game/open").size)
        // A second mission/config call is the page reloading its missions after the reward.
        assertTrue(AppStart.runUntil { backend.requestsTo("mission/config").size == 2 })
        // A condition that is never true just lets everything run for one second, so the
        // mission/reward call and the row rebind have time to land.
        AppStart.runUntil(1_000) { false }
        // mission_id 1 is the mission in the first row.
        assertTrue(backend.requestsTo("mission/reward")[0].body.contains("\"mission_id\":1"))
        assertEquals("已完成", row(page, 0).findViewById<Button>(id.statusButton).text.toString())
    }

    @Test
    fun aReachedMissionWithNoClaimShowsDoneWhileAPacketMissionWaitsForItsClaim() {
        // five spins and a lucky packet opened, as a day of use leaves them
        val page = levelPage { AppStart.standInUser("missionProgress" to hashMapOf("LuckyWheel" to 5, "LuckyRedEnvelope" to 1)) }
        // Five spins show as 3/3, clamped to the wheel's goal, and that row is done with no claim,
        // while the opened lucky packet's row still offers its claim.
        assertEquals("幸运转盘(3/3)", row(page, 2).findViewById<TextView>(id.missionNameView).text.toString())
        assertEquals("已完成", row(page, 2).findViewById<Button>(id.statusButton).text.toString())
        assertEquals("领取", row(page, 0).findViewById<Button>(id.statusButton).text.toString())
    }

    @Test
    fun goMissionsLeadToTheirPages() {
        val page = levelPage()
        val wheel = row(page, 2).findViewById<Button>(id.statusButton)
        assertEquals("去完成", wheel.text.toString())
        wheel.performClick()
        // Read without waiting, so the wheel row must start the grab page inside the click itself.
        assertEquals(GrabRedEnvelopeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // the rain and online missions are done on the home page, one step back
        row(page, 3).findViewById<Button>(id.statusButton).performClick()
        // The rain row starts nothing; it finishes this page so that the home page beneath is
        // shown.
        assertTrue(page.isFinishing)
    }
}
