/*
 * Immutable record of one cash change: source, amount, remaining balance and creation time as
 * text.
 */
package com.solrarix.red.common.bean

data class CashLogItem(
    val source: String,
    val cash: Int,
    val remain_cash: Int,
    val create_time: String
)
