/*
 * Immutable holder of five integer fields, with equals, hashCode and copy generated from all of
 * them.
 */
package com.solrarix.red.common.bean

data class MissionRedPacketConfig(
        val history_id: Int,
        val content_type: Int,
        val red_packet_id: Int,
        val red_packet_num: Int,
        val red_packet_money: Int
)
