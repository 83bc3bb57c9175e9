package com.solrarix.red.wallet.contant

/** Look of an exchange tier: can be chosen, can't, or chosen. */
enum class ExchangeStatus {
    CAN_CLICK,
    NOT_CLICK,
    SELECTED
}
