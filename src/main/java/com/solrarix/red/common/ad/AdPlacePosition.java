/*
 * Fixed position code strings, each equal to its field name, of the kind AdManager takes as
 * adPosition. AdManager matches such a code against each AppItemConfig code, uses it as the
 * preferences key for the last show time, and puts it into tracker event names such as
 * "pu_OpenAppAd_show".
 */
package com.solrarix.red.common.ad;

/**
 * description: 各模块广告的代码
 */
public final class AdPlacePosition {

    /**
     * 热启动
     */
    public final static String HotStartSplashAd = "HotStartSplashAd";

    public final static String OnLineSplashAD ="OnLineSplashAD";

    /**
     * 看视频领现金
     */
    public final static String WatchVideoAD = "WatchVideoAD";

    public final static String OpenAppAd = "OpenAppAd";

    /**
     * 红包活动弹框广告
     */
    public final static String HongbaoSplashAD = "HongbaoSplashAD";

    public final static String MainHongbaoVideoAD = "MainHongbaoVideoAD";

    public final static String CashOutCardAD = "CashOutCardAD";

    public final static String RouletteCardAD = "RouletteCardAD";

    public final static String CashOutSplashAD = "CashOutSplashAD";

    public final static String RouletteVideoAD = "RouletteVideoAD";
    /**
     * 签到激励视频
     */
    public final static String SignInVideoAD="SignInVideoAD";

    public final static String HongbaoRainVideoAD ="HongbaoRainVideoAD";
    /**
     * 幸运红包激励视频
     */
    public final static String LuckyHongbaoVideoAD = "LuckyHongbaoVideoAD";

    /**
     * 在线红包激励视频
     */
    public final static String OnlineHongbaoVideoAD = "OnlineHongbaoVideoAD";

}
