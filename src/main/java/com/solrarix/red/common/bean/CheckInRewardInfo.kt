package com.solrarix.red.common.bean

/**
 * 用途:    签到奖励
 */
data class CheckInRewardInfo(
    val total_count: Int,           //现有签到卡
    val add_count: Int             //奖励增加的天数
)
