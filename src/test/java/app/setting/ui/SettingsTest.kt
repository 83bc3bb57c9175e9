/*
 * Exercises the settings area of the real MainApplication against the test backend: it agrees
 * through the launcher to reach the main screen, opens SettingActivity from the home level button
 * and checks its profile, its rows and the pages they start. setUp resets state that would
 * otherwise leak between tests: the backend's request and report logs and its version answers,
 * DeviceInfo, the app process, the media player and FileProvider's path cache. openSettings, row
 * and tapAndOpen form the shared path: a row is found by its title text and tapped after a pause
 * past the repeat-tap guard, and the started Intent is built into the expected activity. The tests
 * cover the sound switch, the play guide, the ranking list, the policy pages and their links, the
 * version check with its download and install, and the update receipt.
 */
package app.setting.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.core.BuildFlags
import app.core.ProfileStore
import app.core.update.UpdateManager
import app.main.AppStart
import app.net.DeviceInfo
import app.util.MediaPlayerManager
import app.util.SharedPreferencesUtil
import app.web.SystemWebViewClient
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.page.SplashActivity
import com.solrarix.red.wallet.page.h5.SystemWebActivity
import com.solrarix.red.wallet.page.invite.InviteActivity
import com.solrarix.red.wallet.page.setting.PlayStrategyActivity
import com.solrarix.red.wallet.page.setting.RankingActivity
import com.solrarix.red.wallet.page.setting.SettingActivity
import com.solrarix.red.wallet.page.withdraw.CashListActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Settings, how to play, ranking, the in-app web page and the app upgrade, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class SettingsTest {
    /**
     * Each test instance asks for the backend here; setUp then clears its logs and resets the
     * version it answers with.
     */
    private val backend = AppStart.useBackend()
    private lateinit var settings: SettingActivity

    @Before
    fun setUp() {
        backend.requests.clear()
        backend.reports.clear()
        backend.latestVersion = "1.2.0.1"
        backend.forceUpdate = false
        DeviceInfo.instance = null
        AppStart.newProcess()
        // the device plays the background music; the player of an earlier test is gone
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        MediaPlayerManager.player = null
        // and no FileProvider paths are kept from an earlier test's files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Starts the app, taps the home level button and sets up the settings page once its rows are built. */
    private fun openSettings(): SettingActivity {
        val main = AppStart.agreeAndReachMain().get()
        main.findViewById<View>(com.solrarix.red.wallet.R.id.homeLevelView).performClick()
        settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The rows are added after start-up, so the helper waits until scrollContentView has a
        // child and fails the test if none ever appears.
        assertTrue(AppStart.runUntil { settings.findViewById<LinearLayout>(R.id.scrollContentView).childCount > 0 })
        return settings
    }

    private fun row(title: Int): View {
        val rows = settings.findViewById<LinearLayout>(R.id.scrollContentView)
        // single throws unless exactly one row's titleView matches, so a missing or repeated title
        // fails the test; rows without a titleView yield null and never match.
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.titleView)?.text == settings.getString(title) }
    }

    /** Taps the row (after the repeat-tap guard) and sets up the page it started; [created] runs before its start. */
    private fun <T : Activity> tapAndOpen(title: Int, page: Class<T>, created: (T) -> Unit = {}): T {
        // A 600 ms pause before every tap keeps the guard against quick repeat taps from
        // swallowing this one.
        AppStart.runUntil(600) { false }
        row(title).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(page.name, next.component!!.className)
        // Only create() runs first, so created can hook into the activity, for example by
        // registering an adapter observer, before start and resume load its data.
        val controller = Robolectric.buildActivity(page, next).create()
        created(controller.get())
        return controller.start().postCreate(null).resume().visible().get()
    }

    /**
     * Reads the text of the first clip item; the !! fails if nothing was ever copied.
     */
    private fun clipboard() = (settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text

    @Test
    fun settingsShowTheProfileAndEachRowOpensItsPage() {
        openSettings()
        val profile = ProfileStore.profile!!
        val userId = SharedPreferencesUtil.get().loginData!!.user_id.toString()
        assertEquals(profile.nick_name, settings.findViewById<TextView>(R.id.userNameView).text)
        // The label reads ID: followed by the user id, while tapping it copies the bare id.
        settings.findViewById<TextView>(R.id.userIdView).apply { assertEquals("ID: $userId", text) }.performClick()
        assertEquals(userId, clipboard())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
        // The tracking report goes out later on, so the test waits until some report body names
        // the pu_copy_click event.
        assertTrue("the copy is tracked", AppStart.runUntil { backend.reports.any { it.body.contains("pu_copy_click") } })
        assertEquals(profile.group_id.toString(), row(R.string.setting_group).findViewById<TextView>(R.id.contentView).text)
        // The amount is not fixed here; only the trailing 元 unit is required.
        assertTrue(row(R.string.setting_wallet).findViewById<TextView>(R.id.contentView).text.endsWith("元"))

        tapAndOpen(R.string.setting_wallet, CashListActivity::class.java)
        row(R.string.setting_customer_qq).performClick()
        assertEquals(profile.service_qq, clipboard())
        val web = tapAndOpen(R.string.setting_policy_privacy, SystemWebActivity::class.java)
        assertEquals(settings.getString(R.string.setting_policy_privacy), web.findViewById<TextView>(R.id.toolbar_title).text)
        // The last child is tapped by position rather than by title and must start InviteActivity.
        settings.findViewById<LinearLayout>(R.id.scrollContentView).run { getChildAt(childCount - 1) }.performClick()
        assertEquals(InviteActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSoundSwitchTogglesThePrefAndTheMusic() {
        openSettings()
        val prefs = SharedPreferencesUtil.get().prefs
        assertTrue("the music plays by default", MediaPlayerManager.player!!.isPlaying)
        row(R.string.setting_sound).performClick()
        // The default of true means a missing value would also fail this check, so the tap must
        // have stored false.
        assertFalse(prefs.getBoolean("video_switch", true))
        assertFalse(MediaPlayerManager.player!!.isPlaying)
        // resume has to respect the preference, so with sound switched off the player stays
        // stopped.
        MediaPlayerManager.resume()
        assertFalse("switched off, the music stays off", MediaPlayerManager.player!!.isPlaying)
        // A pause past the repeat-tap guard, so the second tap on the same row counts.
        AppStart.runUntil(600) { false }
        row(R.string.setting_sound).performClick()
        assertTrue(prefs.getBoolean("video_switch", false))
        assertTrue(MediaPlayerManager.player!!.isPlaying)
        assertTrue("the taps are tracked", AppStart.runUntil { backend.reports.any { it.body.contains("pu_settings_button_click") } })
    }

    @Test
    fun howToPlayListsTheFaqAndATitleTapOpensAndClosesItsAnswer() {
        openSettings()
        val page = tapAndOpen(R.string.setting_rule, PlayStrategyActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.playRecyclerView)
        assertTrue(AppStart.runUntil { list.childCount > 0 })
        // The latest app/config request, the one that filled the list, names HowToPlay in its
        // body.
        assertTrue(backend.requestsTo("app/config").last().body.contains("HowToPlay"))
        assertEquals(2, list.adapter!!.itemCount)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.titleTextView)
        val answer = list.getChildAt(0).findViewById<TextView>(R.id.contentTextView)
        assertEquals("如何赚钱", title.text.toString())
        val before = answer.visibility
        title.performClick()
        // Only a change is checked, so the answer may start either shown or hidden.
        assertNotEquals(before, answer.visibility)
        title.performClick()
        assertNotEquals("a repeat tap within the guard is ignored", before, answer.visibility)
        AppStart.runUntil(600) { false }
        title.performClick()
        // After 600 ms the guard lets the third tap through, and two accepted toggles bring the
        // answer back to where it started.
        assertEquals(before, answer.visibility)
    }

    @Test
    fun theRankingListShowsTheStandInsRanks() {
        openSettings()
        var told = false
        // The observer is registered in created, before start, so a notification sent while the
        // page loads is not missed.
        val list = tapAndOpen(R.string.setting_rang, RankingActivity::class.java) {
            it.findViewById<RecyclerView>(R.id.rankingRecyclerView).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { told = true }
            })
        }.findViewById<RecyclerView>(R.id.rankingRecyclerView)
        assertTrue("the list is told of the ranks", AppStart.runUntil { told && list.childCount > 0 })
        // Exactly one rank/list request, so the page loads the ranks only once.
        assertEquals(1, backend.requestsTo("rank/list").size)
        val first = list.getChildAt(0)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.levelIcon).visibility)
        assertTrue(first.findViewById<TextView>(R.id.userCashTotalTextView).text.startsWith("¥"))
    }

    @Test
    fun thePolicyPagesOpenFromTheFirstRunDialogAndTheRowsAndKeepLinksInside() {
        // Because setUp started a fresh process, the splash shows its first-run policy dialog.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val policy = ShadowDialog.getLatestDialog().findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_content)
        (policy.text as Spanned).getSpans(0, policy.length(), ClickableSpan::class.java)[1].onClick(policy)
        // The second clickable span is expected to be the privacy link, and its page is started
        // from the application, so the application's shadow holds the Intent.
        val link = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SystemWebActivity::class.java.name, link.component!!.className)
        assertTrue(link.getStringExtra("key_h5_url")!!.endsWith("privacy.html"))
        openSettings()
        val page = tapAndOpen(R.string.setting_policy_user, SystemWebActivity::class.java)
        assertEquals(settings.getString(R.string.setting_policy_user), page.findViewById<TextView>(R.id.toolbar_title).text)
        val web = page.findViewById<WebView>(R.id.wv_webview)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("user.html"))
        val more = "https://m.wallet.example/lisence/more.html"
        assertTrue(shadowOf(web).webViewClient is SystemWebViewClient)
        // Returning true means the WebView does not handle the URL itself; SystemWebViewClient
        // loads it into the same WebView instead, as lastLoadedUrl shows.
        assertTrue("a link stays in the page", shadowOf(web).webViewClient!!.shouldOverrideUrlLoading(web, more))
        assertEquals(more, shadowOf(web).lastLoadedUrl)
    }

    /** Taps the version row and waits for the answer: a toast or the update dialog. */
    private fun checkVersion() {
        // The current dialog is kept and the toasts are reset so that only an answer to this tap
        // ends the wait.
        val before = ShadowDialog.getLatestDialog()
        ShadowToast.reset()
        AppStart.runUntil(600) { false }
        row(R.string.setting_version).performClick()
        // Either answer ends the wait: any toast after the reset, or a dialog other than the one
        // from before.
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != before })
    }

    private fun apk() = File(settings.getExternalFilesDir(null), UpdateManager.APK_NAME)

    @Test
    fun theVersionRowSaysLatestOrDownloadsChecksAndInstallsTheUpdate() {
        openSettings()
        checkVersion()
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast())
        // 1.3.0 is expected to count as newer than the installed app, so the same check now offers
        // the update dialog.
        backend.latestVersion = "1.3.0"
        checkVersion()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(com.solrarix.red.wallet.R.id.contentView).text.contains("1.3.0"))
        dialog.findViewById<View>(com.solrarix.red.wallet.R.id.confirmButton).performClick()
        // Confirming makes a ProgressDialog the latest dialog; the cast fails if it is anything
        // else.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        var install: Intent? = null
        // The install Intent is taken as soon as it appears, and by then the progress must read
        // 100.
        assertTrue(AppStart.runUntil { shadowOf(settings).nextStartedActivity?.also { install = it } != null })
        assertEquals(100, progress.progress)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The content Uri comes from the app's FileProvider, which is why setUp clears its path
        // cache.
        assertEquals("com.qgame.qhongbao.fileprovider", install!!.data!!.authority)
        // The saved file must hold exactly the backend's bytes, fetched with a single download
        // request.
        assertTrue(backend.files["app-1.3.0.apk"]!!.contentEquals(apk().readBytes()))
        assertEquals(1, backend.requestsTo("files/app-1.3.0.apk").size)
    }

    @Test
    fun aFailedCheckShowsItsErrorAndABadDownloadIsDropped() {
        openSettings()
        val server = BuildFlags.SERVER_URL
        // Port 1 on the loopback address is expected to refuse the connection and fail the check;
        // the finally puts the real URL back even if the wait fails.
        BuildFlags.SERVER_URL = "http://127.0.0.1:1/"
        try {
            checkVersion()
        } finally {
            BuildFlags.SERVER_URL = server
        }
        // Only the absence of the latest-version toast is checked, not the wording of the error.
        assertNotEquals("已经是最新版本", ShadowToast.getTextOfLatestToast())
        // the row checks again once the failed check is over; a download the server refuses ends the progress,
        // one that doesn't match the md5 is deleted
        backend.latestVersion = "1.3.0"
        checkVersion()
        // With the file removed, the server refuses the download, and the progress dialog must
        // then close.
        backend.files.remove("app-1.3.0.apk")
        ShadowDialog.getLatestDialog().findViewById<View>(com.solrarix.red.wallet.R.id.confirmButton).performClick()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(AppStart.runUntil { !progress.isShowing })
        checkVersion()
        // Bytes that are not the package fail the md5 check, so the app shows its check-failed
        // toast, deletes the file and starts no installer.
        backend.files["app-1.3.0.apk"] = "not the package".toByteArray()
        ShadowDialog.getLatestDialog().findViewById<View>(com.solrarix.red.wallet.R.id.confirmButton).performClick()
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() == "安装包校验失败，请稍后重试" })
        assertFalse(apk().exists())
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun theReceiptIsSentOncePerDevice() {
        // The receipt goes out on the first start; a second start from the splash screen must not
        // send another, so the count stays at one.
        AppStart.agreeAndReachMain()
        assertTrue(AppStart.runUntil { backend.requestsTo("appvermanage/UpdateReceipt").size == 1 })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waiting until the splash starts its next page gives the second start time to send a
        // receipt if it were going to.
        assertTrue("a second start", AppStart.runUntil { shadowOf(splash).nextStartedActivity != null })
        assertEquals(1, backend.requestsTo("appvermanage/UpdateReceipt").size)
    }
}
