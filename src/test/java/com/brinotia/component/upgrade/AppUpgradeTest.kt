package com.brinotia.component.upgrade

import app.net.DeviceInfo
import android.app.Application
import android.os.Looper
import app.core.BuildFlags
import backend.BackendServer
import com.brinotia.lib.simplehttp.appplatform.AppPlatformEnvironment
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpgradeTest {

    private val server = BackendServer().apply { start(0) }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Runs one check and returns what reached the callback: the update, "none" or the error. */
    private fun check(): Any {
        var answer: Any? = null
        AppUpgrade.getInstance().checkAppUpgrade(object : AppUpgradeCallback {
            override fun onUpgrade(isForce: Boolean, upgradeInfo: AppUpgradeResult.UpgradeInfo) {
                answer = isForce to upgradeInfo
            }

            override fun onNoUpgrade() {
                answer = "none"
            }

            override fun onError(throwable: Throwable) {
                answer = throwable
            }
        })
        waitFor { answer != null }
        return answer!!
    }

    @Test
    fun checkAnswersThroughTheCallbackAndTheReceiptIsSentOnce() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        // a new process: the device info is read again from this package
        DeviceInfo.instance = null
        BuildFlags.SERVER_URL = server.baseUrl()
        AppUpgrade.getInstance().init(app, AppPlatformEnvironment.ONLINE, "004")
        waitFor { server.requestsTo("appvermanage/UpdateReceipt").size == 1 }

        server.latestVersion = "1.2.0"
        assertEquals("none", check())

        server.latestVersion = "1.3.0"
        server.forceUpdate = true
        val (isForce, info) = check() as Pair<*, *>
        info as AppUpgradeResult.UpgradeInfo
        assertEquals(true, isForce)
        assertEquals("1.3.0", info.version)
        val request = server.requestsTo("appvermanage/CheckUpdate").last()
        assertTrue(request.body.contains("\"channel\":\"004\""))
        assertTrue(request.header("Client-Info").endsWith(";1.2.0;android;" + app.packageName))

        val apk = File(app.cacheDir, "update.apk")
        apk.writeBytes(URL(info.downloadUrl).readBytes())
        assertTrue(AppUpgrade.md5Check(apk, info.md5))
        assertFalse(AppUpgrade.md5Check(apk, "0".repeat(32)))
        assertFalse(AppUpgrade.md5Check(File(app.cacheDir, "missing.apk"), info.md5))

        // a second start sends no second receipt
        AppUpgrade.getInstance().init(app, AppPlatformEnvironment.ONLINE, "004")
        Thread.sleep(200)
        assertEquals(1, server.requestsTo("appvermanage/UpdateReceipt").size)

        server.stop()
        assertTrue(check() is Throwable)
    }
}
