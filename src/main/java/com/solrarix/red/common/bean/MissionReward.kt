/*
 * Immutable result holding user_level, user_empiric, an upgrade Boolean and a MissionItem list.
 */
package com.solrarix.red.common.bean

data class MissionReward(
    val user_level: Int,
    val user_empiric: Int,
    val upgrade: Boolean,
    val list: List<MissionItem>
)
