package com.solrarix.red.common.bean

/**
 * 转盘奖励
 */
data class WheelReward(

    /**
     * 剩余次数
     */
    val remain_times: Int,

    /**
     * 奖励内容
     */
    val reward_info: WheelConfigItem,

    /**
     * 是否金币升级了
     */
    val upgrade: Boolean,

    /**
     * 升级后等级
     */
    val level: Int,
)
