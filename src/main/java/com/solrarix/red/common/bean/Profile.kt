/*
 * Immutable record of one user's account, cash, invite and group fields; equality, hashCode and
 * copy come from the data class.
 */
package com.solrarix.red.common.bean

/**
 * Only update_version may be null, so callers must check it before reading the Update; every other
 * field is non-null.
 */
data class Profile(
    val msg_red_point: Int,
    val cash: Int,
    val nick_name: String,
    val avatar: String,
    val guide: Int,
    val gender: Int,
    val create_time: Long,
    val share_url: String,
    val alipay_id: String,
    val wx_openid: String,
    val group_people: Int,
    val group_id:Int,
    val withdraw_is_hide: Int,
    val invite_code: String,
    val rain_remain_times: Int,
    val level: Int,
    val service_qq: String,
    val update_version: Update?
)
