/*
 * Robolectric tests of the app's ad layer. setUp wires each test with a fresh tracker, empty ad
 * caches and an AdServiceImpl. Most tests store an ad config through storeConfig and position, ask
 * AdManager to show an ad for a position, build the activity it started, and advance the main
 * looper with idle() so channel loads, countdowns and callbacks can run. The counter closed
 * records the callers' close callbacks. Other tests drive SplashAdManager, CoinRewardDialog,
 * AdScreenComponent and AdVideoView directly.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ad.AdChannelTask
import ad.cache.AdEntityCache
import ad.cache.AdVideoCache
import ad.cache.AdVideoPreloadListener
import ad.video.factory.VideoComponentRegistrar
import ad.view.CoinRewardDialog
import app.ad.AdPopPresenter
import app.ad.SplashAdLoadListener
import app.ad.view.ScreenAdBinder
import app.state.AdState
import app.ad.SplashAdManager
import app.ad.channel.IclicashAdChannel
import app.ad.channel.IclicashLoadListener
import app.core.AppContext
import app.core.BuildFlags
import app.core.task.RetrofitClient
import app.track.Tracker
import app.track.TrackerConfig
import app.tracker.DataTrackerProvider
import backend.TestBackend
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap
import com.google.gson.Gson
import com.facebook.drawee.backends.pipeline.Fresco
import com.iclicash.advlib.trdparty.components.Components
import com.iclicash.advlib.trdparty.components.TrdPlayerView
import com.jk.cpc.AdVideoView
import com.jk.core.qjpsped.AdChannelBean
import com.jk.core.qjpsped.BaseAdEntity
import com.solrarix.red.adlib.ui.AdInVideoBaseActivity
import com.solrarix.red.adlib.ui.AdPatchBaseActivity
import com.solrarix.red.adlib.widget.AdPopView
import com.solrarix.red.adlib.widget.AdScreenComponent
import com.solrarix.red.common.ad.AdListener
import com.solrarix.red.common.ad.AdSolt
import com.solrarix.red.common.ad.AdType
import com.solrarix.red.common.ad.AdConfigUtils
import com.solrarix.red.common.ad.AdData
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// A plain Application: the test wires the ad service as MainApplication.onCreate does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLayerTest {
    /**
     * app is set in setUp before each test body runs. closed counts close callbacks and starts at
     * 0 in each test, because JUnit builds a new instance of the test class for every test.
     */
    private lateinit var app: Application
    private var closed = 0

    companion object {
        /**
         * TestBackend's server is shared by all tests; setUp writes its base URL to
         * BuildFlags.SERVER_URL before the tracker is initialised.
         */
        val server = TestBackend.server
        val port = TestBackend.port
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.application = app
        // ad events go to the tracker, set up as the app's start does, reporting to the backend stand-in
        BuildFlags.SERVER_URL = server.baseUrl()
        // Tracker, TrackerConfig and both ad caches are static singletons. Clearing them, along
        // with the initialized flag, makes each test start a fresh tracker and begin with empty
        // caches instead of inheriting entries from an earlier test.
        Tracker.instance = null
        Tracker.initialized = false
        TrackerConfig.instance = null
        Tracker.init(app, DataTrackerProvider())
        AdEntityCache.instance = null
        AdVideoCache.instance = null
        // AppConfig is cleared, so only the gating test has one. A new AdServiceImpl bound to this
        // app is installed for every test.
        AdManager.setAppConfig(null)
        AdManager.setBisAdService(AdServiceImpl().also { it.application = app })
        // the ad cards' image views are Fresco's, set up as the app's start does
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
    }

    /**
     * Parses the JSON into AdData and saves it the same way the first test saves the fetched
     * config, so later AdManager and AdChannelTask calls read it.
     */
    private fun storeConfig(json: String) = AdConfigUtils.saveAdConfig(Gson().fromJson(json, AdData::class.java))

    /**
     * Builds one position entry: position("A", x, y) gives {"code":"A","list":[x,y]}. Each channel
     * argument must already be a JSON object string.
     */
    private fun position(code: String, vararg channels: String) =
        """{"code":"$code","list":[${channels.joinToString(",")}]}"""

    /**
     * Runs the main-looper tasks that fall due within the given seconds, moving the clock forward.
     * idle() runs only what is due now, while idle(3) also fires 3-second countdowns and timeouts.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun adConfigFetchedAsTheSplashDoesIsStoredAndGivesEachPositionItsChannels() {
        // TreeMap keeps the parameters sorted by key, so type_name comes before version_code.
        val request = RetrofitClient.apiService.getAdConfig(TreeMap<String, Any>(mapOf("version_code" to 5, "type_name" to "AdConfig")))
        AppContext.token = "tk-ads"
        request.context = app
        var saved = false
        request.successRelay = Consumer<AdData> {
            AdConfigUtils.saveAdConfig(it)
            saved = true
        }
        request.execute()
        // The loop drains the main looper every 5 ms until the relay has saved the config. It
        // gives up after 10 seconds, so a missing response fails the assertions instead of
        // hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (!saved && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        val task = AdChannelTask("WatchVideoAD")
        // Five nextChannel calls walk WatchVideoAD's stored channels: dsp codes 1, 2 and 6, then
        // -1 for each call past the end. A position absent from the config gives -1 at once.
        assertEquals(listOf(1, 2, 6, -1, -1), List(5) { task.nextChannel().dspCode })
        assertEquals(-1, AdChannelTask("NoSuchAD").nextChannel().dspCode)
    }

    @Test
    fun patchAdShowsTheLoadedAdAndClosesAfterTheCountdown() {
        // One channel, dspCode 6 with position code p1; the cpc container shows its ad as the text
        // 广告 p1.
        storeConfig("""{"config":[${position("HotStartSplashAd", """{"dspCode":6,"dspPositionCode":"p1"}""")}]}""")
        AdManager.showPatchAd("HotStartSplashAd") { closed++ }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AdPatchBaseActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(AdPatchBaseActivity::class.java, intent).setup()
        val activity = controller.get()
        idle()
        assertEquals(View.VISIBLE, activity.cpcLayout.visibility)
        assertEquals("广告 p1", (activity.cpcAdContainer.getChildAt(0) as TextView).text.toString())
        // back and close wait for the countdown
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.closeImage.visibility)
        idle(3)
        assertEquals(View.VISIBLE, activity.closeImage.visibility)
        activity.closeImage.performClick()
        assertTrue(activity.isFinishing)
        // closed is checked only after destroy, and it must be exactly 1.
        controller.pause().stop().destroy()
        assertEquals(1, closed)
    }

    @Test
    fun patchAdWalksPastAFailingChannelAndCachesTheExtraAds() {
        // The first dspCode 1 entry is expected to fail, so the ad comes from the second entry,
        // which asks for 3 ads. One fills the gdt container and the others go to AdEntityCache.
        storeConfig("""{"config":[${position("CashOutSplashAD", """{"dspCode":1,"dspPositionCode":""}""",
            """{"dspCode":1,"dspPositionCode":"g1","requests":3}""")}]}""")
        AdManager.showPatchAd("CashOutSplashAD", null)
        val activity = Robolectric.buildActivity(AdPatchBaseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle()
        assertEquals(View.VISIBLE, activity.gdtAdContainer.visibility)
        assertTrue(AdEntityCache.getInstance().hasEntities("CashOutSplashAD"))
        // the timeout of the failed channel does not start a second walk
        idle(2)
        // 3 requested minus the 1 shown leaves 2 cached.
        assertEquals(2, AdEntityCache.getInstance().entityMap["CashOutSplashAD"]!!.size)
    }

    @Test
    fun rewardVideoCloseReachesTheCallersListener() {
        storeConfig("""{"config":[${position("WatchVideoAD", """{"dspCode":6,"dspPositionCode":"v1"}""")}]}""")
        // With a dspCode 6 channel the video completes during idle(). That calls the caller's
        // listener once and finishes the activity.
        AdManager.showAdVideoAd("WatchVideoAD") { closed++ }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AdInVideoBaseActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AdInVideoBaseActivity::class.java, intent).setup().get()
        idle()
        assertTrue(activity.videoComplete)
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardVideoTotalLoadFailureStillReachesTheListener() {
        // The only channel fails, yet closed stays 0 after idle(). It becomes 1 only after the
        // clock moves 3 seconds, when the activity also finishes.
        storeConfig("""{"config":[${position("SignInVideoAD", """{"dspCode":1,"dspPositionCode":""}""")}]}""")
        AdManager.showAdVideoAd("SignInVideoAD") { closed++ }
        val activity = Robolectric.buildActivity(AdInVideoBaseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle()
        assertEquals(0, closed)
        idle(3)
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardVideoLoadAnsweredWithNoAdReportsNoData() {
        // The channel and listener are wired by hand, with no activity. onADLoaded(null) must
        // reach onError exactly once, carrying the no-data message.
        val channel = IclicashAdChannel(AdChannelBean().apply { dspCode = 6; dspPositionCode = "v2" })
        val errors = mutableListOf<String?>()
        channel.listener = object : AdVideoPreloadListener(AdVideoCache.getInstance(), "v2", 6) {
            override fun onError(i: Int, str: String?) {
                errors.add(str)
            }
        }
        IclicashLoadListener(channel).onADLoaded(null)
        idle()
        assertEquals(listOf("SDK无广告数据返回"), errors)
    }

    @Test
    fun rewardVideoFallsBackToTheSharedVideoPreloadedAtInit() {
        // task_tongyong_2 is the shared position that initAdBis preloads into AdVideoCache.
        // LuckyHongbaoVideoAD's own dspCode 6 entry is expected to fail, so its video must come
        // from the shared one.
        storeConfig("""{"config":[${position("task_tongyong_2", """{"dspCode":1,"dspPositionCode":"shared"}""")},
            ${position("LuckyHongbaoVideoAD", """{"dspCode":6,"dspPositionCode":""}""")}]}""")
        AdManager.getBisAdService().initAdBis()
        idle()
        assertTrue(AdVideoCache.getInstance().hasVideos("task_tongyong_2"))
        AdManager.showAdVideoAd("LuckyHongbaoVideoAD") { closed++ }
        val activity = Robolectric.buildActivity(AdInVideoBaseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle(3)
        // After the relay, the cache names LuckyHongbaoVideoAD as relayPosition, the ad is shown,
        // and the caller's listener runs once.
        assertEquals("LuckyHongbaoVideoAD", AdVideoCache.getInstance().relayPosition)
        assertTrue(activity.isAdShown)
        assertEquals(1, closed)
        // the shared video was used and a new one is loaded in its place
        assertTrue(AdVideoCache.getInstance().hasVideos("task_tongyong_2"))
    }

    @Test
    fun cardAdBindsIntoItsContainer() {
        storeConfig("""{"config":[${position("RouletteCardAD", """{"dspCode":13,"dspPositionCode":"c1"}""")}]}""")
        val container = FrameLayout(app)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(container)
        AdManager.showContainAd(container, "RouletteCardAD")
        idle()
        // The container's first child must be an AdPopView whose cpc group shows the c1 ad.
        val card = container.getChildAt(0) as AdPopView
        assertEquals(View.VISIBLE, card.cpcAdGroup.visibility)
        assertEquals("广告 c1", (card.cpcAdGroup.getChildAt(0) as TextView).text.toString())
        // taken out of the window and put back, the card binds its next ad too
        container.removeView(card)
        container.addView(card)
        // After the card is re-attached, loadAd is called again by hand, and the label must show
        // the newly bound ad.
        card.adReporter.loadAd("RouletteCardAD", false, card)
        idle()
        assertEquals("广告 c1", (card.cpcAdGroup.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun splashAdLoadsFromTheNextChannelAndKeepsTheRestForLater() {
        // The dspCode 6 entry is expected to fail, so the splash ad comes from dspCode 1, which
        // asks for 2 ads. One goes to the callback and the other stays in AdEntityCache.
        storeConfig("""{"config":[${position("OpenAppAd", """{"dspCode":6,"dspPositionCode":""}""",
            """{"dspCode":1,"dspPositionCode":"s1","requests":2}""")}]}""")
        val loaded = mutableListOf<BaseAdEntity?>()
        val manager = SplashAdManager()
        manager.adName = "OpenAppAd"
        manager.channelTask = AdChannelTask("OpenAppAd")
        manager.callback = object : SplashAdManager.Callback {
            // Any load failure throws through fail, so the test stops at the first failing
            // callback rather than at a later count check.
            override fun onLoadFailed(channelId: Int, message: String?) = fail(message)
            override fun onAdLoaded(adEntity: BaseAdEntity?) {
                loaded.add(adEntity)
            }
        }
        manager.channelTask.request(SplashAdLoadListener(manager))
        idle(2)
        assertEquals(1, loaded.size)
        assertEquals(1, loaded[0]!!.adChannel)
        assertTrue(AdEntityCache.getInstance().hasEntities("OpenAppAd"))
    }

    /**
     * Returns Nothing, so it can serve as the expression body of onLoadFailed.
     */
    private fun fail(message: String?): Nothing = throw AssertionError(message)

    @Test
    fun gatingBlocksDisabledAndTooFrequentAdsAndCallsBackAtOnce() {
        // RouletteVideoAD is disabled, so its listener runs at once and no activity starts.
        // HongbaoSplashAD shows the first time. Once setAdShowTime records that show, the next
        // request within the 300 interval is refused and its listener also runs at once, bringing
        // closed to 2.
        AdManager.setAppConfig(Gson().fromJson("""{"adList":[{"code":"RouletteVideoAD","enable":false},
            {"code":"HongbaoSplashAD","enable":true,"first_show":-1,"show_inteval":300}]}""", AppConfig::class.java))
        AdManager.showAdVideoAd("RouletteVideoAD") { closed++ }
        assertEquals(1, closed)
        AdManager.showPatchAd("HongbaoSplashAD") { closed++ }
        // Reading nextStartedActivity here consumes the patch activity, so the null check at the
        // end shows that the refused request started nothing.
        assertEquals(AdPatchBaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        AdManager.setAdShowTime("HongbaoSplashAD")
        AdManager.showPatchAd("HongbaoSplashAD") { closed++ }
        assertEquals(2, closed)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun coinDialogShowsTheCoinsAndACardAdAndClosesThroughTheSlotListener() {
        storeConfig("""{"config":[${position("CoinPopAD", """{"dspCode":6,"dspPositionCode":"k1"}""")}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setCoin(30) becomes the dialog's reward text, and the close button reaches this
        // listener's onAdClosed.
        val slot = AdSolt.Builder(activity, "CoinPopAD").setCoin(30).setAdListener(object : AdListener {
            override fun onAdShow() {}
            override fun onAdClosed() {
                closed++
            }
            override fun onAdVideoException(isException: Boolean) {}
            override fun onAdError(msg: String?) {}
        }).build()
        AdManager.getBisAdService().showAd(AdType.AD_POPWINDOW, slot)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as CoinRewardDialog
        assertEquals("恭喜获得30金币", dialog.rewardText.text.toString())
        val card = dialog.adContainer.getChildAt(0) as AdPopView
        val label = card.cpcAdGroup.getChildAt(0) as TextView
        assertEquals("广告 k1", label.text.toString())
        assertTrue("dark text on the white card", Color.luminance(label.currentTextColor) < 0.5f)
        dialog.closeButton.performClick()
        assertEquals(1, closed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theCoinDialogsLightStopsTurningWhenTheDialogCloses() {
        // objectAnimator runs while the dialog is shown, and dismiss must stop it.
        val dialog = CoinRewardDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        dialog.show()
        assertTrue(dialog.objectAnimator.isRunning)
        dialog.dismiss()
        assertFalse(dialog.objectAnimator.isRunning)
    }

    @Test
    fun tappingTheCoinDialogsAdDismissesIt() {
        storeConfig("""{"config":[${position("CoinPopAD", """{"dspCode":13,"dspPositionCode":"k2"}""")}]}""")
        val dialog = CoinRewardDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The slot is assigned before show(). After idle() the container holds the card, and a
        // click on its label must dismiss the dialog.
        dialog.adSlot = AdSolt.Builder(dialog.context, "CoinPopAD").build()
        dialog.show()
        idle()
        ((dialog.adContainer.getChildAt(0) as AdPopView).cpcAdGroup.getChildAt(0)).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun splashStyleCardBindsGdtAndIclicashAdsThroughScreenAdBinder() {
        // One dspCode 1 position and one dspCode 6 position, each bound through ScreenAdBinder
        // into its own AdScreenComponent with a fresh AdPopPresenter.
        storeConfig("""{"config":[${position("ScreenGdtAD", """{"dspCode":1,"dspPositionCode":"g2"}""")},
            ${position("ScreenCpcAD", """{"dspCode":6,"dspPositionCode":"c2"}""")}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gdtCard = AdScreenComponent(activity, null)
        gdtCard.adReporter = AdPopPresenter()
        gdtCard.adReporter.loadAd("ScreenGdtAD", false, ScreenAdBinder(gdtCard))
        idle()
        // The gdt ad fills the description and the big image, and AdState's gdtSplashData also
        // keeps its title, suffixed #0.
        assertEquals("广告描述 g2", gdtCard.descriptionView.text.toString())
        assertEquals(View.VISIBLE, gdtCard.bigImageView.visibility)
        assertEquals("广告 g2 #0", AdState.getInstance().gdtSplashData.title)

        val cpcCard = AdScreenComponent(activity, null)
        // Starting GONE makes the later VISIBLE check meaningful.
        cpcCard.visibility = View.GONE
        cpcCard.adReporter = AdPopPresenter()
        cpcCard.adReporter.loadAd("ScreenCpcAD", false, ScreenAdBinder(cpcCard))
        idle()
        // the exposure callback shows the card with the ad bound in its cpc container
        assertEquals(View.VISIBLE, cpcCard.visibility)
        assertEquals(View.GONE, cpcCard.renderContainer.visibility)
        assertEquals("广告 c2", (cpcCard.cpcAdContainer.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun adVideoViewReportsItsPlayerToTheSdkListener() {
        // getInstance() is called for its effect before Components.newInstance, whose result is
        // then cast to AdVideoView.
        VideoComponentRegistrar.getInstance()
        val view = Components.newInstance(TrdPlayerView::class.java, app) as AdVideoView
        val events = mutableListOf<String>()
        view.e = object : TrdPlayerView.TrdPlayerViewEventListener {
            override fun onErrorPlayback(v: TrdPlayerView?, msg: String?, bundle: android.os.Bundle?) {
                events.add("error $msg")
            }
            override fun onCompletePlayback(v: TrdPlayerView?, bundle: android.os.Bundle?) {
                events.add("complete")
            }
            override fun onMediaRenderingStart(v: TrdPlayerView?, bundle: android.os.Bundle?) {
                events.add("start")
            }
            override fun onMediaRenderingStop(v: TrdPlayerView?, bundle: android.os.Bundle?) {
                events.add("stop")
            }
        }
        // Playing with duration 15000 must report stop, start and complete in that order and leave
        // a at 15000. The second play call must end with the error -1004.
        view.play("file:///ad.mp4", 15000)
        idle()
        // prepared is reported as rendering stop; the duration is taken from the player
        assertEquals(listOf("stop", "start", "complete"), events)
        assertEquals(15000, view.a)
        view.play("", 0)
        idle()
        assertEquals("error -1004", events.last())
    }

}
