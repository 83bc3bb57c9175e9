/*
 * Holds the check-in entries plus today_is_sign, which is stored as an Int rather than a Boolean.
 */
package com.solrarix.red.common.bean

data class CheckInConfig(
    val list: List<CheckInConfigItem>,
    val today_is_sign: Int
)
