package com.solrarix.red.common.bean

/**
 * 转盘配置
 */
data class WheelConfig(

    /**
     * 总次数
     */
    val total_times: Int,

    /**
     * 剩余次数
     */
    val remain_times: Int,

    /**
     * 免费次数
     */
    val free_times: Int,

    val list: List<WheelConfigItem>,
)
