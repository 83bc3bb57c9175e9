/*
 * Handles the online reward response. It stores the returned cash, reloads the view's watch-ad
 * config and shows add_cash in a result dialog. When upgrade is set, it also toasts the new level.
 */
package app.wallet.result.rain

import app.util.UiUtils.showToast
import app.user.profile.ProfileUpdater
import app.ui.dialog.RedPacketOpenResultDialog
import com.solrarix.red.common.bean.WatchAdRewardData
import com.solrarix.red.wallet.page.home.views.HomeOnlineRedWalletView
import io.reactivex.rxjava3.functions.Consumer

class OnlineRewardConsumer(val view: HomeOnlineRedWalletView) : Consumer<Any> {
    override fun accept(data: Any) {
        // This cast throws if the relay delivers anything other than WatchAdRewardData.
        val response = data as WatchAdRewardData

        ProfileUpdater.updateUserField(response.cash)

        view.loadWatchAdConfig()

        // 显示领取金额对话框
        RedPacketOpenResultDialog(view.getContext(), "在线红包", response.add_cash).show()
        if (response.upgrade) {
            view.context.showToast("恭喜！您的会员等级提升至${response.level}级", 0, 2)
            ProfileUpdater.updateUserField(0)
        }
    }
}
