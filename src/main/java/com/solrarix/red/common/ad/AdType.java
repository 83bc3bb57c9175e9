package com.solrarix.red.common.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc   : 广告类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
    /**
     * 弹窗广告
     */
    int AD_POPWINDOW = 1;

    /**
     * 视频广告
     */
    int AD_VIDEO = 2;

    /**
     * 插屏广告
     */
    int AD_SLICE = 3;

    /**
     * 竖版视频
     */
    int AD_VERTICAL_VIDEO = 4;
}
