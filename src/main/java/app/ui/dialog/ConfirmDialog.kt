/*
 * Confirmation popup that renders HTML content, labels one button and runs the supplied listener
 * when that button is pressed. The close button and the back key only close the dialog, so they
 * never run the listener.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ImageButton
import android.widget.TextView
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick

class ConfirmDialog(context: Context, content: String, buttonDesc: String, onClickAction: ActionListener, themeResId: Int = R.style.MyDialog)
    : Dialog(context, themeResId) {

    init {
        /* dialog */
        setCancelable(true)

        setContentView(R.layout.dialog_common_layout)

        /* content */
        findViewById<TextView>(id.contentView).text = Html.fromHtml(content)

        /* desc */
        findViewById<TextView>(id.confirmButton).text = buttonDesc

        /* actions */
        findViewById<TextView>(id.confirmButton).bindClick {
            onClickAction.onAction()
            dismiss()
        }
        findViewById<ImageButton>(id.closeButton).bindClick {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
