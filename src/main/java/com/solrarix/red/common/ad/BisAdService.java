package com.solrarix.red.common.ad;

import android.view.ViewGroup;

/**
 * desc   : 广告业务接口
 */
public interface BisAdService {
    /**
     * 初始化广告
     */
    void initAdBis();

    /**
     * 显示广告
     *
     * @param adType    广告类型
     * @param adSolt    广告配置
     */
    void showAd(@AdType int adType, AdSolt adSolt);
    /**
     * 传入容器，广告通过容器所在的window显示广告
     */
    void showAdByViewParent(ViewGroup viewGroup, String adPosition);
}
