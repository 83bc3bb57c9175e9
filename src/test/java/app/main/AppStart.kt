package app.main

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import app.core.task.RetrofitClient
import app.util.UiUtils
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import app.util.SharedPreferencesUtil
import com.solrarix.red.adlib.ui.AdInVideoBaseActivity
import com.solrarix.red.adlib.ui.AdPatchBaseActivity
import com.solrarix.red.common.ad.AdSolt
import org.junit.Assert.assertFalse
import java.lang.reflect.Field
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.BuildFlags
import app.core.util.ActivityStack
import app.core.ProfileStore
import ad.cache.AdEntityCache
import ad.cache.AdVideoCache
import app.main.timer.OnlineTimer
import app.track.Tracker
import app.track.TrackerConfig
import backend.BackendServer
import backend.TestBackend
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import app.ui.dialog.PolicyDialog
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.page.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The backend stand-in for a start of the app, and the main-looper waits that the start needs. */
object AppStart {
    val backend: BackendServer get() = TestBackend.server

    /** Points the app at the backend stand-in; call before the first request. */
    fun useBackend(): BackendServer = backend.also { BuildFlags.SERVER_URL = it.baseUrl() }

    /** A new process for each test: no timer or activity left from the one before, and a device with shared storage. */
    fun newProcess() {
        // nothing left of an ended test: its requests answered, and the polling and timers that their answers set going dropped
        val calls = Proxy.getInvocationHandler(RetrofitClient.apiService).let { (it.field("this\$0").get(it) as Retrofit).callFactory() as OkHttpClient }.dispatcher()
        for (wait in 0 until 500) if (calls.runningCallsCount() > 0) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
        (UiUtils.field("mainHandler\$delegate").get(UiUtils) as Lazy<*>).let { (it.value as Handler).removeCallbacksAndMessages(null) }
        OnlineTimer.getInstance().run { timer?.cancel(); timer = null; task = null; onlineTime = 0 }
        ActivityStack.getInstance().activities.clear()
        // nothing in memory yet: no profile, no cached ads
        androidx.lifecycle.LiveData::class.java.run {
            val notSet = getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
            getDeclaredField("mData").apply { isAccessible = true }.set(ProfileStore.profileLiveData, notSet)
            getDeclaredField("mVersion").apply { isAccessible = true }.setInt(ProfileStore.profileLiveData, -1)
        }
        AdEntityCache.instance = null
        AdVideoCache.instance = null
        // nor a tracker (the start sets one up): one left uploading would read the user of a test that has ended
        Tracker.instance = null
        Tracker.initialized = false
        TrackerConfig.instance = null
        // MainActivity asks for access to shared storage, which a phone has mounted
        val sdcard = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(sdcard, android.os.Environment.MEDIA_MOUNTED)
    }

    /** Runs the main looper (clock included) until [done] holds, for at most [maxMillis] of app time. */
    fun runUntil(maxMillis: Long = 20_000, done: () -> Boolean): Boolean {
        var waited = 0L
        // done() may consume what it checks (nextStartedActivity), so it is asked once per step
        var ok = done()
        while (!ok && waited < maxMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20) // lets the app's own threads (network, timers) answer in real time
            waited += 100
            ok = done()
        }
        return ok
    }

    /**
     * Starts the app from its launcher on a first run, taps agree in the policy dialog and runs the start until the
     * splash hands over to MainActivity, which is returned set up. Call [useBackend] and reset the start state first.
     */
    fun agreeAndReachMain(): ActivityController<MainActivity> {
        val splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = splashController.get()
        val dialog = ShadowDialog.getLatestDialog() as? PolicyDialog
        assertNotNull("first run shows the policy dialog", dialog)
        dialog!!.findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_agree).performClick()
        var next: Intent? = null
        assertTrue("the splash ends on MainActivity", runUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        splashController.pause().stop().destroy()
        return main
    }

    /** The next started activity of [cls] (others started on the way are passed over), set up. */
    fun <T : Activity> follow(cls: Class<T>): T {
        var intent: Intent? = null
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue("${cls.simpleName} starts", runUntil { app.nextStartedActivity?.takeIf { it.component?.className == cls.name }?.also { intent = it } != null })
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The reward video that the last tap asked for, played by the ad stand-in to its end. */
    fun playRewardVideo() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        assertTrue("a reward video starts", runUntil { app.nextStartedActivity?.also { next = it } != null })
        assertEquals(AdInVideoBaseActivity::class.java.name, next!!.component!!.className)
        val video = Robolectric.buildActivity(AdInVideoBaseActivity::class.java, next).setup().get()
        assertTrue(runUntil { video.isFinishing })
    }

    /** This device's user in the backend stand-in, given [values] (field to value) as days of use would leave them. */
    fun standInUser(vararg values: Pair<String, Any>): Any {
        val users = backend.field("users").get(backend) as Map<*, *>
        val user = users[SharedPreferencesUtil.get().loginData!!.token]!!
        values.forEach { (name, value) -> user.field(name).set(user, value) }
        return user
    }

    /** The patch ad page that [intent] opens shows the ad of [position] before its close button comes. */
    fun assertPatchAdShows(intent: Intent?, position: String) {
        assertEquals(AdPatchBaseActivity::class.java.name, intent?.component?.className)
        assertEquals(position, intent!!.getParcelableExtra<AdSolt>("ad_solt_data")!!.adPosition)
        val page = Robolectric.buildActivity(AdPatchBaseActivity::class.java, intent).setup().get()
        assertTrue("the ad shows", runUntil(1_000) { visibleTexts(page.cpcAdContainer) == listOf("广告 ${position}_6") })
        assertTrue("its text is dark on the white card", Color.luminance((page.cpcAdContainer.getChildAt(0) as TextView).currentTextColor) < 0.5f)
        assertFalse("before the close", page.closeImage.isShown)
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** A field of a backend stand-in object, readable and writable by a test. */
fun Any.field(name: String): Field = javaClass.getDeclaredField(name).apply { isAccessible = true }
