/*
 * One ranking entry: nickname, avatar, cash, rank position and level, all non-null.
 */
package com.solrarix.red.common.bean

data class RankItem(
    val nick_name: String,
    val avatar: String,
    val cash: Int,
    val rank: Int,
    val level: Int,
)
