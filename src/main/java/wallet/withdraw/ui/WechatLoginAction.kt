/*
 * Dialog action that starts a WeChat authorization request asking for the user-info scope, sent
 * through the fragment's WeChat API; if that API is null nothing is sent.
 */
package wallet.withdraw.ui

import app.ui.dialog.DefaultActionListener
import com.solrarix.red.common.bean.CashWithDrawConfigItem
import com.solrarix.red.wallet.page.withdraw.WithdrawFragment
import com.tencent.mm.opensdk.modelmsg.SendAuth

class WechatLoginAction(item: CashWithDrawConfigItem, currentCash: Int, val fragment: WithdrawFragment) : DefaultActionListener() {
    override fun onAction() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_qhongbao"
        fragment.wxApi?.sendReq(req)
    }
}
