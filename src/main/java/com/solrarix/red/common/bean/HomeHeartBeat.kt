package com.solrarix.red.common.bean

/**
 * 用途:    首页心跳
 */
data class HomeHeartBeat(

    val list:List<HeartBeatItem>?

)
