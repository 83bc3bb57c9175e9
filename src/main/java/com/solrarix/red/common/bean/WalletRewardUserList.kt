/*
 * Holds one reward recipient and moves it to and from an Android Parcel, both on its own and as an
 * element of WalletOpen's list. Fields are written and read in one fixed order: an int, two
 * strings, a long, then two ints.
 */
package com.solrarix.red.common.bean

import android.os.Parcel
import android.os.Parcelable

data class WalletRewardUserList(val user_id: Int, val nick_name: String, val avatar: String, val add_time: Long, val add_cash: Int, val is_best: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(user_id)
        parcel.writeString(nick_name)
        parcel.writeString(avatar)
        parcel.writeLong(add_time)
        parcel.writeInt(add_cash)
        parcel.writeInt(is_best)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<WalletRewardUserList> {
        override fun createFromParcel(parcel: Parcel): WalletRewardUserList {
            // The !! checks match the non-null String fields, and a parcel that holds a null
            // string at either position throws here.
            return WalletRewardUserList(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WalletRewardUserList?> {
            return arrayOfNulls(size)
        }
    }
}
