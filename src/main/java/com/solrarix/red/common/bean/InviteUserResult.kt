package com.solrarix.red.common.bean

/**
 * 用途:    邀请用户返回信息
 */
data class InviteUserResult(
    val is_success:Int,             //是否成功
    val invite_id:Int,               //邀请人id
    val inviter_nick_name:String      //邀请人昵称
)
