/*
 * Runnable that shows the patch ad under the "HongbaoSplashAD" key, but only while the result
 * activity is not finishing.
 */
package app.home.callbacks

import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.wallet.page.home.WalletResultActivity

class SplashAdRunnable(val activity: WalletResultActivity) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            AdManager.showPatchAd("HongbaoSplashAD", null)
        }
    }
}
