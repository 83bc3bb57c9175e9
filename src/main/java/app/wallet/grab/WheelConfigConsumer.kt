/*
 * Stores a received wheel configuration on the fragment. If the fragment still has a context, it
 * then opens a WheelDialog built from that stored field.
 */
package app.wallet.grab

import com.solrarix.red.common.bean.WheelConfig
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeFragment
import app.ui.wheel.WheelDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 转扭蛋机-展示配置
 */
class WheelConfigConsumer<T : Any>(private val fragment: GrabRedEnvelopeFragment) : Consumer<T> {
    override fun accept(t: T) {
        // Any type other than WheelConfig makes this cast throw ClassCastException.
        fragment.wheelConfig = t as WheelConfig
        fragment.context?.let {
            WheelDialog(it, fragment.wheelConfig).show()
        }
    }
}
