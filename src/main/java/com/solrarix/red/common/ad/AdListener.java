/*
 * Callbacks for an ad's display, closing, video exception flag and error message.
 */
package com.solrarix.red.common.ad;

/**
 * desc   : 广告监听
 */
public interface AdListener {
    /**
     * 广告显示
     */
    void onAdShow();

    /**
     * 关闭了
     */
    void onAdClosed();

    void onAdVideoException(boolean isException);

    void onAdError(String msg);
}
