/*
 * Runs the real MainApplication from its launcher page to the main screen against the local test
 * backend. It checks what the start does: the policy dialog, guest login, the config and feed
 * requests, the update dialog, the bottom bar, ads, the online timer and back handling. Before
 * each test, setUp clears the recorded requests, sets the latest version to the app's own and
 * resets process state with AppStart.newProcess, so the start behaves like a first run. Most tests
 * go through agreeAndReachMain and then use runUntil to wait on the main looper for requests or
 * activities that the start sends later.
 */
package app.main

import android.content.Intent
import android.widget.TextView
import ad.cache.AdVideoCache
import app.main.timer.OnlineTimer
import app.core.util.ActivityStack
import app.util.SharedPreferencesUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.page.SplashActivity
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity
import com.solrarix.red.wallet.page.home.HomeFragment
import com.solrarix.red.wallet.page.level.UpgradeActivity
import com.solrarix.red.wallet.page.withdraw.WithdrawActivity
import app.ui.dialog.PolicyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.solrarix.red.wallet.MainApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The start from the launcher with the real MainApplication, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AppStartTest {
    /**
     * Created for each test instance; useBackend also sets the server URL before any request is
     * made.
     */
    private val backend = AppStart.useBackend()
    /**
     * A getter rather than a stored value, so it is looked up each time it is read.
     */
    private val prefs get() = SharedPreferencesUtil.get().prefs

    @Before
    fun setUp() {
        // Cleared so requestsTo sees only this test's requests.
        backend.requests.clear()
        backend.latestVersion = "1.2.0.1" // the app's own version
        // Runs after the backend settings and before any activity is built.
        AppStart.newProcess()
    }

    private fun policyDialog() = ShadowDialog.getLatestDialog() as? PolicyDialog

    private fun agreeAndReachMain() = AppStart.agreeAndReachMain()

    @Test
    fun agreeingRunsTheInitChainAndOpensTheMainScreen() {
        val main = agreeAndReachMain().get()
        // Agreeing writes key_policy_showed; the disagree test checks that it stays false.
        assertTrue(prefs.getBoolean("key_policy_showed", false))
        // the guest login reached the stand-in with the device id from the device-id SDK
        val login = backend.requestsTo("user/guest/login")
        // A first start makes exactly one guest login.
        assertEquals(1, login.size)
        assertTrue(login[0].body.contains("device_id"))
        assertNotNull("the login is stored", SharedPreferencesUtil.get().loginData)
        assertTrue(backend.requestsTo("app/config").isNotEmpty())
        // MainActivity shows HomeFragment and the bottom bar, and the feed was asked for
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }
        assertNotNull(home.view)
        assertNotNull(main.findViewById<BottomNavigationView>(com.solrarix.red.wallet.R.id.bottomBar))
        // The feed request can come after the main screen is up, so the test waits for it before
        // checking.
        AppStart.runUntil { backend.requestsTo("game/history").isNotEmpty() }
        assertTrue(backend.requestsTo("game/history").isNotEmpty())
        assertTrue(AppStart.runUntil { backend.requestsTo("appvermanage/CheckUpdate").isNotEmpty() })
        // A second of looper time with a condition that never holds gives a late update dialog the
        // chance to appear before the test checks that none is showing.
        AppStart.runUntil(1_000) { false }
        assertTrue("the app is the latest version: no update dialog", ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialogAtStart() {
        backend.latestVersion = "1.3.0"
        agreeAndReachMain()
        assertTrue(AppStart.runUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.solrarix.red.wallet.R.id.contentView)?.text?.contains("1.3.0") == true
        })
    }

    @Test
    fun disagreeingFinishesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Disagreeing finishes the splash at once and does not record the policy as shown; no
        // login request follows, even after a second of looper time.
        policyDialog()!!.findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_not_agree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(prefs.getBoolean("key_policy_showed", false))
        AppStart.runUntil(1_000) { false }
        assertTrue(backend.requestsTo("user/guest/login").isEmpty())
    }

    @Test
    fun aSecondStartSkipsTheDialog() {
        // With the flag already stored, the splash shows no dialog and moves on by itself.
        prefs.edit().putBoolean("key_policy_showed", true).apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(policyDialog())
        assertTrue(AppStart.runUntil { shadowOf(splash).nextStartedActivity != null })
    }

    @Test
    fun eachBottomBarItemOpensItsPage() {
        val main = agreeAndReachMain().get()
        val bar = main.findViewById<BottomNavigationView>(com.solrarix.red.wallet.R.id.bottomBar)
        // Selecting each item is expected to start the mapped activity at once; action_home maps
        // to UpgradeActivity.
        val pages = mapOf(
            R.id.action_home to UpgradeActivity::class.java,
            R.id.action_withdraw to WithdrawActivity::class.java,
            R.id.get_red_wallet to GrabRedEnvelopeActivity::class.java
        )
        for ((item, page) in pages) {
            bar.selectedItemId = item
            assertEquals(page.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun backgroundAndForegroundSaveTheOnlineTimeAndAskForTheHotStartAd() {
        val main = agreeAndReachMain()
        val timer = OnlineTimer.getInstance()
        // The time set before going to the background must be saved under key_online_time and the
        // timer cancelled. On return the time is at least 42, because the timer may already have
        // counted on.
        timer.onlineTime = 42
        main.pause().stop()
        assertEquals(42L, prefs.getLong("key_online_time", -1))
        assertNull("the timer stops in the background", timer.timer)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Earlier started activities are dropped so that the next one is the hot-start ad page.
        app.clearNextStartedActivities()
        main.start().resume()
        assertTrue("the saved time is restored", timer.onlineTime >= 42)
        assertNotNull(timer.timer)
        AppStart.assertPatchAdShows(app.nextStartedActivity, "HotStartSplashAd")
    }

    @Test
    fun theMainScreenAsksForStorageReportsItsLoadTimePlaysTheMusicAndExitsOnASecondBack() {
        // a phone that has not given the app its files yet, and plays the bundled music
        val context = RuntimeEnvironment.getApplication()
        // MODE_ERRORED for all-files access makes the app ask for it with a settings intent, and
        // the media info gives the bundled music a length of 60 s.
        shadowOf(context.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), context.packageName, android.app.AppOpsManager.MODE_ERRORED)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val main = agreeAndReachMain().get()
        // Drains every activity started for a result and keeps their actions, since the storage
        // request need not be the first.
        val asked = generateSequence { shadowOf(main).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertTrue(asked.contains(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION))
        assertTrue("the background music plays", app.util.MediaPlayerManager.player!!.isPlaying)
        assertTrue(AppStart.runUntil { backend.requestsTo("report").any { it.body.contains("pu_load_time") } })
        // The first back only shows the exit toast; the second, right after it, finishes the
        // activity.
        main.onBackPressed()
        assertEquals(main.getString(com.solrarix.red.wallet.R.string.exit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue("a second back within 2 s exits", main.isFinishing)
    }

    @Test
    fun theOnlineAdShowsWhenTheForegroundTimeReachesTheConfiguredSeconds() {
        agreeAndReachMain()
        val timer = OnlineTimer.getInstance()
        // 600 comes from the config the test backend returns. 598 puts the timer two seconds
        // short, and up to 60 s of looper time is allowed for it to reach the threshold and start
        // the ad page.
        assertEquals("the config's online_splash_show", 600, timer.showSeconds)
        timer.onlineTime = 598L
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        var ad: Intent? = null
        assertTrue(AppStart.runUntil(60_000) { app.nextStartedActivity?.also { ad = it } != null })
        AppStart.assertPatchAdShows(ad, "OnLineSplashAD")
    }

    @Test
    fun aStartInANewProcessPreloadsTheSharedFallbackVideo() {
        // Destroying the main screen, calling newProcess and clearing isInitDone makes the next
        // splash run the full start again, using the ad config stored by the first start.
        agreeAndReachMain().pause().stop().destroy()
        // the next start is a new process: the app sets its ad SDKs up again, with the ad config that this one stored
        AppStart.newProcess()
        MainApplication.instance.isInitDone = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppStart.runUntil { shadowOf(splash).nextStartedActivity != null })
        // The fallback video for task_tongyong_2 must be cached by the time that start reaches its
        // next activity.
        assertTrue(AdVideoCache.getInstance().hasVideos("task_tongyong_2"))
    }

    @Test
    fun aLaterStartShowsTheOpenScreenAdWithItsSkipCountdown() {
        agreeAndReachMain().pause().stop()
        // the user comes back a while later, in the same process: the stored config allows the open-screen ad once the
        // account is older than its first_show (0 s)
        assertTrue(AppStart.runUntil { app.core.ProfileStore.profile.let { it != null && System.currentTimeMillis() / 1000 > it.create_time } })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val skip = splash.findViewById<TextView>(com.solrarix.red.wallet.R.id.btn_jump)
        assertTrue("the ad shows", AppStart.runUntil { splash.findViewById<android.view.View>(com.solrarix.red.wallet.R.id.cl_open_ad).isShown })
        // The skip button's text takes this suffix once the countdown runs, and a later change of
        // the text shows that it is counting.
        assertTrue(AppStart.runUntil { skip.text.endsWith("| 跳过") })
        val first = skip.text.toString()
        assertTrue("the countdown runs", AppStart.runUntil { skip.text.toString() != first })
        // No page starts until skip is tapped; tapping it starts MainActivity and finishes the
        // splash.
        assertNull("no page before the skip", shadowOf(splash).nextStartedActivity)
        skip.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // The show report may arrive after the skip, so the test waits for it before asserting.
        AppStart.runUntil { backend.requestsTo("report").any { it.body.contains("pu_OpenAppAd_show") } }
        assertTrue(backend.requestsTo("report").any { it.body.contains("pu_OpenAppAd_show") })
    }
}
