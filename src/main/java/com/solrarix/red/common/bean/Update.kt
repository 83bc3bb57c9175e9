/*
 * Update notice with need_update, subject, content, reward type, reward_num and link_url.
 */
package com.solrarix.red.common.bean

data class Update(
    val need_update: Int,
    val subject: String,
    val content: String,
    val reward_type: Int,
    val reward_num: Int,
    val link_url: String,
)
