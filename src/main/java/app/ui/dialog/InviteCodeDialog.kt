/*
 * Collects an invite code, checks its shape locally and passes a well-formed code to the
 * callback's validateSource. The confirm button never closes the dialog itself; only cancel, back
 * or an outside tap do.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast

class InviteCodeDialog(context: Context, themeResId: Int = R.style.MyDialog)
    : Dialog(context, themeResId) {

    var callback: DefaultActionListener? = null

    init {
        /* dialog */
        setCancelable(true)

        setContentView(R.layout.dialog_input_invite_code)

        /* actions */
        findViewById<Button>(id.cancelButton).bindClick {
           cancel()
        }
        findViewById<Button>(id.confirmButton).bindClick {
            val inviteCode = findViewById<EditText>(id.edtCodeView).text.toString()
            // matches() requires the whole text to fit: exactly six ASCII letters or digits. So
            // "ab12CD" passes, while "ab12C" or "ab12C!" shows the toast.
            if (!"[A-Za-z0-9]{6}".toRegex().matches(inviteCode)) {
                context.showToast("请您输入正确的邀请码")
            } else {
                // With no callback set, a valid code does nothing.
                callback?.validateSource(inviteCode)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
