/*
 * One withdrawal option with its amounts, limits and requirements; only selected is mutable, so it
 * can be toggled in place, and it also takes part in data class equality.
 */
package com.solrarix.red.common.bean

data class CashWithDrawConfigItem(
    val id: Int,
    val cash: Int,
    val need_cash: Int,
    val life_time_limit: Int,
    val remain_limit: Int,
    val level: Int,
    val sign_day: Int,
    val invite_user: Int,
    val label: String,
    val notice: String,
    var selected: Boolean
)
