/*
 * Maps each of the upgrade component's three outcomes (an update, no update, or an error) onto a
 * single ResultCallback call.
 */
package app.core.update

import app.core.callback.ResultCallback
import app.core.callback.ResultData
import com.brinotia.component.upgrade.AppUpgradeCallback
import com.brinotia.component.upgrade.AppUpgradeResult

/** Hands AppUpgrade's answer on as a [ResultCallback] result: success true only with an update. */
class UpdateCallback(val manager: UpdateManager, private val callback: ResultCallback) : AppUpgradeCallback {

    override fun onUpgrade(isForce: Boolean, upgradeInfo: AppUpgradeResult.UpgradeInfo?) {
        // If upgradeInfo is null, success is false and the data is null even when isForce is true,
        // so the force flag is lost in that case.
        callback.onSuccess(upgradeInfo != null, upgradeInfo?.let { ResultData(isForce, it) })
    }

    override fun onNoUpgrade() {
        callback.onSuccess(false, null)
    }

    override fun onError(e: Throwable) {
        // Every error reports the fixed code -1, and e.message may be null.
        callback.onFail(-1, e.message, e)
    }
}
