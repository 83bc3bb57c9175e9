/*
 * Login result holding a token, an Int user_id and wx_openid.
 */
package com.solrarix.red.common.bean

data class WXLogin(val token: String,
                   val user_id: Int,
                   val wx_openid: String)
