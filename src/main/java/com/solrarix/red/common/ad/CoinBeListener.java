/*
 * Callback for a coin amount gained or a failure message.
 */
package com.solrarix.red.common.ad;

/**
 * desc   : 金币回调
 */
public interface CoinBeListener {
    void onCoinGet(int coin);

    void onCoinFail(String msg);
}
