package wallet.withdraw.ui

import android.content.Context
import android.content.Intent
import app.ui.dialog.DefaultActionListener
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity

/**
 * Opens the same screen as GrabRedEnvelopeAction.
 */
class GrabRedEnvelopeCopyAction(val context: Context) : DefaultActionListener() {
    override fun onAction() {
        context.startActivity(Intent(context, GrabRedEnvelopeActivity::class.java))
    }
}
