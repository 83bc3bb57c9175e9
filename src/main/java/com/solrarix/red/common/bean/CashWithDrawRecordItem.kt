/*
 * One withdrawal record: amount, unit text, integer type and status codes, and creation time text.
 */
package com.solrarix.red.common.bean

data class CashWithDrawRecordItem(
    val amount: Int,
    val unit: String,
    val withdraw_type: Int,
    val status: Int,
    val create_time: String
)
