/*
 * Pairs an integer amount with the nick_name string of one withdrawal notice.
 */
package com.solrarix.red.common.bean

data class CashWithDrawNoticeItem(
    val amount: Int,
    val nick_name: String
)
