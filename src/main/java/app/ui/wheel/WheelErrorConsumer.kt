/*
 * Handles a failed spin request by enabling the start button that StartButtonClickAction disabled,
 * so the user can spin again.
 */
package app.ui.wheel

import android.widget.LinearLayout
import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.R
import io.reactivex.rxjava3.functions.Consumer

class WheelErrorConsumer(private val dialog: WheelDialog) : Consumer<ApiException> {
    override fun accept(t: ApiException) {
        dialog.findViewById<LinearLayout>(R.id.startButton).isEnabled = true
    }
}
