/*
 * Turns a ClickListener plus one HeartBeatWrapper into a view click callback that passes that item
 * on.
 */
package app.home.callbacks

import android.view.View
import app.wallet.result.heartbeat.HeartBeatWrapper

class TextItemClick(
    private val clickListener: ClickListener<HeartBeatWrapper>,
    private val item: HeartBeatWrapper
) : (View) -> Unit {

    override fun invoke(it: View) {
        clickListener.onClick(item)
    }
}
