/*
 * Error relay for the rain flow that only re-enables the view; the cast throws on anything but
 * ApiException.
 */
package app.wallet.result.rain

import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.page.home.views.HomeRedWalletRainView
import io.reactivex.rxjava3.functions.Consumer

class RainErrorConsumer(val view: HomeRedWalletRainView) : Consumer<Any> {
    override fun accept(data: Any) {
        val e = data as ApiException
        view.setEnabled(true)
    }
}
