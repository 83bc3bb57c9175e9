package com.solrarix.red.common.bean

/**
 * 转盘配置项
 */
data class WheelConfigItem(

    val id: Int,

    /**
     * 奖励类型
     */
    val reward_type: Int,

    /**
     * 奖励标题
     */
    val reward_title: String,

    /**
     * 奖励值
     */
    val reward_value: Int,
)
