package com.solrarix.red.common.bean

/**
 * 玩法介绍
 */

data class PlayData(
        val config: List<PlayItem>?
)
