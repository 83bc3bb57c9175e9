/*
 * Home-screen button for the red packet rain. A tap records a tracking event, disables the button
 * and requests the rain config from the server. The result goes to RainConfigConsumer or
 * RainErrorConsumer, and both of them receive this view.
 */
package com.solrarix.red.wallet.page.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.core.task.RetrofitClient
import app.wallet.result.rain.RainConfigConsumer
import app.wallet.result.rain.RainErrorConsumer
import app.redpacket.rain.RedPacketDialog
import app.track.Tracker
import app.util.UiUtils.bindClick
import java.util.TreeMap

/**
 * 首页红包雨按钮
 */
class HomeRedWalletRainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val defaultValue = 0
    }

    var rainPacketDialog:RedPacketDialog? = null
    
    init {
        LayoutInflater.from(context)
            .inflate(com.qgame.qhongbao.R.layout.view_button_home_rain, this, true)
        bindClick<HomeRedWalletRainView>({
            val actionEvent = Tracker.ActionEvent()
            actionEvent.eventName = "pu_hongbao_rain_click"
            actionEvent.platform = "android"
            actionEvent.module = "GroupPage"
            actionEvent.pageName = "GroupPage"
            actionEvent.actionName = "tap"
            actionEvent.extendInfo = null
            actionEvent.send()
            // Disabling the view before the request stops repeated taps from starting overlapping
            // requests while one is in flight; nothing in this class sets it back to enabled.
            isEnabled = false
            val view = this
            val params = TreeMap<String, Any>()
            params["version_code"] = 5
            val request = RetrofitClient.apiService.getRainConfig(params)
            // This request is given the view's context, unlike the online config request, which
            // sets none.
            request.context = view.context
            request.successRelay = RainConfigConsumer(view)
            request.errorRelay = RainErrorConsumer(view)
            request.execute()
        })
    }


}
