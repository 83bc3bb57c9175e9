package com.qgame.qhongbao.wxapi

import android.app.Activity
import android.os.Bundle
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdater
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

/**
 * The entry the WeChat SDK opens with WeChat's answer (<applicationId>.wxapi.WXEntryActivity). A granted
 * SendAuth hands its code to user/wechat/login, and the profile is then reloaded so the bound WeChat shows.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) return
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        params["code"] = resp.code
        RetrofitClient.apiService.wechatLogin(params).apply {
            successRelay = Consumer { ProfileUpdater.updateUserField(0) }
        }.execute()
    }
}
