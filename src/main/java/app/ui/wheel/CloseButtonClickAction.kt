/*
 * Click handler for the wheel dialog's close button; it dismisses the dialog.
 */
package app.ui.wheel

import android.widget.ImageButton

class CloseButtonClickAction(private val dialog: WheelDialog) : (ImageButton) -> Unit {
    override fun invoke(v: ImageButton) {
        dialog.dismiss()
    }
}
