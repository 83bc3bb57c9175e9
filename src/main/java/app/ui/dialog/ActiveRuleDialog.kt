/*
 * Shows a cancelable rule text with a close button. The constructor does all the setup, so the
 * dialog is ready to show once it is built.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick

class ActiveRuleDialog(context: Context, ruleDesc: String, themeResId: Int = R.style.MyDialog)
    : Dialog(context, themeResId) {

    init {
       /* dialog */
       setCancelable(true)

       setContentView(R.layout.dialog_active_rule)

       /* actions */
        findViewById<ImageButton>(id.closeButton).bindClick {
            // This uses cancel() rather than dismiss(), so any cancel listener fires, just as it
            // would for a back press or an outside tap.
            cancel()
        }

        /* rule */
        findViewById<TextView>(id.ruleTextView).text = ruleDesc
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
