/*
 * Handles a failed withdrawal request: it first records a cash-out tap event tagged with way fail,
 * then shows the error's message as a toast, skipping the toast when the fragment has no context.
 */
package wallet.withdraw.ui

import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.page.withdraw.WithdrawFragment
import app.track.Tracker
import app.util.UiUtils.showToast
import io.reactivex.rxjava3.functions.Consumer

class WithdrawFailureConsumer(val fragment: WithdrawFragment) : Consumer<ApiException> {
    override fun accept(apiException: ApiException) {
        Tracker.ActionEvent().apply { eventName = "pu_cash_out_click"; platform = "android"; pageName = "CashOutPage"; module = "CashOutPage"; actionName = "tap"; extendInfo = hashMapOf<String, Any>("way" to "fail") }.send()
        fragment.context?.showToast(apiException.msg)
    }
}
