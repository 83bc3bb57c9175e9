/*
 * Dialog action that opens UpgradeActivity from the held context when onAction fires, passing no
 * extras.
 */
package wallet.withdraw.ui

import android.content.Context
import android.content.Intent
import app.ui.dialog.DefaultActionListener
import com.solrarix.red.wallet.page.level.UpgradeActivity

class UpgradeAction(val context: Context) : DefaultActionListener() {
    override fun onAction() {
        context.startActivity(Intent(context, UpgradeActivity::class.java))
    }
}
