/*
 * Result popup showing a packet type name and an amount given in cents. Both the close icon and
 * the confirm button only dismiss it.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import app.util.AppUtils
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick
import java.math.RoundingMode

class RedPacketOpenResultDialog(context: Context, typeName: String, amountInCents: Int, subTitle: String = "", themeResId: Int = R.style.MyDialog)
    : Dialog(context, themeResId) {

    init {
        /* dialog */
        setCancelable(true)

        setContentView(R.layout.dialog_red_wallet_open_result)

        /* close */
        findViewById<ImageButton>(id.closeButton).bindClick {
            dismiss()
        }

        // Confirm has no action of its own; like the close icon, it just dismisses the dialog.
        findViewById<TextView>(id.confirmButton).bindClick {
            dismiss()
        }

        /* red wallet */
        findViewById<TextView>(id.redWalletTypeNameView).text = typeName

        findViewById<TextView>(id.cashTextView).also {
            // The cents value is divided by 100 before it goes to formatNumber with FLOOR
            // rounding, so 250 becomes 2.5.
            it.text = AppUtils.formatNumber(
                AppUtils.newNumberFormat("nf", 2, 2),
                RoundingMode.FLOOR,
                false,
                amountInCents * 1.0 / 100
            )
        }
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
