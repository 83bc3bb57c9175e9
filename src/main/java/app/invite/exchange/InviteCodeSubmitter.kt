/*
 * Sends an entered invite code to the server, wiring the request to the success and error
 * callbacks before executing it.
 */
package app.invite.exchange

import app.core.task.RetrofitClient
import app.ui.dialog.DefaultActionListener
import app.ui.dialog.InviteCodeDialog
import com.solrarix.red.wallet.page.invite.InviteActivity
import java.util.TreeMap

class InviteCodeSubmitter constructor(
    private val activity: InviteActivity,
    private val dialog: InviteCodeDialog
) : DefaultActionListener() {

    override fun validateSource(source: String) {
        // The dialog is dismissed only through the success callback; on error it stays open while
        // the message is toasted.
        val onDone: () -> Unit = {
            dialog.dismiss()
        }

        // TreeMap keeps the parameter keys sorted, so code comes before version_code.
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        params["code"] = source
        val request = RetrofitClient.apiService.getInviteCode(params)
        request.context = activity
        request.successRelay = InviteCodeSuccessCallback(activity, onDone)
        request.errorRelay = InviteCodeErrorCallback(activity)
        request.execute()
    }
}
