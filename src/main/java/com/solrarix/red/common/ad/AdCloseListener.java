package com.solrarix.red.common.ad;

/**
 * desc   : 广告关闭监听
 */
public interface AdCloseListener {
    /**
     * 关闭了
     */
    void onAdClosed();
}
