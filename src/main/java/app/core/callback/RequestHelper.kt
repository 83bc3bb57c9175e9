package app.core.callback

import android.app.Activity
import app.core.update.UpdateManager

/**
 * Hands a found new version to the update dialog.
 */
class RequestHelper private constructor() {
    fun handleResult(activity: Activity, data: ResultData, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) {
        val info = data.upgradeInfo ?: return
        UpdateManager.getInstance().showUpdateDialog(activity, info, data.isForce)
    }

    companion object {
        private val INSTANCE = RequestHelper()

        @JvmStatic
        fun getInstance(): RequestHelper = INSTANCE
    }
}
