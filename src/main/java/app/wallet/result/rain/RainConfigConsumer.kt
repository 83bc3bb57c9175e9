/*
 * Checks the fetched rain config. With no remaining plays, it re-enables the view and toasts that
 * today's tries are used up. Otherwise it shows the rain video ad, whose close listener starts the
 * rain.
 */
package app.wallet.result.rain

import app.util.UiUtils.showToast
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.RainConfig
import com.solrarix.red.wallet.page.home.views.HomeRedWalletRainView
import io.reactivex.rxjava3.functions.Consumer

class RainConfigConsumer(val view: HomeRedWalletRainView) : Consumer<Any> {
    override fun accept(data: Any) {
        val response = data as RainConfig
        if (response.rain_remain_times <= 0) {
            view.setEnabled(true)
            view.context.showToast("今日次数已用完，明天继续~", 0, 2)
            return
        }
        AdManager.showAdVideoAd("HongbaoRainVideoAD", RainAdCloseListener(this, response))
    }
}
