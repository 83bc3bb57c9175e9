/*
 * Wraps cash log items; both the list and each entry may be null, so readers must check.
 */
package com.solrarix.red.common.bean

data class CashLogListData(
    val list: List<CashLogItem?>?
)
