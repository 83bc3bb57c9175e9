package com.solrarix.red.wallet.contant

/** reward_type of an invite redemption. */
enum class InviteUpType(val value: Int) {
    CASH(1),
    CARD(2)
}
