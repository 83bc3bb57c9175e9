/*
 * Carries the result of opening a wallet, made of seven integer fields and an optional list of
 * reward entries, and lets it travel through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each list entry is written
 * through WalletRewardUserList's own parcel code, so the field order in both classes must stay in
 * step.
 */
package com.solrarix.red.common.bean

import android.os.Parcel
import android.os.Parcelable

data class WalletOpen(val cash: Int, val add_cash: Int, val red_packet_money: Int, val red_packet_num: Int, val is_get: Int, val use_second: Int, val is_success: Int, val list: List<WalletRewardUserList>?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cash)
        parcel.writeInt(add_cash)
        parcel.writeInt(red_packet_money)
        parcel.writeInt(red_packet_num)
        parcel.writeInt(is_get)
        parcel.writeInt(use_second)
        parcel.writeInt(is_success)
        // A presence flag, then the size and each entry
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) {
                // Entries go in with no per-item header, so the reader below must call
                // WalletRewardUserList.CREATOR directly, once per counted entry.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<WalletOpen> {
        override fun createFromParcel(parcel: Parcel): WalletOpen {
            return WalletOpen(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // A flag of 0 gives null rather than an empty list, so null and empty stay
                    // distinct. For example, an empty list writes 1 then 0 and reads back as an
                    // empty ArrayList.
                    val size = parcel.readInt()
                    ArrayList<WalletRewardUserList>(size).apply {
                        repeat(size) { add(WalletRewardUserList.CREATOR.createFromParcel(parcel)) }
                    }
                } else null
            )
        }

        override fun newArray(size: Int): Array<WalletOpen?> {
            return arrayOfNulls(size)
        }
    }
}
