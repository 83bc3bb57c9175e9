/*
 * Holds withdrawal options, whose entries may be null, alongside integer level, sign_day and
 * invite_user values.
 */
package com.solrarix.red.common.bean

data class CashWithDrawConfig(
    val list: List<CashWithDrawConfigItem?>,
    val level: Int,
    val sign_day: Int,
    val invite_user: Int
)
