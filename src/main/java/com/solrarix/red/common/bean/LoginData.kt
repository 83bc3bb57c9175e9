package com.solrarix.red.common.bean

/**
 * 用途:    登录信息
 */
data class LoginData(
    val token:String,
    val user_id:Int
)
