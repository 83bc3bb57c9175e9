/*
 * Dialog action that starts GrabRedEnvelopeActivity from the given context when the dialog's
 * action fires; it keeps no other state.
 */
package wallet.withdraw.ui

import android.content.Context
import android.content.Intent
import app.ui.dialog.DefaultActionListener
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity

class GrabRedEnvelopeAction(val context: Context) : DefaultActionListener() {
    override fun onAction() {
        context.startActivity(Intent(context, GrabRedEnvelopeActivity::class.java))
    }
}
