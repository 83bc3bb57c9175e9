/*
 * Immutable value holder that pairs a list of MissionItem entries with six integer fields and
 * compares by value.
 */
package com.solrarix.red.common.bean

data class MissionData(
        val list: List<MissionItem>,
        val max_level: Int,
        val yesterday_platform_revenue: Int,
        val one_member_benefits: Int,
        val user_empiric: Int,
        val user_level: Int,
        val upgrade_exp: Int
)
