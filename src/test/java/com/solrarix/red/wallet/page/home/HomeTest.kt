/*
 * Drives the home screen under Robolectric against the backend from AppStart.useBackend, which
 * records every request so tests can assert on paths and bodies. setUp clears those records and
 * starts a new process. Each test then calls start(), which goes from the launcher to MainActivity
 * and waits until the feed and a fresh profile have loaded. tearDown restores the backend's packet
 * interval and grab delay, which some tests shorten. Helpers walk the view tree depth-first to
 * find views by type, read the balance and pick a feed row by its opened flag. The tests cover
 * feed polling and paging, opening a packet, an all-grabbed packet, the online packet's cooldown
 * and the packet rain.
 */
package com.solrarix.red.wallet.page.home

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.os.Looper
import app.core.ProfileStore
import app.main.AppStart
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import app.redpacket.rain.RedPacketDialog
import app.ui.dialog.RedPacketOpenDialog
import app.ui.dialog.RedPacketOpenResultDialog
import app.ui.dialog.RedWalletUngetDialog
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.views.HomeMoneyView
import com.solrarix.red.wallet.page.home.views.HomeOnlineRedWalletView
import com.solrarix.red.wallet.page.home.views.HomeRedWalletRainView
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import com.solrarix.red.wallet.page.withdraw.CashListActivity
import com.solrarix.red.wallet.view.CountDownTextView
import me.jingbin.library.ByRecyclerView
import org.junit.After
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

/** The home screen, from the launcher, against the backend stand-in with the ad stand-ins answering. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class HomeTest {
    /**
     * One backend serves every test in the class, so its request log is cleared in setUp and its
     * timing fields are reset in tearDown.
     */
    private val backend = AppStart.useBackend()
    private lateinit var main: MainActivity
    /**
     * The getter runs again on each access, so once main is replaced by a new MainActivity it
     * finds that activity's fragment; single throws unless exactly one HomeFragment is attached.
     */
    private val home get() = main.supportFragmentManager.fragments.single { it is HomeFragment } as HomeFragment
    /**
     * Also looked up on each access, so it follows whichever MainActivity main currently holds.
     */
    private val list get() = main.findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)

    @Before
    fun setUp() {
        // Clearing first means counts such as the heartbeat request count only include calls made
        // by this test.
        backend.requests.clear()
        AppStart.newProcess()
    }

    @After
    fun tearDown() {
        // Puts back the defaults that tests lower to 1, so a short interval or grab time does not
        // carry into the next test.
        backend.packetIntervalMs = 20_000
        backend.grabMs = 30_000
    }

    private fun start() {
        // the profile of the test before stays until this start's user has its own
        val before = ProfileStore.profile
        // main is kept so the helpers and tests can reach the activity the launcher flow ended on.
        main = AppStart.agreeAndReachMain().get()
        // The !== check rejects the profile object left in ProfileStore by the previous test, so
        // the wait ends only once this launch's user has been fetched; the feed must also hold at
        // least two items.
        assertTrue("the feed and the profile load", AppStart.runUntil { home.rewardItems.size >= 2 && ProfileStore.profile.let { it != null && it !== before } })
        // A condition that never holds makes this just run the main loop for 500 ms, letting
        // pending work finish before the test asserts.
        AppStart.runUntil(500) { false }
    }

    /**
     * Reads the first TextView in depth-first order inside the HomeMoneyView; tests compare it
     * with an amount followed by the currency suffix.
     */
    private fun balance() = main.window.decorView.find<HomeMoneyView>().find<TextView>().text.toString()

    private fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    /**
     * first() throws NoSuchElementException when no view of type T lies under the receiver, so a
     * missing widget fails the test at once.
     */
    private inline fun <reified T : View> View.find(): T = all(this).filterIsInstance<T>().first()

    private inline fun <reified T : View> findAll(view: View): List<T> = all(view).filterIsInstance<T>()

    /**
     * Pre-order walk: the view itself comes first, then each child's subtree in index order, so
     * find returns the outermost and earliest match.
     */
    private fun all(view: View): List<View> =
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList())

    /** The row of the first packet in the feed opened ([isGet] 1) or not (0). */
    private fun packetRow(isGet: Int = 0): View {
        // Waits until the list has laid out rows and one shows a packet title, so
        // findViewByPosition below can return a view.
        AppStart.runUntil { list.childCount > 0 && findAll<TextView>(list).any { it.text.startsWith("手气红包") || it.text.startsWith("幸运红包") } }
        // The item's index in rewardItems is used as the adapter position. contentType 1..2 limits
        // the search to packet entries. If nothing matches, indexOfFirst gives -1,
        // findViewByPosition gives null and !! throws.
        return list.layoutManager!!.findViewByPosition(home.rewardItems.indexOfFirst { it.data.is_get == isGet && it.contentType in 1..2 })!!
    }

    @Test
    fun homeShowsTheGroupAndTheFeedThatPollingKeepsGrowing() {
        // A 1 ms packet interval lets each heartbeat bring new packets, which the loop below
        // counts.
        backend.packetIntervalMs = 1
        start()
        val shown = texts(main)
        assertTrue(shown.toString(), shown.contains("红包1群"))
        assertTrue(shown.containsAll(listOf("1", "0.00元", "手气红包")))
        assertTrue(shown.any { Regex("手气红包\\d+\\.\\d\\d元").matches(it) })
        // each heartbeat 20 s later adds the new packets (5 each here), and the next one follows
        repeat(4) {
            val before = home.rewardItems.size
            // Each round must add exactly 5 items within 30 s of main-loop time; four rounds give
            // the four heartbeat requests asserted below.
            assertTrue(AppStart.runUntil(30_000) { home.rewardItems.size == before + 5 })
        }
        assertTrue(texts(main).any { it.startsWith("欢迎来到红包1群，本群共") })
        assertEquals(4, backend.requestsTo("game/heartbeat").size)
        // Worked count: 2 items from start plus 4 rounds of 5 gives 22 distinct history ids.
        assertEquals(22, home.rewardItems.map { it.data.history_id }.distinct().size)
        // more than a page now: a new main screen shows the newest 20, and a pull at the top loads the older rest
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With 22 items stored, the new screen loads only the newest 20.
        assertTrue(AppStart.runUntil { home.rewardItems.size == 20 })
        // The welcome line is not among the newest 20; it appears only after the older items are
        // pulled in below.
        assertFalse(texts(main).any { it.startsWith("欢迎") })
        // A down at y=10 followed by an up at y=400 is a long downward drag from the top, which
        // the list takes as a pull to refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 400f, 0))
        assertTrue(list.isRefreshing)
        // 20 shown plus the 2 older items gives 22, and the refresh indicator must have cleared.
        assertTrue(AppStart.runUntil { !list.isRefreshing && home.rewardItems.size == 22 })
        assertTrue(texts(main).any { it.startsWith("欢迎来到红包1群") })
        // the balance opens the cash log
        main.window.decorView.find<HomeMoneyView>().performClick()
        // AppStart.follow is expected to open the cash log activity started by the click.
        AppStart.follow(CashListActivity::class.java)
    }

    @Test
    fun openingAPacketPlaysTheVideoAndShowsTheResult() {
        start()
        val row = packetRow()
        // Uses the same predicate as packetRow(0), so packetId belongs to the row that is clicked.
        val packetId = home.rewardItems.first { it.data.is_get == 0 && it.contentType in 1..2 }.data.red_packet_id
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as RedPacketOpenDialog
        dialog.findViewById<ImageView>(R.id.openButton).performClick()
        // The open request is made only once the rewarded video has played through.
        AppStart.playRewardVideo()
        val result = AppStart.follow(WalletResultActivity::class.java)
        val open = backend.requestsTo("game/open")
        assertEquals(1, open.size)
        // The body is matched as raw JSON text, so the field must be serialized with no space
        // after the colon.
        assertTrue(open[0].body.contains("\"red_packet_id\":$packetId"))
        val amount = result.findViewById<TextView>(R.id.cashTextView).text.toString()
        // The amount must have exactly two decimal places, e.g. "0.35".
        assertTrue(amount, Regex("\\d+\\.\\d\\d").matches(amount))
        assertTrue(AppStart.runUntil { texts(result).any { it.startsWith("游客") } })
        assertFalse("shares are left", result.findViewById<TextView>(R.id.walletDes).text.contains("被抢完"))
        // the balance on the home screen is the amount won
        assertTrue(AppStart.runUntil { balance() == "${amount}元" })
        // then the result page's ad
        var ad: Intent? = null
        // nextStartedActivity takes intents off a queue one by one; also stores the first non-null
        // one in ad for the check below.
        assertTrue(AppStart.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { ad = it } != null })
        AppStart.assertPatchAdShows(ad, "HongbaoSplashAD")
        // the opened packet goes straight to its result page, which asks the stand-in again
        result.finish()
        // packetRow(1) now finds the packet just opened, which goes to its result page with no
        // dialog.
        packetRow(1).performClick()
        val again = AppStart.follow(WalletResultActivity::class.java)
        // The second open request must show the same amount and title that were won the first
        // time.
        assertTrue(AppStart.runUntil { backend.requestsTo("game/open").size == 2 && texts(again).containsAll(listOf(amount, "手气红包")) })
        assertTrue(texts(again).any { it.startsWith("游客") })
    }

    @Test
    fun aPacketAllGrabbedShowsItsDialog() {
        // Setting grabMs to 1 leaves no shares by the time this user opens the packet, which is
        // the case under test.
        backend.grabMs = 1
        start()
        packetRow().performClick()
        (ShadowDialog.getLatestDialog() as RedPacketOpenDialog).findViewById<ImageView>(R.id.openButton).performClick()
        AppStart.playRewardVideo()
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is RedWalletUngetDialog })
        assertEquals("手气红包", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.redWalletSubtitleView).text)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.redWalletDescView).performClick()
        val result = AppStart.follow(WalletResultActivity::class.java)
        // Nothing was won, so the amount view is hidden.
        assertTrue(AppStart.runUntil { result.findViewById<TextView>(R.id.cashTextView).visibility == View.GONE })
        // the other members took it all
        assertTrue(result.findViewById<TextView>(R.id.walletDes).text.endsWith("被抢完"))
        assertTrue(texts(result).contains("群友1"))
    }

    @Test
    fun theOnlinePacketPaysAndCoolsDown() {
        start()
        val online = main.window.decorView.find<HomeOnlineRedWalletView>()
        // Waits for the online packet's ad config before clicking.
        AppStart.runUntil { online.watchAdConfig != null }
        online.performClick()
        AppStart.playRewardVideo()
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is RedPacketOpenResultDialog })
        assertEquals(1, backend.requestsTo("reward/watchAd").size)
        val reward = AppStart.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The dialog's visible texts come in layout order: the title first, then the amount
        // credited to the balance.
        assertEquals("在线红包", reward[0])
        assertTrue(AppStart.runUntil { balance() == "${reward[1]}元" })
        val countdown = online.find<CountDownTextView>()
        assertTrue(AppStart.runUntil { countdown.visibility == View.VISIBLE })
        // The pattern accepts 00:00 through 00:39, so the cooldown must have under 40 seconds
        // left.
        assertTrue(countdown.text.toString(), Regex("00:[0-3]\\d").matches(countdown.text))
        // One second on, the cooldown is still running, so the next click gives only its toast.
        AppStart.runUntil(1_000) { false }
        online.performClick()
        assertEquals("在线红包冷却中，请稍候再来领取~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePacketRainCatchesPacketsAndPaysThem() {
        start()
        val rainView = main.window.decorView.find<HomeRedWalletRainView>()
        rainView.performClick()
        AppStart.playRewardVideo()
        val rain = ShadowDialog.getLatestDialog() as RedPacketDialog
        // Allows up to 7 s of main-loop time before the rain's play area appears.
        assertTrue(AppStart.runUntil(7_000) { rain.findViewById<View>(R.id.contentView).visibility == View.VISIBLE })
        val layout = rain.findViewById<RedPacketsLayout>(R.id.redPacketView)
        // over 30 packets: the stand-in pays for every packet that the game reports
        val deadline = System.currentTimeMillis() + 30_000
        while (rain.coinCount <= 30 && System.currentTimeMillis() < deadline) {
            AppStart.runUntil(100) { false }
            // Each pass taps a 24-pixel grid over the whole layout with ACTION_DOWN events only,
            // catching any packet under a grid point.
            for (y in 0 until layout.height step 24) for (x in 0 until layout.width step 24) {
                val tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
                layout.dispatchTouchEvent(tap)
            }
        }
        assertTrue(rain.coinCount > 30)
        // the 60 s countdown of the stand-in's config ends the rain
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(AppStart.runUntil { ShadowDialog.getLatestDialog() is RedPacketOpenResultDialog })
        // The count sent to the backend must equal the coin count shown by the game.
        assertTrue(backend.requestsTo("rain/reward")[0].body.contains("\"red_packet_num\":${rain.coinCount}"))
        val reward = ShadowDialog.getLatestDialog()
        // The payout is 2 cents per packet: 31 packets give 62 / 100.0 = 0.62, formatted as
        // "0.62".
        assertEquals("%.2f".format(rain.coinCount * 2 / 100.0), reward.findViewById<TextView>(R.id.cashTextView).text.toString())
        // After paying, the rain entry is enabled again and the balance equals the reward.
        assertTrue(AppStart.runUntil { rainView.isEnabled && balance() == "${reward.findViewById<TextView>(R.id.cashTextView).text}元" })
        reward.findViewById<TextView>(R.id.confirmButton).performClick()
        assertTrue("closing the reward closes the rain", AppStart.runUntil { !rain.isShowing })
    }

    @Test
    fun noRainLeftTellsSoAndPlaysNoVideo() {
        start()
        // this user's five rains of the day are used up elsewhere
        val auth = backend.requestsTo("user/profile")[0].header("Authorization")
        repeat(5) {
            (URL(backend.baseUrl() + "rain/reward").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Authorization", auth)
                outputStream.use { it.write("{\"red_packet_num\":1}".toByteArray()) }
                // Reading the response finishes each request before the next one is sent.
                inputStream.use { it.readBytes() }
            }
        }
        // Empties the queue of started activities, so the null check at the end sees only what
        // this click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val rainView = main.window.decorView.find<HomeRedWalletRainView>()
        rainView.performClick()
        // The entry is disabled as soon as it is clicked and enabled again once the backend has
        // answered.
        assertFalse(rainView.isEnabled)
        assertTrue(AppStart.runUntil { rainView.isEnabled })
        assertEquals("今日次数已用完，明天继续~", ShadowToast.getTextOfLatestToast())
        // No activity was started, so no reward video was shown.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
