/*
 * Turns a withdrawal notice payload into scrolling marquee pages on the withdraw screen. Each
 * non-null entry becomes a formatted line with the user's nickname and the amount in two-decimal
 * yuan, and the lines are grouped into pages for the fragment's marqueeView. The payload must be a
 * CashWithDrawNotice and marqueeView must be set before this runs, or the cast or the !! throws.
 */
package wallet.withdraw.ui

import com.solrarix.red.common.bean.CashWithDrawNotice
import com.solrarix.red.wallet.page.withdraw.WithdrawFragment
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import java.math.RoundingMode
import java.text.NumberFormat

class WithdrawNoticeConsumer(val fragment: WithdrawFragment) : Consumer<Any> {
    override fun accept(notice: Any) {
        val messages = (notice as CashWithDrawNotice).list.filterNotNull().map {
            fragment.getString(R.string.withdraw_notice_user_info, it.nick_name, NumberFormat.getInstance().apply {
                maximumFractionDigits = 2
                minimumFractionDigits = 2
                roundingMode = RoundingMode.FLOOR
                isGroupingUsed = false
            }.format(it.amount.toDouble() / 100))
        }
        val marqueeView = fragment.marqueeView!!

        // Joins the notices into marquee pages of up to three lines, a new page starting at every second notice
        val pages = ArrayList<String>()
        val size = messages.size
        // Up to three lines fit one page, so they are joined directly; an empty list yields a
        // single empty page.
        if (size <= 3) {
            var text = ""
            messages.map { text = text + it + "\n" }
            text = text.removeSuffix("\n")
            pages.add(text)
        } else {
            // Indices past the end wrap around, e.g. five lines give pages (0,1,2), (2,3,4) and
            // (4,0,1), so later pages repeat earlier lines.
            for (index in 0 until size step 2) {
                var text = if (index < size) messages[index] else messages[index % size]
                var secondIndex = index + 1
                if (secondIndex >= size) {
                    secondIndex %= size
                }
                val second = messages[secondIndex]
                var thirdIndex = index + 2
                if (thirdIndex >= size) {
                    thirdIndex %= size
                }
                val third = messages[thirdIndex]
                if (second.isNotEmpty()) {
                    text = text + "\n" + second
                }
                if (third.isNotEmpty()) {
                    text = text + "\n" + third
                }
                pages.add(text)
            }
        }
        marqueeView.startWithList(pages)
    }
}
