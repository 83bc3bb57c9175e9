/*
 * Holds a non-null list of withdrawal notice items, any of which may be null.
 */
package com.solrarix.red.common.bean

data class CashWithDrawNotice(
    val list: List<CashWithDrawNoticeItem?>
)
