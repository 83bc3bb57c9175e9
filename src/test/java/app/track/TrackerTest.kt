/*
 * Drives Tracker in Robolectric against a local BackendServer and checks what reaches it. Two
 * action events sent back to back should arrive in one POST that carries the provider's headers.
 * Going to the background should upload the queued page event together with an app_use_time event.
 * An event whose upload failed should go out again ahead of the next one. setUp rebuilds the
 * tracker for each test, and the helpers read the server's recorded reports, so tests wait on
 * uploads by event name rather than by fixed delays.
 */
package app.track

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import app.core.AppContext
import app.core.BuildFlags
import app.tracker.DataTrackerProvider
import app.util.SharedPreferencesUtil
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sylelix.innosdk.pb.InnoMain
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerTest {

    /**
     * One server serves the whole class, so its reports pile up across tests; each test uses its
     * own event names, which keeps awaitBatchWith's single() to one match.
     */
    companion object {
        val server = BackendServer()
        /**
         * start(0) lets the system pick a free port; the tests reach the server through baseUrl().
         */
        val port = server.start(0)
    }

    private lateinit var provider: DataTrackerProvider

    @Before
    fun setUp() {
        // Set again for every test because the failed-upload test points the URL at a closed port.
        BuildFlags.SERVER_URL = server.baseUrl()
        AppContext.application = RuntimeEnvironment.getApplication()
        // The token is stored as JSON before init; the first test expects the token header to
        // carry its user_id, 4242, not the t1 value.
        SharedPreferencesUtil.get().prefs.edit().putString("token", """{"token":"t1","user_id":4242}""").commit()
        // Clearing both singletons and the initialized flag makes init below build a fresh tracker
        // and config, so no session or queued event carries over from an earlier test.
        Tracker.instance = null
        Tracker.initialized = false
        TrackerConfig.instance = null
        provider = DataTrackerProvider()
        Tracker.init(AppContext.application, provider)
    }

    private fun click(name: String) = Tracker.ActionEvent().apply {
        eventName = name; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap"
        extendInfo = hashMapOf<String, Any>("way" to "test")
    }

    /** The uploads that carry the named event, each as its list of events. */
    private fun batchesWith(event: String): List<Pair<BackendServer.Request, List<JsonObject>>> =
        server.reports.map { r -> r to JsonParser.parseString(r.body).asJsonObject["events"].asJsonArray.map { it.asJsonObject } }
            .filter { (_, events) -> events.any { it["event"].asString == event } }

    /**
     * Polls every 10 ms for up to 10 s; single() then fails both when no upload carried the event
     * and when more than one did, so each test also checks that the event went up only once.
     */
    private fun awaitBatchWith(event: String): Pair<BackendServer.Request, List<JsonObject>> {
        val deadline = System.currentTimeMillis() + 10_000
        while (batchesWith(event).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return batchesWith(event).single()
    }

    @Test
    fun actionEventsAreUploadedTogetherWithTheProviderHeaders() {
        // Both are sent before any wait, and the test expects them in one upload, in send order.
        click("pu_batch_one").send()
        click("pu_batch_two").send()

        val (request, events) = awaitBatchWith("pu_batch_one")
        assertEquals(listOf("pu_batch_one", "pu_batch_two"), events.map { it["event"].asString })
        val event = events[0]
        assertEquals("GroupPage", event["page"].asString)
        assertEquals("GroupPage", event["module"].asString)
        assertEquals("tap", event["action"].asString)
        assertEquals("android", event["platform"].asString)
        assertEquals("test", event["extend_info"].asJsonObject["way"].asString)
        assertEquals(TrackerConfig.getInstance().sessionId, event["session_id"].asString)
        assertTrue(event["time"].asLong > 0)

        assertEquals("POST", request.method)
        assertEquals("text/x-markdown; charset=utf-8", request.header("Content-Type"))
        assertEquals("redenvelope", request.header("app_name"))
        assertEquals("log_redenvelope_client", request.header("channel"))
        assertEquals("4242", request.header("token"))
        val app = AppContext.application
        assertEquals(InnoMain.loadTuid(app), request.header("tuid"))
        assertEquals(InnoMain.getInnoValue(app).tk, request.header("tk"))
        assertEquals(InnoMain.getInnoValue(app).innoSeed, request.header("innoseed"))
        assertEquals(app.packageName, request.header("packagename"))
        // the answer is released, so its connection waits in the pool for the next upload
        val pool = provider.httpClient.connectionPool()
        // Polled because the server can record the upload before the client has released its
        // connection; exactly one idle connection is expected afterwards.
        val deadline = System.currentTimeMillis() + 10_000
        while (pool.idleConnectionCount() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(1, pool.idleConnectionCount())
    }

    @Test
    fun goingToTheBackgroundUploadsPageEventsAndUseTime() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val config = TrackerConfig.getInstance()
        val deadline = System.currentTimeMillis() + 10_000
        // setup() takes the activity through create, start and resume, and the session is awaited
        // only after that.
        while (!config.sessionStarted && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Keeps the foreground time at 20 ms or more, the lower bound that the app_use_time check
        // relies on.
        Thread.sleep(20)
        Tracker.PageEvent().apply { page = "GroupPage"; event = "pu_pv" }.send()

        val am = AppContext.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Before the activity stops, the shadow ActivityManager lists the app's own process as
        // cached rather than in the foreground.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = AppContext.application.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        controller.pause().stop()

        val (_, events) = awaitBatchWith("pu_pv")
        val page = events.single { it["event"].asString == "pu_pv" }
        assertEquals("GroupPage", page["page"].asString)
        assertEquals("default_page", page["referer"].asString)
        assertTrue(page.has("screen_width"))
        val useTime = events.single { it["event"].asString == "app_use_time" }
        assertEquals("view_page", useTime["page"].asString)
        assertTrue(useTime["extend_info"].asJsonObject["app_use_time"].asLong >= 20)

        // back after more than 30 s away: a new session
        val oldSession = config.sessionId
        // Moving the last stop back by 30,001 ms puts the gap 1 ms past the 30 s limit without
        // sleeping.
        config.lastStopTime -= 30_001
        controller.start().resume()
        assertNotEquals(oldSession, config.sessionId)
    }

    @Test
    fun aFailedUploadIsKeptAndSentWithTheNextOne() {
        val closed = BackendServer()
        val closedPort = closed.start(0)
        closed.stop()
        BuildFlags.SERVER_URL = "http://127.0.0.1:$closedPort/"
        val callDone = CountDownLatch(1)
        // OkHttp calls the idle callback once no call is running, so the latch waits for the
        // failed call to end before the URL is restored.
        provider.httpClient.dispatcher().setIdleCallback { callDone.countDown() }

        click("pu_kept").send()
        assertTrue(callDone.await(10, TimeUnit.SECONDS))
        BuildFlags.SERVER_URL = server.baseUrl()
        click("pu_later").send()

        val (_, events) = awaitBatchWith("pu_later")
        // The kept event comes first, in the same upload as the new one.
        assertEquals(listOf("pu_kept", "pu_later"), events.map { it["event"].asString })
    }
}
