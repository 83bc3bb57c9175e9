/*
 * Applies loaded withdrawal records to the record screen: a null or empty list makes the no-record
 * text visible and leaves the adapter alone, otherwise the list replaces the adapter's items and
 * the whole list is redrawn.
 */
package wallet.withdraw.ui

import android.view.View
import android.widget.TextView
import com.solrarix.red.common.bean.CashWithDrawRecords
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.withdraw.WithdrawRecordActivity
import io.reactivex.rxjava3.functions.Consumer

class WithdrawRecordsConsumer(val activity: WithdrawRecordActivity) : Consumer<Any> {
    override fun accept(data: Any) {
        val result = data as CashWithDrawRecords
        if (result.list == null || result.list!!.isEmpty()) {
            activity.findViewById<TextView>(R.id.noRecordView).visibility = View.VISIBLE
        } else {
            val adapter = activity.adapter
            adapter.items = result.list
            adapter.notifyDataSetChanged()
        }
    }
}
