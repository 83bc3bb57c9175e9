/*
 * One check-in entry: is_sign stored as an Int, plus integer reward and day values.
 */
package com.solrarix.red.common.bean

data class CheckInConfigItem(
    val is_sign: Int,
    val reward: Int,
    val day: Int
)
