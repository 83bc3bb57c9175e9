/*
 * Exercises the API layer over a local test backend: guest login, a logged-in call, a server error
 * code, an unreachable server and file downloads. The server and its port sit in the companion
 * object and are shared by every test. run() connects an ApiRequest to the test activity and
 * collects whichever relay fires. login() stores the returned login data in preferences under
 * "token", and later requests carry that token in the Authorization header.
 */
package app.core.task

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.core.AppContext
import app.core.BuildFlags
import app.core.download.FileDownloadListener
import app.util.SharedPreferencesUtil
import backend.TestBackend
import com.google.gson.Gson
import com.solrarix.red.common.bean.LoginData
import com.solrarix.red.common.bean.ProfileData
import com.solrarix.red.common.network.ApiException
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// a plain Application: the API layer runs without the app's start-up
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {

    companion object {
        // RetrofitClient reads the base URL once, so one stand-in serves the whole run
        val server = TestBackend.server
        /**
         * Kept so the server can be started again on the same port after the unreachable-server
         * test stops it.
         */
        val port = TestBackend.port
    }

    /**
     * A set-up activity gives requests a context for the loading dialog, which the first test
     * expects to be closed.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Set before any request, so the client built by the first request uses the shared server.
        BuildFlags.SERVER_URL = server.baseUrl()
        AppContext.application = RuntimeEnvironment.getApplication()
        // Sent as the tk header, which the first test checks.
        AppContext.token = "tk-test"
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Runs the request as the app does and idles the main looper until a relay fires. */
    private fun <R : Any> run(request: ApiRequest<R>): Pair<R?, ApiException?> {
        var result: R? = null
        var error: ApiException? = null
        request.context = activity
        request.successRelay = Consumer<R> { result = it }
        request.errorRelay = Consumer<ApiException> { error = it }
        request.execute()
        // Both values stay null until a relay fires; the loop ends on the first one set or after
        // 10 s of wall time, and returns two nulls if neither came.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers relay callbacks posted to it, and the short sleep
            // gives the network thread time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result to error
    }

    /**
     * A TreeMap keeps the parameters sorted by key; every request carries version_code 5, which
     * the first test reads back from the body.
     */
    private fun params(vararg pairs: Pair<String, Any>) = TreeMap<String, Any>().apply {
        put("version_code", 5)
        pairs.forEach { put(it.first, it.second) }
    }

    private fun login(): LoginData {
        // The device id is built from nanoTime, so each call sends an id not used before.
        val login = run(RetrofitClient.apiService.guestLogin(params("device_id" to "dev-" + System.nanoTime()))).first!!
        // commit writes synchronously, so the token is stored before the next request reads it.
        SharedPreferencesUtil.get().prefs.edit().putString("token", Gson().toJson(login)).commit()
        return login
    }

    @Test
    fun loggedInCallDecodesTheBeanSendsTheHeadersAndClosesTheLoadingDialog() {
        val login = login()
        assertTrue(login.token.isNotEmpty())

        val (data, error) = run(RetrofitClient.apiService.getProfileData(params()))
        assertNull(error)
        assertEquals(1, data!!.profile.level)
        assertTrue(data.profile.invite_code.isNotEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The last request to user/profile is the one just made; its headers show the login token,
        // the tk value and the language.
        val sent = server.requestsTo("user/profile").last()
        assertEquals(login.token, sent.header("Authorization"))
        assertEquals("tk-test", sent.header("tk"))
        assertEquals("en", sent.header("Content-language"))
        // Gson reads numbers in an untyped Map as Double, so 5 arrives as 5.0 and is converted
        // back to an int.
        assertEquals(5, Gson().fromJson(sent.body, Map::class.java)["version_code"].toString().toDouble().toInt())
    }

    @Test
    fun nonZeroCodeReachesTheErrorRelayWithTheServersCodeAndText() {
        login()
        // withdrawing needs a bound WeChat account
        val (result, error) = run(RetrofitClient.apiService.withdraw(params("card_id" to 1, "withdraw_type" to 2)))
        assertNull(result)
        // The server's own code and message reach the ApiException. isNormal is true here and
        // false in the unreachable-server test, which separates a server answer from a failed
        // connection.
        assertEquals(4102, error!!.code)
        assertEquals("请先绑定微信", error.msg)
        assertTrue(error.isNormal)
        assertTrue(error.requestUrl.endsWith("/withdraw"))
    }

    @Test
    fun unreachableServerReachesTheErrorRelay() {
        // Every other test uses the shared server, so finally starts it again on the same port.
        server.stop()
        try {
            val (result, error) = run(RetrofitClient.apiService.getRankList(params()))
            assertNull(result)
            assertNotNull(error!!.cause)
            assertFalse(error.isNormal)
        } finally {
            server.start(port)
        }
    }

    /**
     * Collects progress values and opens a latch on finish; the latch count stays 1 if onFinish
     * never comes.
     */
    private class Listener(file: File) : FileDownloadListener(file) {
        val progress = CopyOnWriteArrayList<Int>()
        val finished = CountDownLatch(1)
        override fun onProgress(percent: Int) {
            progress.add(percent)
        }

        override fun onFinish() {
            finished.countDown()
        }
    }

    @Test
    fun downloadWritesTheFileWithProgress() {
        // A repeating pattern of 0 to 250 lets the byte-for-byte comparison catch shifted or
        // missing chunks.
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        server.files["update.apk"] = bytes
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "update.apk")
        val listener = Listener(file)
        RetrofitClient.apiService.fetchUrl(server.baseUrl() + "files/update.apk").download(file.path, listener)
        assertTrue(listener.finished.await(10, TimeUnit.SECONDS))
        assertArrayEquals(bytes, file.readBytes())
        assertEquals(100, listener.progress.last())
    }

    @Test
    fun failedDownloadRemovesTheFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "missing.apk")
        file.writeText("partial")
        val listener = Listener(file)
        RetrofitClient.apiService.fetchUrl(server.baseUrl() + "files/missing.apk").download(file.path, listener)
        val deadline = System.currentTimeMillis() + 10_000
        // The removal happens asynchronously, so the test polls for it for up to 10 s.
        while (file.exists() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(file.exists())
        // A failed download removes the file without calling onFinish.
        assertEquals(1L, listener.finished.count)
    }
}
