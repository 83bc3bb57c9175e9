/*
 * Runs the withdrawal page, which shows the user's balance, a three-column grid of withdrawal
 * options from the server config, a notice call, a link to the record screen and an ad. Tapping an
 * option marks it as the only selected one. Tapping the withdraw button checks that option against
 * the config in a fixed order: level, balance, sign-in days, invites, then WeChat binding. It
 * shows a dialog for the first requirement that is not met, and otherwise sends the withdraw
 * request. cashConfig and selectedItem are filled in by the config load and the adapter callback.
 * Until both exist, the button only sends its tracking events.
 */
package com.solrarix.red.wallet.page.withdraw

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.CashWithDrawConfig
import com.solrarix.red.common.bean.CashWithDrawConfigItem
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.wallet.R
import com.sunfusheng.marqueeview.MarqueeView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.wallet.splash.CleanupFragment
import app.home.callbacks.ClickListener
import app.ui.dialog.ConfirmDialog
import app.util.UiUtils
import app.util.UiUtils.bindClick
import app.util.UiUtils.dpToPx
import app.core.base.wallet.widget.GridSpacingItemDecoration
import app.track.Tracker
import app.util.AppUtils
import wallet.withdraw.ui.CashWithDrawAdapter
import wallet.withdraw.ui.UpgradeAction
import wallet.withdraw.ui.GrabRedEnvelopeAction
import wallet.withdraw.ui.CheckInAction
import wallet.withdraw.ui.InviteAction
import wallet.withdraw.ui.WechatLoginAction
import wallet.withdraw.ui.WithdrawSuccessConsumer
import wallet.withdraw.ui.WithdrawFailureConsumer
import wallet.withdraw.ui.WithdrawNoticeConsumer
import io.reactivex.rxjava3.functions.Consumer
import java.math.RoundingMode
import java.util.TreeMap

class WithdrawFragment : CleanupFragment() {

    /**
     * Set in onViewCreated; the safe calls in onStart and onStop cover the time before it is set
     * or when the layout lacks the view.
     */
    var marqueeView: MarqueeView<String>? = null

    /**
     * Created once per fragment instance. loadCashConfig replaces its items, and the click
     * callback changes their selected flags.
     */
    private val adapter = CashWithDrawAdapter()

    /**
     * The option last tapped. It stays null until a tap, and the withdraw button returns early
     * while it is null.
     */
    private var selectedItem: CashWithDrawConfigItem? = null

    /**
     * The latest config from loadCashConfig. Its level, sign_day and invite_user are the user's
     * current values, checked against the selected option's requirements.
     */
    private var cashConfig: CashWithDrawConfig? = null

    var wxApi: IWXAPI? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.qgame.qhongbao.R.layout.fragment_withdraw, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        marqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView?.stopFlipping()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        marqueeView = view.findViewById<View>(com.qgame.qhongbao.R.id.marqueeView) as MarqueeView<String>?
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)

        // Runs on every profile change while the view's lifecycle owner is active. cash is divided
        // by 100 before formatting with RoundingMode.FLOOR, so a cash of 12345 is shown from
        // 123.45 with a ¥ prefix.
        ProfileStore.observeProfile(this, Observer<Profile> {
            requireView().findViewById<AppCompatTextView>(R.id.userAccountTextView)
                .apply {
                    text = "¥${AppUtils.formatNumber(
                        AppUtils.newNumberFormat("nf", 2, 2),
                        RoundingMode.FLOOR,
                        false,
                        it.cash * 1.0 / 100.0
                    )}"
                }
        })


        requireView().findViewById<RecyclerView>(R.id.withdrawCategoryView).apply {
            layoutManager = GridLayoutManager(this@WithdrawFragment.context, 3)
        }

        // The span count 3 given to the spacing decoration must match the GridLayoutManager's 3
        // columns, or the spacing will not line up.
        requireView().findViewById<RecyclerView>(R.id.withdrawCategoryView)
            .addItemDecoration(GridSpacingItemDecoration(10f.dpToPx().toInt(), 3));

        requireView().findViewById<RecyclerView>(R.id.withdrawCategoryView).apply {
            adapter = this@WithdrawFragment.adapter
        }

        requireView().findViewById<AppCompatTextView>(R.id.withdrawrecordView)
            .apply {
                // Sends the record-view tracking event first, then opens WithdrawRecordActivity.
                bindClick {
                    Tracker.ActionEvent().apply {
                        eventName = "pu_cash_record_pv"
                        platform = "android"
                        pageName = "CashOutPage"
                        module = "CashOutPage"
                        actionName = "tap"
                        extendInfo = null
                    }.send()
                    startActivity(Intent(this@WithdrawFragment.context, WithdrawRecordActivity::class.java))

                }
            }


        requireView().findViewById<LinearLayout>(R.id.wxWithDrawButton)
            .apply {

                bindClick {
                    Tracker.ActionEvent().apply {
                        eventName = "pu_cash_out_click"
                        platform = "android"
                        pageName = "CashOutPage"
                        module = "CashOutPage"
                        actionName = "tap"
                        extendInfo = null
                    }.send()
                    // The first tracking event has already been sent at this point. With nothing
                    // selected the click ends here, so the amount event and the checks below are
                    // skipped.
                    val selectedItem = this@WithdrawFragment.selectedItem ?: return@bindClick
                    val amountInfo = hashMapOf<String, Any>(
                        "way" to selectedItem.cash
                    )
                    Tracker.ActionEvent().apply {
                        eventName = "pu_cash_amount_click"
                        platform = "android"
                        pageName = "CashOutPage"
                        module = "CashOutPage"
                        actionName = "tap"
                        // merge into any extra info the event already carries
                        extendInfo?.putAll(amountInfo) ?: run { extendInfo = amountInfo }
                    }.send()

                    // A missing profile counts as 0, so any option with a positive cash amount
                    // fails the balance check below.
                    val currentCash = ProfileStore.profile?.cash ?: 0

                    // This block does nothing while the config has not loaded. The when picks the
                    // first true branch, so an option needing a higher level and more cash than
                    // the user has shows only the level dialog. All comparisons are strict, so
                    // meeting a value exactly passes that check.
                    cashConfig?.apply {
                        when {
                            selectedItem.level > level -> {
                                this@WithdrawFragment.context?.apply {
                                    ConfirmDialog(
                                        this,
                                        getString(
                                            com.qgame.qhongbao.R.string.withdraw_level,
                                            selectedItem.level
                                        ), "去升级", UpgradeAction(this)
                                    ).show()
                                    // The patch ad is only scheduled here. It appears 1.5 s later
                                    // if the page is still showing.
                                    showSplashAdDelayed()
                                }
                            }
                            // Compares the option's cash with the profile's cash in the same raw
                            // units. The dialog shows the option's amount divided by 100, for
                            // example 500 as 5.00.
                            selectedItem.cash > currentCash -> {
                                this@WithdrawFragment.context?.apply {
                                    ConfirmDialog(
                                        this,
                                        getString(
                                            com.qgame.qhongbao.R.string.withdraw_cash,
                                            AppUtils.formatNumber(
                                                AppUtils.newNumberFormat(
                                                    "nf",
                                                    2,
                                                    2
                                                ),
                                                RoundingMode.FLOOR,
                                                false,
                                                selectedItem.cash * 1.0 / 100.0
                                            )
                                        ), "去赚红包", GrabRedEnvelopeAction(this)
                                    ).show()
                                    showSplashAdDelayed()

                                }

                            }
                            selectedItem.sign_day > sign_day -> {
                                this@WithdrawFragment.context?.apply {
                                    ConfirmDialog(
                                        this,
                                        getString(
                                            com.qgame.qhongbao.R.string.withdraw_check_in,
                                            selectedItem.sign_day
                                        ), "去签到", CheckInAction(this)
                                    ).show()
                                    showSplashAdDelayed()
                                }
                            }
                            selectedItem.invite_user > invite_user -> {
                                this@WithdrawFragment.context?.apply {
                                    ConfirmDialog(
                                        this,
                                        getString(
                                            com.qgame.qhongbao.R.string.withdraw_invite,
                                            selectedItem.invite_user
                                        ), "去邀请", InviteAction(this)
                                    ).show()
                                    showSplashAdDelayed()
                                }
                            }
                            // TextUtils.isEmpty is true for both a null and an empty openid.
                            // Unlike the branches above, this one schedules no ad. The option, the
                            // balance and the fragment go to WechatLoginAction.
                            TextUtils.isEmpty(ProfileStore.profile?.wx_openid) -> {
                                this@WithdrawFragment.context?.apply {
                                    ConfirmDialog(
                                        this,
                                        getString(
                                            com.qgame.qhongbao.R.string.withdraw_bind_we_chat
                                        ),
                                        "前往绑定微信",
                                        WechatLoginAction(
                                            selectedItem,
                                            currentCash,
                                            this@WithdrawFragment
                                        )
                                    ).show()
                                }
                            }
                            else -> {
                                // Reached only when every check above passed. The request names
                                // the chosen option through card_id.
                                val params = TreeMap<String, Any>()
                                params["version_code"] = 5
                                params["card_id"] = selectedItem.id
                                params["withdraw_type"] = 2

                                val withdrawCall =
                                    RetrofitClient.apiService.withdraw(params)
                                withdrawCall.context = this@WithdrawFragment.context
                                // Success and failure are both handled by consumers that receive
                                // this fragment.
                                withdrawCall.successRelay =
                                    WithdrawSuccessConsumer(this@WithdrawFragment)
                                withdrawCall.errorRelay =
                                    WithdrawFailureConsumer(this@WithdrawFragment)

                                withdrawCall.execute()
                            }
                        }
                    }
                }
            }


        // Single selection: each item's flag is set true only when its id matches the tapped one,
        // and all others are cleared. The whole grid is then redrawn. Items sharing an id would
        // all be marked selected.
        adapter.callback = object : ClickListener<CashWithDrawConfigItem> {
            override fun onClick(item: CashWithDrawConfigItem) {
                adapter.items.forEach {
                    it.selected = it.id == item.id
                }
                adapter.notifyDataSetChanged()

                selectedItem = item
            }
        }

        // The config is fetched each time the view is created, after the click callback is in
        // place.
        loadCashConfig()

        val params = TreeMap<String, Any>()
        params["version_code"] = 5

        // The notice response goes to WithdrawNoticeConsumer, which is given this fragment.
        val noticeCall = RetrofitClient.apiService.getWithdrawNotice(params)
        noticeCall.successRelay =
            WithdrawNoticeConsumer(this)

        noticeCall.execute()
        // The card ad is placed into the adContainer view under the "CashOutCardAD" slot name.
        AdManager.showContainAd(
            requireView().findViewById<FrameLayout>(R.id.adContainer),
            "CashOutCardAD"
        )
    }

    /**
     * Fetches the withdraw config. On success it stores the config for the button checks and
     * replaces the grid's items with the non-null entries of its list. selectedItem is not touched
     * here.
     */
    fun loadCashConfig() {
        val params = TreeMap<String, Any>()
        params["version_code"] = 5

        val configCall = RetrofitClient.apiService.getWithdrawConfig(params)
        configCall.context = context
        configCall.successRelay =
            Consumer<Any> {
                val data: CashWithDrawConfig = it as CashWithDrawConfig

                this@WithdrawFragment.cashConfig = data

                adapter.apply {

                    items = data.list.filterNotNull()
                    notifyDataSetChanged()
                }
            }

        configCall.execute()
    }

    /**
     * The delayed action is posted on the withdraw button's view. When it runs, it checks that the
     * activity still exists, is not finishing, and that userVisibleHint is set before showing the
     * ad.
     */
    private fun showSplashAdDelayed() {
        requireView().findViewById<LinearLayout>(R.id.wxWithDrawButton).postDelayed({
            activity?.apply {
                if (!isFinishing && userVisibleHint) {
                    AdManager.showPatchAd("CashOutSplashAD", null)
                }
            }
        }, 1500)
    }

    companion object {
        const val DEFAULT_TOP_LEVEL = 0
    }

}
