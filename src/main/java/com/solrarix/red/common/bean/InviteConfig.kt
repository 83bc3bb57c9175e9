package com.solrarix.red.common.bean

/**
 * 用途:    邀请配置
 */
data class InviteConfig(

    val share_url : String,              //邀请链接
    val invite_code : String,              //邀请码
    val invite_total_num : Int,           // 总邀请人数
    val valid_invite_total_num : Int,       // 有效邀请人数
    val can_use_total_num : Int,         // 当前总可用
    val reward_rules : List<String>,      //提现规则
    val reward_config_list : List<InviteConfigItem>,         //提现金额列表
    val inviter_nick_name :String  //邀请人昵称 当存在邀请人时会有值 否则空
)
