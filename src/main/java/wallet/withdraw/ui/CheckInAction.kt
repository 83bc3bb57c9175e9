package wallet.withdraw.ui

import android.content.Context
import android.content.Intent
import app.ui.dialog.DefaultActionListener
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity

/**
 * Opens the make-money screen, where the check-in is, from the dialog action; the same screen as
 * GrabRedEnvelopeAction.
 */
class CheckInAction(val context: Context) : DefaultActionListener() {
    override fun onAction() {
        context.startActivity(Intent(context, GrabRedEnvelopeActivity::class.java))
    }
}
