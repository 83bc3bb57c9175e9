/*
 * Turns integer amounts into display strings. formatCash divides by 100, shows a fixed number of
 * decimals and rounds down with FLOOR. formatCashWan switches to a divisor of 1,000,000 and
 * appends 万 above that value. formatDuration writes seconds as hour, minute and second parts,
 * leaving out any part that is zero.
 */
package app.util

import java.math.RoundingMode

object CashFormatter {

    fun formatCash(cash: Int, digits: Int): String = formatCashWithDivisor(cash, digits, 100.0)

    fun formatCashWithDivisor(cash: Int, digits: Int, divisor: Double): String = AppUtils.formatNumber(AppUtils.newNumberFormat("nf", digits, digits), RoundingMode.FLOOR, false, cash * 1.0 / divisor)

    fun formatCashWan(cash: Int): String {
        // The test is strictly greater. Exactly 1,000,000 uses divisor 100, while 2,500,000
        // becomes 2.50 with 万.
        return if (cash > 1000000) {
            AppUtils.concatStrings(formatCashWithDivisor(cash, 2, 1000000.0), "万")
        } else {
            formatCashWithDivisor(cash, 2, 100.0)
        }
    }

    /**
     * For example, 3725 gives 1小时2分5秒, 3605 gives 1小时5秒 and 90 gives 1分30秒. Zero or negative input
     * gives an empty string.
     */
    fun formatDuration(seconds: Int): String {
        var hours = 0
        var minutes = 0
        // This remainder is reused by the hours branch; the else branch overwrites it.
        var others = seconds % 3600
        when {
            seconds >= 3600 -> {
                hours = seconds / 3600
                if (others != 0) {
                    //大于1分钟
                    if (others >= 60) {
                        minutes = others / 60
                        others = others % 60
                    }
                }
            }
            else -> {
                minutes = seconds / 60
                others = seconds % 60
            }
        }
        var result = ""
        if (hours > 0) {
            result = AppUtils.concatStrings(hours.toString(), "小时")
        }
        if (minutes > 0) {
            result = AppUtils.newBuilder(result).append("${minutes}分").toString()
        }
        if (others > 0) {
            result = AppUtils.newBuilder(result).append("${others}秒").toString()
        }
        return result
    }
}
