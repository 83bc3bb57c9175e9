package com.solrarix.red.common.bean

/**
 * 观看激励视频奖励
 */
data class WatchAdRewardData(

    /**
     * 奖励金额
     */
    val add_cash: Int,

    /**
     * 当前多少金额
     */
    val cash: Int,

    /**
     * 剩余多少次
     */
    val remain_num: Int,

    /**
     * 此次金额是否升级了
     */
    val upgrade: Boolean,

    /**
     * 当前等级
     */
    val level: Int,
)
