/*
 * Passes its bound withdrawal option to the callback when invoked as a view click; a null callback
 * makes it do nothing.
 */
package wallet.withdraw.ui

import android.view.View
import app.home.callbacks.ClickListener
import com.solrarix.red.common.bean.CashWithDrawConfigItem

class CashItemClickListener(val callback: ClickListener<CashWithDrawConfigItem>?, val item: CashWithDrawConfigItem) : (View) -> Unit {
    override fun invoke(it: View) {
        callback?.onClick(item)
    }
}
