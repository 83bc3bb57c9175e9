/*
 * Click handler object for an ImageButton that dismisses the given RedWalletUngetDialog.
 */
package app.ui.dialog

import android.widget.ImageButton

class ResultDismissAction(private val dialog: RedWalletUngetDialog) : (ImageButton) -> Unit {

    override fun invoke(view: ImageButton) {
        dialog.dismiss()
    }
}
