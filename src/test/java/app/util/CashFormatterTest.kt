/*
 * Checks that CashFormatter writes seconds as hours, minutes and seconds with zero parts dropped
 * (3660 gives hours and minutes only, 0 an empty string) and writes fen as two-decimal yuan (5
 * gives 0.05).
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class CashFormatterTest {

    @Test
    fun durationsOnTheHourAndMinuteBoundsCarryOver() {
        assertEquals("1小时", CashFormatter.formatDuration(3600))
        assertEquals("1小时1分", CashFormatter.formatDuration(3660))
        assertEquals("1小时2分5秒", CashFormatter.formatDuration(3725))
        assertEquals("1分", CashFormatter.formatDuration(60))
        assertEquals("", CashFormatter.formatDuration(0))
    }

    @Test
    fun cashInFenIsFlooredToTwoDecimals() {
        assertEquals("12.99", CashFormatter.formatCash(1299, 2))
        assertEquals("0.05", CashFormatter.formatCash(5, 2))
    }
}
