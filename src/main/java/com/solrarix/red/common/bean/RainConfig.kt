/*
 * Holds four Int settings: packet money, packet count, time_cd and rain_remain_times.
 */
package com.solrarix.red.common.bean

data class RainConfig(
    val red_packet_money: Int,
    val red_packet_num: Int,
    val time_cd: Int,
    val rain_remain_times: Int,
)
