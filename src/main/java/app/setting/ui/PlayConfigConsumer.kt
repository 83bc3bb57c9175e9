/*
 * Receives PlayData and, when both its config and the activity's adapter are non-null, replaces
 * the adapter's items with that config and refreshes the whole list. Otherwise it does nothing.
 */
package app.setting.ui

import com.solrarix.red.common.bean.PlayData
import com.solrarix.red.wallet.page.setting.PlayStrategyActivity
import io.reactivex.rxjava3.functions.Consumer

internal class PlayConfigConsumer(private val activity: PlayStrategyActivity) : Consumer<PlayData> {
    @Throws(Exception::class)
    override fun accept(playData: PlayData) {
        val config = playData.config
        if (config != null) {
            val adapter = activity.adapter
            if (adapter != null) {
                adapter.items = config
                adapter.notifyDataSetChanged()
            }
        }
    }
}
