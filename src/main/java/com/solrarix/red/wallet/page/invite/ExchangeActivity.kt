/*
 * Shows the invite rewards a user can redeem, in two three-column grids: one for level upgrades
 * and one for cash, both built from the same invite config response. loadInviteConfig fetches that
 * config and rebuilds both adapters and the usable invite count. The redeem button takes the
 * selected item, checks it against that count, and opens a confirm dialog built around it.
 * exchangeReward posts a redemption, then reloads the config and refreshes the profile. On an
 * error it may send a WeChat auth request through wxApi, which onCreate creates after the first
 * config load has started.
 */
package com.solrarix.red.wallet.page.invite

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import app.util.CashFormatter
import app.core.task.RetrofitClient
import app.core.base.wallet.widget.GridSpacingItemDecoration
import app.ui.dialog.ConfirmDialog
import app.invite.exchange.CardUpAction
import app.invite.exchange.CashAdapter
import app.invite.exchange.CashSelectHandler
import app.invite.exchange.CashUpAction
import app.invite.exchange.LevelAdapter
import app.invite.exchange.LevelSelectHandler
import app.user.profile.ProfileUpdateCallback
import com.solrarix.red.common.bean.InviteConfig
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.contant.InviteUpType
import com.solrarix.red.wallet.page.BaseActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList
import java.util.TreeMap

class ExchangeActivity : BaseActivity() {
    /**
     * Both adapters are replaced with new instances on every successful config load, so any
     * reference kept from before a reload points at an adapter that is no longer attached.
     */
    var levelAdapter: LevelAdapter? = null
    var cashAdapter: CashAdapter? = null
    /**
     * The redeem button checks this list for an item with is_selected == 1 before it checks
     * cashItems, so a level selection always takes priority.
     */
    var rewardConfigList: List<InviteConfigItem>? = null
    /**
     * Built in loadInviteConfig as new objects copied field by field from rewardConfigList, with
     * the last constructor argument set to 0. The cash grid's items are therefore separate objects
     * from the level grid's.
     */
    var cashItems: ArrayList<InviteConfigItem>? = null
    /**
     * Set from the config on each load and compared with an item's inviter_num before a dialog
     * opens. For example, 2 usable against inviter_num 3 shows the shortage toast. It starts at 0,
     * so before the first load any selected item needing at least one invite is refused.
     */
    var canUseTotalNum = 0
    var wxApi: IWXAPI? = null

    /**
     * rewardType is compared with InviteUpType.CARD and CASH values; the TreeMap keeps request
     * parameters ordered by key.
     */
    fun exchangeReward(item: InviteConfigItem, rewardType: Int) {
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["reward_id"] = item.id
        map["reward_type"] = rewardType
        val request = RetrofitClient.apiService.redeemInvite(map).apply {
                    context = this@ExchangeActivity
                    successRelay = Consumer<String> {
                        // A rewardType matching neither value shows no toast, but the config
                        // reload and profile refresh still run.
                        if (InviteUpType.CARD.value == rewardType) {
                            this@ExchangeActivity.showToast("恭喜！您的会员等级提升至${item.up_level}级")
                        } else if (InviteUpType.CASH.value == rewardType) {
                            this@ExchangeActivity.showToast("兑换成功！系统即将为您进行打款。")
                        }
                        // Refetches the config so both grids and the usable count reflect the
                        // server state after redemption.
                        loadInviteConfig()

                        val profileMap = TreeMap<String, Any>()
                        profileMap["version_code"] = 5
                        // This request sets no context, unlike the other calls here; its result
                        // goes to ProfileUpdateCallback.
                        RetrofitClient.apiService.getProfileData(profileMap).apply {
                                    successRelay = ProfileUpdateCallback
                                }.execute()
                    }
                    errorRelay = Consumer<ApiException> { apiException ->
                        // Code 9090 asks for a fresh WeChat authorization
                        if (apiException.code.equals(9090)) {
                            val req = SendAuth.Req()
                            // snsapi_userinfo asks for user info access; the state string comes
                            // back with the WeChat response so it can be matched to this request.
                            req.scope = "snsapi_userinfo"
                            req.state = "wechat_sdk_qhongbao"
                            wxApi?.sendReq(req)
                        }
                        // The server message is shown on every error, after the auth request when
                        // the code matches.
                        this@ExchangeActivity.showToast(apiException.msg)
                    }
                }
        request.execute()
    }

    /**
     * Sets no errorRelay, so on failure the grids and count keep whatever they last showed.
     */
    fun loadInviteConfig() {
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        RetrofitClient.apiService.getInviteConfig(map).apply {
                    context = this@ExchangeActivity
                    successRelay = Consumer<InviteConfig> { config ->
                        canUseTotalNum = config.can_use_total_num
                        rewardConfigList = config.reward_config_list
                        levelAdapter = LevelAdapter()
                        // The three-column layout manager is reassigned on every load.
                        findViewById<RecyclerView>(R.id.levelExchangeRecyclerView).layoutManager =
                                GridLayoutManager(this@ExchangeActivity, 3)
                        // Adds spacing only when the view has no decoration yet, so repeated loads
                        // do not stack gaps. The 3 matches the span count.
                        if (findViewById<RecyclerView>(R.id.levelExchangeRecyclerView).itemDecorationCount == 0) {
                            findViewById<RecyclerView>(R.id.levelExchangeRecyclerView)
                                    .addItemDecoration(GridSpacingItemDecoration(20, 3))
                        }
                        findViewById<RecyclerView>(R.id.levelExchangeRecyclerView).adapter = levelAdapter
                        // A null reward_config_list leaves the new level adapter without items.
                        rewardConfigList?.let {
                            levelAdapter!!.items = it
                            levelAdapter!!.notifyDataSetChanged()
                        }
                        levelAdapter?.listener = LevelSelectHandler(this@ExchangeActivity)
                        val list = config.reward_config_list
                        cashItems = ArrayList<InviteConfigItem>()
                        // A null list leaves cashItems empty, so the cash grid shows nothing.
                        list?.forEach {
                            cashItems?.add(InviteConfigItem(it.id, it.cash, it.up_level, it.inviter_num, it.cash_status, it.up_level_status, 0))
                        }

                        cashAdapter = CashAdapter()
                        findViewById<RecyclerView>(R.id.cashExchangeRecyclerView).layoutManager =
                                GridLayoutManager(this@ExchangeActivity, 3)
                        if (findViewById<RecyclerView>(R.id.cashExchangeRecyclerView).itemDecorationCount == 0) {
                            findViewById<RecyclerView>(R.id.cashExchangeRecyclerView)
                                    .addItemDecoration(GridSpacingItemDecoration(20, 3))
                        }
                        findViewById<RecyclerView>(R.id.cashExchangeRecyclerView).adapter = cashAdapter
                        cashAdapter!!.items = cashItems
                        cashAdapter!!.notifyDataSetChanged()
                        cashAdapter?.listener = CashSelectHandler(this@ExchangeActivity)

                        findViewById<TextView>(R.id.exchangeUserCountView).text = canUseTotalNum.toString()
                    }
                }.execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        // The layout comes from com.qgame.qhongbao.R, while the view ids use this module's R.
        setContentView(com.qgame.qhongbao.R.layout.activity_exchange)

        findViewById<ImageView>(R.id.backIcon).bindClick {
            onBackPressed()
        }

        findViewById<ImageButton>(R.id.inviteRewardButton).bindClick {
            // When a level item is selected, the handler returns after the count check even if the
            // exchange is refused, so the cash list is never consulted.
            var selectedItem = rewardConfigList?.firstOrNull {
                it.is_selected == 1
            }
            if (null != selectedItem) {
                if (canUseTotalNum < selectedItem.inviter_num) {
                    this@ExchangeActivity.showToast("抱歉，您的可兑换邀请人数不足")
                } else {
                    val confirm = ConfirmDialog(this@ExchangeActivity,
                            getString(com.qgame.qhongbao.R.string.exchange_level_content, selectedItem.up_level, selectedItem.up_level),
                            "确认升级",
                    CardUpAction(selectedItem, this@ExchangeActivity, selectedItem))
                    confirm.show()
                }
                return@bindClick
            }
            selectedItem = cashItems?.firstOrNull {
                it.is_selected == 1
            }
            if (null != selectedItem) {
                if (canUseTotalNum < selectedItem.inviter_num) {
                    this@ExchangeActivity.showToast("抱歉，您的可兑换邀请人数不足")
                } else {
                    val confirm = ConfirmDialog(this@ExchangeActivity,
                            getString(com.qgame.qhongbao.R.string.exchange_cash_content, CashFormatter.formatCash(selectedItem.cash, 2)),
                            "确认兑换",
                            CashUpAction(selectedItem, this@ExchangeActivity, selectedItem))
                    confirm.show()
                }
            }
        }
        // The config load starts before wxApi exists; wxApi is only read inside exchangeReward's
        // error handler.
        loadInviteConfig()
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }
}
