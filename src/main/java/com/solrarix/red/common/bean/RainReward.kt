/*
 * Immutable result holding added cash, total cash, an upgrade flag and level.
 */
package com.solrarix.red.common.bean

data class RainReward(
    val add_cash: Int,
    val cash: Int,
    val upgrade: Boolean,
    val level: Int,
)
