package com.solrarix.red.wallet.contant

/** Mission status: still to do, or done. */
enum class MissionStatusEnum(val value: Int) {
    MISSION_START(0),
    MISSION_DONE(1)
}
