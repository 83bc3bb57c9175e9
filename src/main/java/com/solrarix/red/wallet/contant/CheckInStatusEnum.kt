package com.solrarix.red.wallet.contant

/** Check-in state of one day (is_sign). */
enum class CheckInStatusEnum(val value: Int) {
    CHECK_IN_NO(0),
    CHECK_IN_SUCCESS(1),
    CHECK_IN_CAN(2)
}
