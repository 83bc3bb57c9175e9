package net

import android.app.Application
import android.os.Looper
import app.net.HttpTransport
import app.net.PostRequest
import com.jifen.framework.http.napi.Method
import com.sun.net.httpserver.HttpServer
import download.FileDownloadCallback
import download.StringResponseConverter
import interceptor.HttpsUpgradeInterceptor
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpHelpersTest {

    private val payload = ByteArray(40_000) { (it % 251).toByte() }
    private var postedType: String? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/echo") { exchange ->
            val text = "${exchange.requestMethod} ${exchange.requestURI.rawQuery}".toByteArray(Charsets.UTF_16LE)
            exchange.responseHeaders.add("Content-Type", "text/plain; charset=UTF-16LE")
            exchange.sendResponseHeaders(200, text.size.toLong())
            exchange.responseBody.use { it.write(text) }
        }
        createContext("/file") { exchange ->
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/file/apk") 200 else 404, payload.size.toLong())
            exchange.responseBody.use { it.write(payload) }
        }
        createContext("/empty") { exchange ->
            postedType = exchange.requestHeaders.getFirst("Content-Type")
            // A length of -1 means no response body, so the client gets a 404 with nothing to
            // read.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        start()
    }
    /**
     * The port was chosen by the system at create time and is read back here.
     */
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun executeReadsTheBodyInItsCharset() {
        val response = OkHttpHttpClient().execute(Method.GET, "$base/echo", mapOf("q" to "红包"), null, RequestConfig.DefaultRequestConfig())
        assertEquals(200, response.statusCode())
        // The query value goes over the wire percent-encoded in UTF-8, and the server echoes
        // rawQuery without decoding it.
        assertEquals("GET q=%E7%BA%A2%E5%8C%85", StringResponseConverter.readString(response))
        // Port 1 on loopback has no listener, so the connection fails and execute returns null
        // instead of throwing.
        assertNull(OkHttpHttpClient().execute(Method.GET, "http://127.0.0.1:1/none", null, null, null))
    }

    @Test
    fun theUpgradeTransportPostsJsonAndAnErrorWithoutBodyIsAnIoError() {
        assertThrows(IOException::class.java) {
            HttpTransport(null, null).execute(PostRequest("$base/empty", null, HashMap()), HashMap())
        }
        // The post went out as application/json even with no body given.
        assertEquals("application/json", postedType)
    }

    @Test
    fun enqueuedDownloadWritesTheFileWithProgressOrFails() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "downloads")
        val progress = mutableListOf<Long>()
        var saved: File? = null
        var failure: String? = null
        // The latch counts two callbacks, one per enqueued download, whether it ends in success or
        // failure.
        val done = CountDownLatch(2)
        fun callback(name: String) = object : FileDownloadCallback(dir.path, name) {
            override fun onDownloadProgress(body: CloseableBody?, currentProgress: Long, totalProgress: Long) {
                progress.add(currentProgress)
                // Every progress call reports the server's full length, 40,000 bytes, as the
                // total.
                assertEquals(payload.size.toLong(), totalProgress)
            }

            override fun onSuccess(body: CloseableBody?, statusCode: Int, file: File) {
                saved = file
                done.countDown()
            }

            override fun onFailed(body: CloseableBody?, message: String?, throwable: Throwable?) {
                failure = message
                done.countDown()
            }
        }
        val client = OkHttpHttpClient()
        client.enqueue(Method.GET, "$base/file/apk", null, null, null, callback("app.apk"))
        client.enqueue(Method.GET, "$base/file/gone", null, null, null, callback("gone.apk"))
        val deadline = System.currentTimeMillis() + 10_000
        // Robolectric's paused main looper runs posted work only when idled, so the loop idles it
        // between 20 ms waits until both downloads end or 10 seconds pass.
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            done.await(20, TimeUnit.MILLISECONDS)
        }
        // A last idle runs anything posted after the latch reached zero.
        shadowOf(Looper.getMainLooper()).idle()

        assertArrayEquals(payload, saved!!.readBytes())
        assertEquals(File(dir, "app.apk"), saved)
        assertEquals(payload.size.toLong(), progress.last())
        assertEquals("HTTP 404", failure)
        // The 404 download fails with the message HTTP 404 and leaves no file under its name, even
        // though the server sent a body.
        assertTrue(!File(dir, "gone.apk").exists())
    }

    @Test
    fun listedHostsAreUpgradedToHttps() {
        val upgrade = HttpsUpgradeInterceptor()
        upgrade.httpsHosts.add("secure.example")
        val seen = mutableListOf<String>()
        // The second interceptor ends the chain with a 204 after recording the URL that reached
        // it, so no network is used.
        val client = OkHttpClient.Builder().addInterceptor(upgrade).addInterceptor { chain ->
            seen.add(chain.request().url().toString())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        client.newCall(Request.Builder().url("http://secure.example/a?b=1").build()).execute().close()
        client.newCall(Request.Builder().url("http://sub.secure.example/a").build()).execute().close()
        // Only the exact listed host is upgraded and keeps its query; its subdomain stays on http.
        assertEquals(listOf("https://secure.example/a?b=1", "http://sub.secure.example/a"), seen)
    }
}
