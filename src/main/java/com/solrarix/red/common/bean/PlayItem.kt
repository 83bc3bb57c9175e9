/*
 * Immutable pair of non-null title and content strings, one element of PlayData's nullable config
 * list.
 */
package com.solrarix.red.common.bean

data class PlayItem(
        val title: String,
        val content: String
)
