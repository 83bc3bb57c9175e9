/*
 * Receives the fetched wheel configuration, stores it and its remaining spin count on the dialog,
 * then redraws the dialog.
 */
package app.ui.wheel

import com.solrarix.red.common.bean.WheelConfig
import io.reactivex.rxjava3.functions.Consumer

class WheelConfigConsumer(private val dialog: WheelDialog) : Consumer<WheelConfig> {
    override fun accept(t: WheelConfig) {
        dialog.config = t
        dialog.remainTimes = t.remain_times
        dialog.updateViews()
    }
}
