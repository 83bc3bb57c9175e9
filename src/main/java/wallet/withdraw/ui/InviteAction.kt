/*
 * Dialog action that opens InviteActivity from the held context when onAction fires, with no
 * extras on the intent.
 */
package wallet.withdraw.ui

import android.content.Context
import android.content.Intent
import app.ui.dialog.DefaultActionListener
import com.solrarix.red.wallet.page.invite.InviteActivity

class InviteAction(val context: Context) : DefaultActionListener() {
    override fun onAction() {
        context.startActivity(Intent(context, InviteActivity::class.java))
    }
}
