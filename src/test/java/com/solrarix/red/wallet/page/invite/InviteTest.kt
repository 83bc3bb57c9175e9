/*
 * Tests the invite page, the exchange page and the share poster page under Robolectric against the
 * recording backend from AppStart.useBackend. setUp clears the recorded requests, starts a new
 * process and empties the share bundles captured by Tencent. openInvite goes from the main screen
 * through the home invite icon and waits until the page's code matches the fetched profile. Other
 * users are created and act through direct HTTP posts, so the app sees inviters and invitees it
 * did not create itself. toastAfter resets the toast shadow before each action, so only the toast
 * from that action is returned.
 */
package com.solrarix.red.wallet.page.invite

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.ProfileStore
import app.main.AppStart
import app.ui.dialog.InviteCodeDialog
import app.util.SharedPreferencesUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.HomeFragment
import com.tencent.connect.share.QQShare
import com.tencent.tauth.Tencent
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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

/** The invite page, exchanging invites and the share posters, from the home invite icon. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class InviteTest {
    /**
     * The same backend serves every test; its request log is cleared before each one.
     */
    private val backend = AppStart.useBackend()

    @Before
    fun setUp() {
        backend.requests.clear()
        AppStart.newProcess()
        // Tencent.sharedBundles collects QQ share requests; emptying it makes index reads such as
        // sharedBundles[1] refer only to this test's shares.
        Tencent.sharedBundles.clear()
    }

    /** A user of another device, signed in on the stand-in as the app does; returns its token. */
    private fun otherUser(): String = post("user/guest/login", null, "{\"device_id\":\"${System.nanoTime()}\"}").get("token").asString

    /**
     * Posts JSON and returns only the "data" object of the response.
     */
    private fun post(path: String, token: String?, body: String): JsonObject {
        val http = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        // With no token the request is sent without Authorization, as the guest login needs.
        token?.let { http.setRequestProperty("Authorization", it) }
        http.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection's inputStream throws on an HTTP error status, so a failed call fails
        // the test here.
        return JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }

    /**
     * Advances the main looper's clock by millis, 600 by default, running every task that falls
     * due.
     */
    private fun idle(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Takes the next intent started by from; the page is then built from that same intent so
        // its extras reach the new activity.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** From the launcher to the invite page (home invite icon), its config loaded. */
    private fun openInvite(): InviteActivity {
        val main = AppStart.agreeAndReachMain().get()
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }
        home.requireView().findViewById<View>(R.id.inviteIconView).performClick()
        val invite = follow(main, InviteActivity::class.java)
        // the page shows my code, and the profile that the home page fetched holds it too
        assertTrue(AppStart.runUntil { text(invite, R.id.myInviteCodeView).let { it.isNotEmpty() && it == ProfileStore.profile?.invite_code } })
        return invite
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun toastAfter(action: () -> Unit): String? {
        // Resetting first means a null latest toast shows that this action has not produced one
        // yet.
        ShadowToast.reset()
        action()
        // If no toast appears before runUntil gives up, null is returned and the caller's
        // assertEquals fails.
        AppStart.runUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Opens the code dialog from the invite page. */
    private fun codeDialog(invite: InviteActivity): Dialog {
        invite.findViewById<View>(R.id.inviteFriendNameView).performClick()
        // The cast throws ClassCastException if the latest dialog is some other dialog.
        return ShadowDialog.getLatestDialog() as InviteCodeDialog
    }

    private fun enterCode(dialog: Dialog, code: String): String? {
        // Idles first so the dialog has finished showing before text is entered.
        idle()
        dialog.findViewById<EditText>(R.id.edtCodeView).setText(code)
        return toastAfter { dialog.findViewById<View>(R.id.confirmButton).performClick() }
    }

    /**
     * Reads the first item of the primary clip; !! throws if nothing has been copied.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun invitePageShowsMyCodeCountsRulesAndTiersAndTakesTheInvitersCode() {
        val invite = openInvite()
        // The token of the user the app signed in, used to read that user's profile straight from
        // the backend.
        val me = SharedPreferencesUtil.get().loginData!!.token
        val myCode = post("user/profile", me, "{}").getAsJsonObject("profile").get("invite_code").asString
        assertEquals(myCode, text(invite, R.id.myInviteCodeView))
        assertEquals("复制成功!", toastAfter { invite.findViewById<View>(R.id.copyInviteCodeView).performClick() })
        assertEquals(myCode, clipboard())
        // A new user has no invitees yet.
        assertEquals("0", text(invite, R.id.friendCountView))
        invite.findViewById<View>(R.id.ruleTextView).performClick()
        val rules = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ruleTextView).text.toString()
        assertTrue(rules, rules.startsWith("每邀请一位好友得一次兑换机会\n\n"))
        val tiers = AppStart.visibleTexts(invite.findViewById(R.id.rewardRecyclerView))
        // The first three texts belong to the first reward tier.
        assertEquals(listOf("邀请1人", "可提现1.00元", "2级会员卡"), tiers.take(3))

        // The friend is made through the API, so their code really exists on the backend.
        val friend = otherUser()
        val friendCode = post("user/profile", friend, "{}").getAsJsonObject("profile").get("invite_code").asString
        val dialog = codeDialog(invite)
        assertEquals("邀请码填写成功！", enterCode(dialog, friendCode))
        // single fails unless exactly one invite/code request was sent.
        assertTrue(backend.requestsTo("invite/code").single().body.contains(friendCode))
        assertTrue(text(invite, R.id.inviteFriendNameView).startsWith("邀请人："))
        // Once an inviter is set the field is no longer clickable, so the code cannot be entered
        // twice.
        assertFalse(invite.findViewById<View>(R.id.inviteFriendNameView).isClickable)
        assertFalse(dialog.isShowing)
        // on the next visit the page shows the inviter, and the field stays unclickable
        val again = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        assertTrue(AppStart.runUntil { text(again, R.id.inviteFriendNameView).startsWith("邀请人：") })
        assertFalse(again.findViewById<View>(R.id.inviteFriendNameView).isClickable)
    }

    @Test
    fun aWrongCodeGivesItsToastAndKeepsTheDialog() {
        val invite = openInvite()
        val dialog = codeDialog(invite)
        // "ab1" is refused on the device, so no request is sent.
        assertEquals("请您输入正确的邀请码", enterCode(dialog, "ab1"))
        assertTrue(backend.requestsTo("invite/code").isEmpty())
        // well formed, but nobody has it: the server's message, and the dialog stays for another try
        assertEquals("邀请码不存在", enterCode(dialog, "ZZZZZZ"))
        assertTrue(dialog.isShowing)
        assertTrue(invite.findViewById<View>(R.id.inviteFriendNameView).isClickable)
    }

    /** Opens the exchange page of a user whom [invites] friends have invited. */
    private fun openExchange(invites: Int): ExchangeActivity {
        val invite = openInvite()
        // Each new guest posts this user's code, so the invite count rises by one per repeat.
        repeat(invites) { post("invite/code", otherUser(), "{\"code\":\"${ProfileStore.profile!!.invite_code}\"}") }
        invite.findViewById<View>(R.id.inviteRewardButton).performClick()
        val exchange = follow(invite, ExchangeActivity::class.java)
        assertTrue(AppStart.runUntil { text(exchange, R.id.exchangeUserCountView) == "$invites" })
        // Idles so both grids are laid out before item() reads their children.
        idle()
        return exchange
    }

    /**
     * getChildAt returns the laid-out child at that index, or null if there is none.
     */
    private fun item(exchange: ExchangeActivity, grid: Int, index: Int) =
        exchange.findViewById<RecyclerView>(grid).getChildAt(index)

    @Test
    fun exchangingInvitesForALevelCardRedeemsReloadsAndRefreshesTheProfile() {
        val exchange = openExchange(1)
        item(exchange, R.id.levelExchangeRecyclerView, 0).performClick()
        idle()
        exchange.findViewById<View>(R.id.inviteRewardButton).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确定兑换2级等级卡？兑换后等级升至2级", confirm.findViewById<TextView>(R.id.contentView).text.toString())
        // Records the init count so the check below can show that the page reloaded after
        // redeeming.
        val initsBefore = backend.requestsTo("invite/init").size
        assertEquals("恭喜！您的会员等级提升至2级", toastAfter { confirm.findViewById<View>(R.id.confirmButton).performClick() })
        val redeem = backend.requestsTo("invite/redeem").single().body
        // Matched as raw JSON text: the first level card has reward id 1 and type 2.
        assertTrue(redeem, redeem.contains("\"reward_id\":1") && redeem.contains("\"reward_type\":2"))
        // Redeeming spends the single invite, so the count drops to 0 and the profile reaches
        // level 2.
        assertTrue(AppStart.runUntil { text(exchange, R.id.exchangeUserCountView) == "0" && ProfileStore.profile!!.level == 2 })
        assertTrue(backend.requestsTo("invite/init").size > initsBefore)
    }

    @Test
    fun oneSelectionSpansBothGridsAndCashWithoutWeChatStartsTheWeChatSignIn() {
        val exchange = openExchange(1)
        // The lambda looks the item up again on each call, since rebinding may replace the row's
        // views.
        val flag = { item(exchange, R.id.levelExchangeRecyclerView, 0).findViewById<View>(R.id.levelFlagView).visibility }
        item(exchange, R.id.levelExchangeRecyclerView, 0).performClick()
        idle()
        assertEquals(View.VISIBLE, flag())
        item(exchange, R.id.cashExchangeRecyclerView, 0).performClick()
        idle()
        // Picking a cash item clears the level selection, so one selection spans both grids.
        assertEquals(View.GONE, flag())
        val cash = item(exchange, R.id.cashExchangeRecyclerView, 0).findViewById<TextView>(R.id.cashTextView)
        // The selected cash item's text takes this color.
        assertEquals(Color.parseColor("#1DB867"), cash.currentTextColor)
        exchange.findViewById<View>(R.id.inviteRewardButton).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确定兑换1.00元现金？", confirm.findViewById<TextView>(R.id.contentView).text.toString())
        // Empties the queue of started activities so the next intent read is the sign-in this
        // confirm starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        assertEquals("请先绑定微信", toastAfter { confirm.findViewById<View>(R.id.confirmButton).performClick() })
        val wechat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The sign-in intent goes to the com.tencent.mm package and asks for the snsapi_userinfo
        // scope.
        assertEquals("com.tencent.mm", wechat.component!!.packageName)
        assertEquals("snsapi_userinfo", wechat.getStringExtra("_wxapi_sendauth_req_scope"))
        // too few invites for a tier: refused on the device, nothing sent
        idle()
        // The second cash tier needs more invites than the single one this user has.
        item(exchange, R.id.cashExchangeRecyclerView, 1).performClick()
        idle()
        assertEquals("抱歉，您的可兑换邀请人数不足", toastAfter { exchange.findViewById<View>(R.id.inviteRewardButton).performClick() })
        // The one request is the earlier cash confirm; the refused tier adds none.
        assertEquals(1, backend.requestsTo("invite/redeem").size)
    }

    @Test
    fun sharePostersCarryTheQrOfTheInviteLinkToWeChatAndQq() {
        val invite = openInvite()
        val myCode = ProfileStore.profile!!.invite_code
        invite.findViewById<View>(R.id.inviteButton).performClick()
        val share = follow(invite, ShareQcodeActivity::class.java)
        idle()
        val pager = share.findViewById<ViewPager>(R.id.shareViewPager)
        // Two poster pages; the one not in front is scaled to 0.85.
        assertEquals(2, pager.childCount)
        assertEquals(0.85f, pager.getChildAt(1).scaleX, 0.01f)
        val qr = (pager.getChildAt(0).findViewById<ImageView>(R.id.userQCodeView).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's ARGB pixels into the array that RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // Decoding the QR with ZXing shows that the poster encodes the invite link ending in this
        // user's code.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertTrue(link, link.endsWith("invite_code=$myCode"))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        // the poster goes to WeChat as an image: to a chat, then to the moments
        for ((button, scene) in listOf(R.id.shareWeChatButton to 0, R.id.shareWeChatGroupButton to 1)) {
            share.findViewById<View>(button).performClick()
            val wechat = app.nextStartedActivity
            assertEquals("com.tencent.mm", wechat.component!!.packageName)
            assertEquals(scene, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
            // The poster travels as image bytes inside the intent.
            assertTrue(wechat.getByteArrayExtra("_wximageobject_imageData")!!.isNotEmpty())
        }
        // QQ gets the link without access to shared storage, else the poster as a JPEG
        val ops = shadowOf(share.getSystemService(AppOpsManager::class.java))
        // MODE_IGNORED denies all-files access, so the next QQ share falls back to sending the
        // link.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), share.packageName, AppOpsManager.MODE_IGNORED)
        share.findViewById<View>(R.id.shareQQButton).performClick()
        // single also confirms this is the only share so far.
        assertEquals(link, Tencent.sharedBundles.single().getString(QQShare.SHARE_TO_QQ_TARGET_URL))
        // With access allowed again, the next QQ share sends the poster as a local image file.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), share.packageName, AppOpsManager.MODE_ALLOWED)
        idle()
        share.findViewById<View>(R.id.shareQQButton).performClick()
        // The second bundle holds the image share's local file path.
        val image = File(Tencent.sharedBundles[1].getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL)!!)
        // The file must decode to a bitmap with a non-zero width.
        assertTrue(BitmapFactory.decodeFile(image.path).width > 0)
        // The own-code view on the poster page also copies this user's code.
        assertEquals("复制成功!", toastAfter { share.findViewById<View>(R.id.ownCodeView).performClick() })
        assertEquals(myCode, clipboard())
    }
}
