package app.invite.exchange

import app.ui.dialog.DefaultActionListener
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.wallet.contant.InviteUpType
import com.solrarix.red.wallet.page.invite.ExchangeActivity

/**
 * When onAction fires, passes the held config item and the CASH up-type value to
 * ExchangeActivity.exchangeReward; nothing else is done.
 */
class CashUpAction constructor(
    private val configItem: InviteConfigItem,
    private val activity: ExchangeActivity,
    extraItem: InviteConfigItem?
) : DefaultActionListener() {

    override fun onAction() {
        activity.exchangeReward(configItem, InviteUpType.CASH.value)
    }
}
