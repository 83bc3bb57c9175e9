/*
 * Drives the withdraw flow under Robolectric from the main screen. setUp starts a fresh process
 * and waits for the login data and the profile. The helpers then set this device's user on the
 * backend, reload the profile, open the withdraw page with its four-tier grid, pick a tier and tap
 * withdraw. Each test checks what the page shows, the toast or confirm dialog that answers, the
 * page that the dialog opens and the request bodies the backend logged. Together they cover WeChat
 * sign-in through the SDK's message channel, the record list and the paged cash log.
 */
package com.solrarix.red.wallet.page.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ProfileStore
import app.main.AppStart
import app.main.field
import app.ui.dialog.ConfirmDialog
import app.user.profile.ProfileUpdater
import app.util.SharedPreferencesUtil
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qgame.qhongbao.R
import com.qgame.qhongbao.wxapi.WXEntryActivity
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.MainApplication
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity
import com.solrarix.red.wallet.page.home.views.HomeMoneyView
import com.solrarix.red.wallet.page.invite.InviteActivity
import com.solrarix.red.wallet.page.level.UpgradeActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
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

/** The withdraw page, WeChat binding, withdraw records and the cash log, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class WithdrawTest {
    private val backend = AppStart.useBackend()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Set once per test in setUp; openWithdraw switches its bottom bar and the cash-log test
     * clicks its money view.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        backend.requests.clear()
        AppStart.newProcess()
        main = AppStart.agreeAndReachMain().get()
        // on a busy machine the guest login can answer after the main screen asked for the profile: a refresh brings it
        assertTrue(AppStart.runUntil { SharedPreferencesUtil.get().loginData != null })
        // If no profile arrives within the default wait, user() with no values forces a reload
        // instead of failing setUp.
        if (!AppStart.runUntil { ProfileStore.profile != null }) user()
    }

    /** This device's user in the stand-in, given [values] as days of use would; the app then reloads its profile. */
    private fun user(vararg values: Pair<String, Any>): Any {
        // The returned user object lets tests reach its fields by reflection, as the cash-log and
        // over-balance tests do.
        val user = AppStart.standInUser(*values)
        val before = ProfileStore.profile
        // This triggers the profile fetch. The wait below compares by identity, so it ends once
        // any new profile object is stored, even one with equal values, and it allows up to 60
        // seconds.
        ProfileUpdater.updateUserField(0)
        assertTrue(AppStart.runUntil(60_000) { ProfileStore.profile !== before })
        return user
    }

    /** The withdraw page, opened from the bottom bar of the main screen (or again, after going back, by [again]). */
    private fun openWithdraw(again: Activity? = null): Activity {
        // With again given, the bar is left alone and the earlier page's intent is reused, so the
        // page is rebuilt against the profile as reloaded since it first opened.
        if (again == null) main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.action_withdraw
        val page = Robolectric.buildActivity(WithdrawActivity::class.java, again?.intent ?: app.nextStartedActivity).setup().get()
        // Four children means the withdraw config has arrived and all four tiers are bound.
        assertTrue(AppStart.runUntil { grid(page).childCount == 4 })
        return page
    }

    private fun grid(page: Activity) = page.findViewById<RecyclerView>(R.id.withdrawCategoryView)

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    /** Picks the amount at [index] and taps withdraw, past the button's repeat-tap guard. */
    private fun withdraw(page: Activity, index: Int) {
        grid(page).getChildAt(index).performClick()
        AppStart.runUntil(600) { false }
        // Clearing the started activities first means any later nextStartedActivity can only be
        // one started by this tap.
        app.clearNextStartedActivities()
        page.findViewById<View>(R.id.wxWithDrawButton).performClick()
    }

    /** The confirm dialog shows [content]; its button opens the page it names. */
    private fun confirm(content: String, page: String): Intent {
        // The cast fails the test if the latest dialog is not a confirm dialog, for instance when
        // a toast answered instead.
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(content, dialog.findViewById<TextView>(R.id.contentView).text.toString())
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        // Returns the started intent so callers can read its extras, as the WeChat test reads the
        // auth scope and state.
        return app.nextStartedActivity.also { assertEquals(page, it.component!!.className) }
    }

    @Test
    fun theWithdrawPageShowsTheWalletAndWithdraws() {
        // The notice list is reached by reflection and replaced with five known entries, so the
        // marquee's text is fixed.
        val notices = backend.field("withdrawNotices").get(backend) as MutableList<Map<String, Any>>
        notices.clear()
        // An amount of 500 shows as 5.00; the same hundredths scaling turns the cash of 30 below
        // into ¥0.30.
        for (nick in listOf("A", "B", "C", "D", "E")) notices.add(mapOf("amount" to 500, "nick_name" to nick))
        user("cash" to 30, "wxOpenid" to "wx_bound")
        val page = openWithdraw()
        assertEquals("¥0.30", text(page, R.id.userAccountTextView))
        // Each tile gives its amount, then its remaining and total uses: 0.30 with 1/1, 5.00 with
        // 1/1, 20.00 with 3/3 and 50.00 with 5/5.
        assertEquals(listOf("0.30", "1/1", "5.00", "1/1", "20.00", "3/3", "50.00", "5/5"), AppStart.visibleTexts(grid(page)))
        // the notices flip in pages of three lines, a page from every second notice
        val marquee = page.findViewById<ViewGroup>(R.id.marqueeView)
        assertTrue("the notices come", AppStart.runUntil { marquee.childCount == 3 })
        assertEquals(listOf("A 成功提现 5.00 元\nB 成功提现 5.00 元\nC 成功提现 5.00 元"), AppStart.visibleTexts(marquee))
        assertTrue("the card ad shows", AppStart.runUntil { AppStart.visibleTexts(page.findViewById<ViewGroup>(R.id.adContainer)) == listOf("广告 CashOutCardAD_6") })
        withdraw(page, 0)
        // The tapped tile marks its inner container as selected, not the row view itself.
        assertTrue(grid(page).getChildAt(0).findViewById<View>(R.id.containerView).isSelected)
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() == "提现成功！请留意查看您的微信账户" })
        // single() also proves that only one withdraw request went out; card_id 1 is the first
        // tile's tier.
        assertTrue(backend.requestsTo("withdraw").single().body.contains("\"card_id\":1"))
        // On success the balance drops by the 0.30 taken, and the first tile's uses fall from 1/1
        // to 0/1, which is index 1 of the visible texts.
        assertTrue(AppStart.runUntil { text(page, R.id.userAccountTextView) == "¥0.00" && AppStart.visibleTexts(grid(page))[1] == "0/1" })
    }

    @Test
    fun weChatBindingHandsTheCodeToTheLoginAndLetsTheWithdrawGoOn() {
        // No openid is given, so the tap brings the bind-first confirm dialog.
        user("cash" to 30)
        val page = openWithdraw()
        withdraw(page, 0)
        // Confirming starts WeChat's entry activity with an auth request; the scope extra asks for
        // user info.
        val auth = confirm("请先绑定微信", "com.tencent.mm.plugin.base.stub.WXEntryActivity")
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"))
        // WeChat answers through the SDK's channel to the app's entry: first the user cancels, then signs in
        fun answer(error: Int) {
            // The response carries back the state held by the auth request, together with the code
            // CODE7 and the given error.
            val resp = SendAuth.Resp().apply { code = "CODE7"; errCode = error; state = auth.getStringExtra("_wxapi_sendauth_req_state") }
            MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
                targetPkgName = RuntimeEnvironment.getApplication().packageName
                content = "weixin://sendresp"
                bundle = Bundle().apply { resp.toBundle(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
            })
            // MMessageActV2.send starts the app's entry activity with this bundle, and building it
            // from the started intent runs its handler.
            Robolectric.buildActivity(WXEntryActivity::class.java, app.nextStartedActivity).setup()
        }
        answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        // A one-second pause gives the cancelled sign-in time to act; none of it may reach
        // user/wechat/login.
        AppStart.runUntil(1_000) { false }
        assertTrue(backend.requestsTo("user/wechat/login").isEmpty())
        answer(BaseResp.ErrCode.ERR_OK)
        // The profile's openid wx_CODE7 is derived from the code CODE7, so seeing it shows that
        // the code reached the login call.
        assertTrue(AppStart.runUntil { ProfileStore.profile?.wx_openid == "wx_CODE7" })
        assertTrue(backend.requestsTo("user/wechat/login").single().body.contains("CODE7"))
        // The same tier now goes through, because the profile holds an openid.
        withdraw(page, 0)
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() == "提现成功！请留意查看您的微信账户" })
    }

    @Test
    fun withdrawRecordsShowNoRecordThenTheWithdrawal() {
        // The default user has no withdrawals, so the record page first shows its empty view.
        val page = openWithdraw()
        page.findViewById<View>(R.id.withdrawrecordView).performClick()
        val intent = app.nextStartedActivity
        // The record page is a var because it is built again after the withdrawal; the first
        // instance has already loaded its list.
        var records = Robolectric.buildActivity(WithdrawRecordActivity::class.java, intent).setup().get()
        assertTrue(AppStart.runUntil { records.findViewById<View>(R.id.noRecordView).isShown })
        user("cash" to 30, "wxOpenid" to "wx_bound")
        withdraw(page, 0)
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() == "提现成功！请留意查看您的微信账户" })
        records = Robolectric.buildActivity(WithdrawRecordActivity::class.java, intent).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.withdrawRecordRecyclerView)
        assertTrue(AppStart.runUntil { list.childCount == 1 })
        val row = AppStart.visibleTexts(list)
        // Indexes 0, 2 and 3 are checked; index 1 is left unchecked.
        assertEquals(listOf("0.30元", "已到账", "微信提现"), listOf(row[0], row[2], row[3]))
        assertTrue(!records.findViewById<View>(R.id.noRecordView).isShown)
    }

    @Test
    fun theCashLogPagesOnLoadMore() {
        val user = user()
        // Filled by reflection with 25 entries, entry i having cash i and remain_cash i*100. The
        // newest, i = 25, therefore reads +0.25 and 余额¥25.00 at the top.
        val log = user.field("cashLog").get(user) as MutableList<Map<String, Any>>
        for (i in 1..25) log.add(mapOf("source" to "签到奖励", "cash" to i, "remain_cash" to i * 100, "create_time" to "2026-12-16 10:$i"))
        // The click is made on the nearest HomeMoneyView found by walking up from the money text's
        // parents.
        generateSequence(main.findViewById<View>(R.id.moneyTextView)) { it.parent as? View }.first { it is HomeMoneyView }.performClick()
        val list = Robolectric.buildActivity(CashListActivity::class.java, app.nextStartedActivity).setup().get()
            .findViewById<RecyclerView>(R.id.cashRecyclerView)
        // The first page holds 20 of the 25 entries, newest first.
        assertTrue(AppStart.runUntil { (list.adapter?.itemCount ?: 0) == 20 })
        assertEquals(listOf("签到奖励", "2026-12-16 10:25", "+0.25", "余额¥25.00"), AppStart.visibleTexts(list.getChildAt(0)))
        // Opening requests only page 1, and the body also carries version_code 5.
        assertEquals(listOf("{\"page\":1,\"version_code\":5}"), backend.requestsTo("log/user/cash").map { it.body })
        // Scrolling to the last loaded row asks for page 2, which brings the remaining five of the
        // 25.
        list.scrollToPosition(19)
        assertTrue(AppStart.runUntil { list.adapter!!.itemCount == 25 })
        // Scrolling to the end again asks for page 3, where nothing is left at 20 a page. The
        // two-second pause shows that no page 4 follows, leaving exactly pages 1, 2 and 3.
        list.scrollToPosition(24)
        AppStart.runUntil(2_000) { false }
        assertEquals(listOf(1, 2, 3), backend.requestsTo("log/user/cash").map { Regex("\"page\":(\\d+)").find(it.body)!!.groupValues[1].toInt() })
    }

    @Test
    fun eachUnmetRuleShowsItsDialogInTheCodesOrder() {
        // At level 3 with 5.00, the 50.00 tier fails on level, the 20.00 tier on balance and the
        // 5.00 tier on sign days. Each dialog opens the page where that rule can be met.
        user("level" to 3, "cash" to 500)
        var page = openWithdraw()
        // Each tier shows only its first failing rule, in the order level, balance, sign days,
        // invites.
        withdraw(page, 3)
        confirm("提现需要达到5级", UpgradeActivity::class.java.name)
        withdraw(page, 2)
        confirm("余额满20.00元才可提现", GrabRedEnvelopeActivity::class.java.name)
        withdraw(page, 1)
        confirm("需要累计签到3天", GrabRedEnvelopeActivity::class.java.name)
        user("cash" to 2000, "signDays" to 7)
        // The page is reopened from the old page's intent so that the grid reflects the profile
        // with 20.00 and seven sign days, leaving invites as the only unmet rule for the 20.00
        // tier.
        page = openWithdraw(page)
        withdraw(page, 2)
        confirm("需要邀请1位好友", InviteActivity::class.java.name)
        // None of these refusals reached the backend's withdraw path; the page checks them itself.
        assertTrue(backend.requestsTo("withdraw").isEmpty())
    }

    @Test
    fun aWithdrawAboveTheBalanceFailsWithTheStandInsMessage() {
        // The profile passes every rule shown for the 5.00 tier, so the request is sent.
        val user = user("cash" to 500, "level" to 2, "signDays" to 3, "wxOpenid" to "wx_bound")
        val page = openWithdraw()
        // the balance was spent elsewhere since the profile loaded
        user.field("cash").set(user, 100)
        withdraw(page, 1)
        assertTrue(AppStart.runUntil { ShadowToast.getTextOfLatestToast() == "余额不足" })
        assertTrue(backend.requestsTo("withdraw").single().body.contains("\"card_id\":2"))
        // After the refusal the page still shows the ¥5.00 it loaded.
        assertEquals("¥5.00", text(page, R.id.userAccountTextView))
    }
}
