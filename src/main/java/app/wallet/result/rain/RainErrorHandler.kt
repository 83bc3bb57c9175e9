/*
 * Handles a failed rain reward request. It toasts the ApiException message and dismisses the
 * view's rain dialog if one exists.
 */
package app.wallet.result.rain

import app.util.UiUtils.showToast
import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.page.home.views.HomeRedWalletRainView
import io.reactivex.rxjava3.functions.Consumer

class RainErrorHandler(val view: HomeRedWalletRainView) : Consumer<Any> {
    override fun accept(data: Any) {
        val e = data as ApiException
        view.context.showToast(e.getMsg(), 0, 2)
        if (view.rainPacketDialog != null) {
            view.rainPacketDialog!!.dismiss()
        }
    }
}
