package com.solrarix.red.wallet.contant

/** is_best of an opened-packet record: the best hand. */
enum class GlobalEnum(val value: Int) {
    WALLET_OPEN_BEST(1)
}
