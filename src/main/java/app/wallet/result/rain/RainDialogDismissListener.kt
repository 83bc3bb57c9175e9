/*
 * Dismissing the reward result dialog also dismisses the view's rain dialog when one is set.
 */
package app.wallet.result.rain

import android.content.DialogInterface

class RainDialogDismissListener(val owner: RainRewardConsumer) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (owner.view.rainPacketDialog != null) {
            owner.view.rainPacketDialog!!.dismiss()
        }
    }
}
