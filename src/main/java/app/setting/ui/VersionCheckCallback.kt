/*
 * Handles the version check result. A failure toasts its message, a result that is not new or has
 * no info toasts the up-to-date notice, and a new version is passed to RequestHelper. Every
 * outcome clears activity.hasLoaded.
 */
package app.setting.ui

import app.core.AppContext
import app.core.callback.RequestHelper
import app.core.callback.ResultCallback
import app.core.callback.ResultData
import app.util.UiUtils.showToast
import com.solrarix.red.wallet.page.setting.SettingActivity

/** The settings version row's upgrade check result; app.core.update.UpdateCallback hands it on. */
internal class VersionCheckCallback(private val activity: SettingActivity) : ResultCallback {

    override fun onFail(code: Int, msg: String?, obj: Any?) {
        AppContext.application.showToast(msg)
        activity.hasLoaded = false
    }

    override fun onSuccess(isNew: Boolean, info: ResultData?) {
        if (info == null || !isNew) {
            AppContext.application.showToast("已经是最新版本")
        } else {
            RequestHelper.getInstance().handleResult(activity, info, null, null)
        }
        activity.hasLoaded = false
    }
}
