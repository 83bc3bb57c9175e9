/*
 * Handles a tap on a cash tile. It marks the cash item with the tapped id as selected and the
 * others as unselected, then clears every level selection. With unique ids, only one tile across
 * both lists is selected, and both adapters are fully redrawn.
 */
package app.invite.exchange

import app.home.callbacks.ClickListener
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.wallet.page.invite.ExchangeActivity

class CashSelectHandler constructor(
    private val activity: ExchangeActivity
) : ClickListener<Any?> {

    override fun onClick(value: Any?) {
        // value must be an InviteConfigItem; null or any other type fails the cast.
        val configItem = value as InviteConfigItem
        activity.cashAdapter?.apply {
            items?.forEach {
                it.is_selected = if (it.id == configItem.id) 1 else 0
            }
            notifyDataSetChanged()
        }
        activity.levelAdapter?.apply {
            items?.forEach {
                it.is_selected = 0
            }
            notifyDataSetChanged()
        }
    }
}
