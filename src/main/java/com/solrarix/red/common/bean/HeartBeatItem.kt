package com.solrarix.red.common.bean

/**
* 用途:    history_id:100    历史记录主键
           red_packet_num:2  人数： (2/3)   已抢个数/总数
           red_packet_money:2 红包金额：金额=红包总金额
           content_type 1 红包   3 提现    4 邀请奖励   5 签到奖励
 */
data class HeartBeatItem(

    val history_id: Int? = 0,

    val content_type: Int,                   //内容类型

    val red_packet_id: Int?,                 //红包id

    val red_packet_num: Int?,                //人数 ：

    val red_packet_money: Int?,             //红包金额

    var is_get: Int?,                       //是否可领取

    val yesterday_send_money: Int?,         //昨日发送金额(分)

    val yesterday_get_money: Int?,          //昨日领取金额(分)

    val login_day: Int?,                    //连续登录天数

    val other_name: String?,                //邀请人昵称

    val other_level: Int?                 //邀请人等级

)
