package app.setting.ui

import app.core.AppContext
import app.update.UpdateCheckListener
import app.update.UpdateInfo
import app.update.UpdateManager
import app.util.AdReporter.showToast
import com.solrarix.red.wallet.page.setting.SettingActivity

internal class UpdateCallback(private val activity: SettingActivity) : UpdateCheckListener {

    override fun onCheckFailed(code: Int, msg: String, obj: Any?) {
        AppContext.application.showToast(msg)
        // Both failure and result clear hasLoaded, so the flag never stays set after a check ends.
        activity.hasLoaded = false
    }

    override fun onCheckResult(isNew: Boolean, info: UpdateInfo?) {
        // A null info counts as up to date even when isNew is true.
        if (info == null || !isNew) {
            AppContext.application.showToast("已经是最新版本")
        } else {
            UpdateManager.getInstance().showUpdateDialog(activity, info, null, null)
        }
        activity.hasLoaded = false
    }
}
