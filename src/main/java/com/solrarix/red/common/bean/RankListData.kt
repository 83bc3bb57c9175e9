/*
 * Wraps a MutableList of RankItem, so the list can change after construction.
 */
package com.solrarix.red.common.bean

data class RankListData(val rank_list: MutableList<RankItem>)
