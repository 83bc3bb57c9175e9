package app.core.update

import app.core.callback.ResultCallback
import app.core.callback.ResultData
import com.brinotia.component.upgrade.AppUpgradeCallback
import com.brinotia.component.upgrade.AppUpgradeResult

/**
 * Turns AppUpgrade's answer into the ResultCallback form: a new version, none, or the error.
 */
class UpdateCallback(private val manager: UpdateManager, private val callback: ResultCallback) : AppUpgradeCallback {
    override fun onUpgrade(isForce: Boolean, upgradeInfo: AppUpgradeResult.UpgradeInfo?) {
        manager.latest = upgradeInfo
        callback.onSuccess(true, ResultData(isForce, upgradeInfo))
    }

    override fun onNoUpgrade() {
        callback.onSuccess(false, null)
    }

    override fun onError(throwable: Throwable) {
        callback.onFail(-1, throwable.message, throwable)
    }
}
