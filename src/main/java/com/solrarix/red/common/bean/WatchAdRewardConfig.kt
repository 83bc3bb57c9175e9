package com.solrarix.red.common.bean

/**
 * 观看激励视频配置
 */
data class WatchAdRewardConfig(

    /**
     * 剩余次数
     */
    val remain_num: Int,

    /**
     * 共计次数
     */
    val total_num: Int,

    /**
     * 冷却时间
     */
    val cd_time: Int,
)
