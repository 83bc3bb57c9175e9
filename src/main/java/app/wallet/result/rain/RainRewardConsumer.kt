/*
 * Handles the rain reward. It shows add_cash in a result dialog and stores the returned cash. When
 * upgrade is set, it also toasts the new level.
 */
package app.wallet.result.rain

import app.util.UiUtils.showToast
import app.ui.dialog.RedPacketOpenResultDialog
import app.user.profile.ProfileUpdater
import com.solrarix.red.common.bean.RainReward
import com.solrarix.red.wallet.page.home.views.HomeRedWalletRainView
import io.reactivex.rxjava3.functions.Consumer

class RainRewardConsumer(val view: HomeRedWalletRainView) : Consumer<Any> {
    override fun accept(data: Any) {
        val response = data as RainReward

        val resultDialog = RedPacketOpenResultDialog(view.getContext(), "红包雨红包", response.add_cash);
        // The listener reaches the view through this consumer, so the rain dialog is closed here
        // only once the result dialog is dismissed.
        resultDialog.setOnDismissListener(RainDialogDismissListener(this));
        resultDialog.show();

        ProfileUpdater.updateUserField(response.cash)

        if (response.upgrade) {
            view.context.showToast("恭喜！您的会员等级提升至${response.level}级", 0, 2)
            ProfileUpdater.updateUserField(0)
        }
    }
}
