/*
 * Wraps withdrawal record items; the list itself may be null but its entries may not.
 */
package com.solrarix.red.common.bean

data class CashWithDrawRecords(
    val list: List<CashWithDrawRecordItem>?
)
