package app.core.update

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.core.AppContext
import app.core.BuildFlags
import app.core.callback.RequestHelper
import app.core.callback.ResultCallback
import app.core.callback.ResultData
import backend.BackendServer
import com.brinotia.component.upgrade.AppUpgrade
import com.brinotia.lib.simplehttp.appplatform.AppPlatformEnvironment
import com.solrarix.red.wallet.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateFlowTest {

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

    /** Checks for an update as MainActivity does and returns the update dialog's button. */
    private fun offerUpdate(activity: Activity): TextView {
        val before = ShadowDialog.getLatestDialog()
        AppUpgrade.getInstance().checkAppUpgrade(UpdateCallback(UpdateManager.getInstance(), object : ResultCallback {
            override fun onFail(code: Int, message: String?, data: Any?) {}

            override fun onSuccess(success: Boolean, result: ResultData?) {
                if (success && result != null) RequestHelper.getInstance().handleResult(activity, result, null, null)
            }
        }))
        waitFor { ShadowDialog.getLatestDialog() != before }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.contentView).text.contains("1.3.0"))
        return dialog.findViewById(R.id.confirmButton)
    }

    @Test
    fun updateDownloadsChecksAndInstallsTheApkAndABadDownloadIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        BuildFlags.SERVER_URL = server.baseUrl()
        AppContext.application = app
        AppContext.token = "tk-test"
        AppUpgrade.getInstance().init(app, AppPlatformEnvironment.ONLINE, "004")
        server.latestVersion = "1.3.0"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val apk = File(activity.getExternalFilesDir(null), UpdateManager.APK_NAME)

        offerUpdate(activity).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.qgame.qhongbao.fileprovider", install.data!!.authority)
        assertTrue(server.files["app-1.3.0.apk"]!!.contentEquals(apk.readBytes()))

        // a download that doesn't match the md5 of the check is deleted, not installed
        val takeUpdate = offerUpdate(activity)
        server.files["app-1.3.0.apk"] = "not the package".toByteArray()
        takeUpdate.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "安装包校验失败，请稍后重试" }
        assertFalse(apk.exists())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
