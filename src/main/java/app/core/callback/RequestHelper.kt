package app.core.callback

import android.app.Activity
import android.content.DialogInterface
import app.core.update.UpdateManager
import app.ui.dialog.ActionListener
import app.ui.dialog.ConfirmDialog

/** Offers an available update in a dialog; its button downloads and installs it. */
class RequestHelper private constructor() {

    /**
     * Shows the update dialog for [data]. [onConfirm] runs when the user takes the update,
     * [onDismiss] when the dialog closes. A forced update can't be dismissed by back or outside taps.
     */
    fun handleResult(activity: Activity, data: ResultData, onConfirm: Runnable?, onDismiss: DialogInterface.OnDismissListener?) {
        val info = data.upgradeInfo
        val content = "发现新版本 ${info.version}<br/>${info.updateMessage ?: ""}"
        val dialog = ConfirmDialog(activity, content, "立即更新", object : ActionListener {
            override fun onAction() {
                onConfirm?.run()
                UpdateManager.getInstance().download(activity, data)
            }
        })
        dialog.setCancelable(!data.isForce)
        dialog.setOnDismissListener(onDismiss)
        dialog.show()
    }

    companion object {
        private val INSTANCE = RequestHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
