package com.solrarix.red.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 用途:    提现配置 cash:领取现金配置,up_level:提升等级配置
 */
@Parcelize
data class InviteConfigItem(
    val id:Int,
    val cash:Int,
    val up_level:Int,
    val inviter_num:Int,
    val cash_status:Int,
    val up_level_status:Int,
    var is_selected:Int           //前台自用 标记当前选择第X阶梯的数据  yes | no
):Parcelable
