/*
 * Holds app-wide ad state in static fields and decides, for each position code, whether to ask the
 * BisAdService to show an ad. setAppConfig and setBisAdService set that state: with no service
 * nothing is shown, and with no config every position counts as enabled. Each show call keeps its
 * AdCloseListener in one shared field, which the static adListener fires once on close or error
 * and then clears. The report methods build a Tracker.ActionEvent whose event and page names come
 * from the position and the ad type.
 */
package com.solrarix.red.common.ad;

import android.view.ViewGroup;

import com.solrarix.red.common.bean.AppConfig;

import app.core.AppContext;
import app.core.ProfileStore;
import app.util.SharedPreferencesUtil;
import app.track.Tracker;

import java.util.HashMap;

/**
 * desc   : 广告管理类
 */
public class AdManager {

    // 广告服务
    private static BisAdService bisAdService;
    // 广告关闭回调
    private static AdCloseListener adCloseListener;

    private static AppConfig appConfig;

    /**
     * Routes close and error alike to the pending AdCloseListener, firing it at most once because
     * the field is cleared right after; show and video-exception events do nothing.
     */
    public static AdListener adListener = new AdListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClosed() {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
                adCloseListener = null;
            }
        }

        @Override
        public void onAdVideoException(boolean isException) {

        }

        @Override
        public void onAdError(String msg) {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
                adCloseListener = null;
            }
        }
    };

    public static BisAdService getBisAdService() {
        return bisAdService;
    }

    /**
     * Returns 0 until setAppConfig has stored a non-null config.
     */
    public static int getVideoAdCloseTime() {
        return appConfig != null ? appConfig.video_close_time : 0;
    }

    public static void setBisAdService(BisAdService bisAdService) {
        AdManager.bisAdService = bisAdService;
    }

    public static void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    /**
     * Linear search by code in which the first match wins when codes repeat; adPosition must be
     * non-null because equals is called on it. Null means no config, no list or no match, and the
     * show methods treat that as enabled.
     */
    public static AppConfig.AppItemConfig getAppItemConfig(String adPosition) {
        if (appConfig != null && appConfig.adList != null) {
            for (AppConfig.AppItemConfig config : appConfig.adList) {
                if (adPosition.equals(config.code)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Stores milliseconds under the position string itself as the key; intervalShowEnable reads
     * the same key and divides by 1000.
     */
    public static void setAdShowTime(String adPosition) {
        SharedPreferencesUtil.get().getPrefs().edit().putLong(adPosition, System.currentTimeMillis()).apply();
    }

    /**
     * 初次启动广告显示
     */
    public static boolean firstShowEnable(AppConfig.AppItemConfig adItemConfig) {
        // Treats create_time as seconds: with create_time 1000 and now 1400 the gap is 400, so
        // first_show 300 passes and first_show 400 does not. With no profile createTime equals
        // now, giving 0 > first_show.
        long now = System.currentTimeMillis() / 1000L;
        long createTime = ProfileStore.getProfile() != null ? ProfileStore.getProfile().getCreate_time() : now;
        return now - createTime > adItemConfig.first_show;
    }

    /**
     * 间隔显示
     */
    public static boolean intervalShowEnable(AppConfig.AppItemConfig adItemConfig, String adPosition) {
        long time = System.currentTimeMillis() / 1000L;
        long keyTime = SharedPreferencesUtil.get().getPrefs().getLong(adPosition, 0L);
        // keyTime is in milliseconds from setAdShowTime and is turned into seconds before
        // subtracting. Example: stored 1,000,000 ms and now 1,100 s give 1100 - 1000 = 100, which
        // passes show_inteval 60. With nothing stored keyTime is 0, so the gap is the whole epoch
        // time.
        return time - keyTime / 1000L > adItemConfig.show_inteval;
    }

    /**
     * 用户等级符合
     */
    public static boolean levelShowEnable(AppConfig.AppItemConfig adItemConfig) {
        // With no profile the level counts as 1. The test is strict, so level 3 passes
        // user_level_show 2 but not 3.
        int level = ProfileStore.getProfile() != null ? ProfileStore.getProfile().getLevel() : 1;
        return level > adItemConfig.user_level_show;
    }

    public static void showPatchAd(String adPosition, AdCloseListener adListener) {
        AppConfig.AppItemConfig adItemConfig = getAppItemConfig(adPosition);
        // Shows when the position has no config, or when it is enabled and both the first-show
        // delay and the interval have passed. Otherwise the caller's listener gets onAdClosed at
        // once; with no service the listener is neither stored nor called.
        if (adItemConfig == null || (adItemConfig.enable && firstShowEnable(adItemConfig)
                && intervalShowEnable(adItemConfig, adPosition))) {
            if (bisAdService != null) {
                // Replaces any listener still pending from an earlier show, so only the newest one
                // hears the close.
                adCloseListener = adListener;
                AdSolt adSolt = new AdSolt.Builder(AppContext.application, adPosition)
                        .setTaskType(0)
                        .build();
                bisAdService.showAd(AdType.AD_SLICE, adSolt);
            }
        } else {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }


    /**
     * 广告任务
     */
    public static void showAdVideoAd(String adPosition, AdCloseListener adListener) {
        AppConfig.AppItemConfig adItemConfig = getAppItemConfig(adPosition);

        // Video ads check only enable and user level, not the first-show delay or the interval.
        if (adItemConfig == null || (adItemConfig.enable && levelShowEnable(adItemConfig))) {
            if (bisAdService != null) {
                adCloseListener = adListener;
                AdSolt adSolt = new AdSolt.Builder(AppContext.application, adPosition)
                        .setTaskType(0)
                        .build();
                bisAdService.showAd(AdType.AD_VIDEO, adSolt);
            }
        } else {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }

    /**
     * 站内信加载
     *
     * @param parentViewGroup 容器
     * @param adPosition      广告位置
     */
    public static void showContainAd(ViewGroup parentViewGroup, String adPosition) {
        AppConfig.AppItemConfig adItemConfig = getAppItemConfig(adPosition);

        // Takes no listener, so a disabled position simply shows nothing.
        if (adItemConfig == null || adItemConfig.enable) {
            if (bisAdService != null) {
                bisAdService.showAdByViewParent(parentViewGroup, adPosition);
            }
        }
    }

    /**
     * Event names follow "pu_<position>_show", e.g. "pu_WatchVideoAD_show". Video ads go under
     * page "VideoAD" and all other types under "SplashAD". "way" is "finished" or "unfinished",
     * taken from finished.
     */
    public static void reportAdShow(int adType, String adPosition, boolean finished) {
        String pageName = "";
        String eventName = "";
        if (adType == AdType.AD_VIDEO) {
            pageName = "VideoAD";
            eventName = "pu_" + adPosition + "_show";
        } else {
            pageName = "SplashAD";
            eventName = "pu_" + adPosition + "_show";
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("way", finished ? "finished" : "unfinished");

        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = eventName;
        event.platform = "android";
        event.module = pageName;
        event.pageName = pageName;
        event.actionName = "pv";
        // Merges into the event's map if it already has one; otherwise the new map is used as it
        // is.
        if (event.extendInfo != null) {
            event.extendInfo.putAll(map);
        } else {
            event.extendInfo = map;
        }
        event.send();
    }

    /**
     * Named like reportAdShow with suffix "_click", e.g. "pu_WatchVideoAD_click", with action
     * "tap" and no extra info.
     */
    public static void reportAdClick(int adType, String adPosition) {
        String pageName = "";
        String eventName = "";
        if (adType == AdType.AD_VIDEO) {
            pageName = "VideoAD";
            eventName = "pu_" + adPosition + "_click";
        } else {
            pageName = "SplashAD";
            eventName = "pu_" + adPosition + "_click";
        }
        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = eventName;
        event.platform = "android";
        event.module = pageName;
        event.pageName = pageName;
        event.actionName = "tap";
        event.extendInfo = null;
        event.send();
    }

    /**
     * Suffix "_close" with action "tap" and no extra info; page names as in reportAdClick.
     */
    public static void reportAdClose(int adType, String adPosition) {
        String pageName = "";
        String eventName = "";
        if (adType == AdType.AD_VIDEO) {
            pageName = "VideoAD";
            eventName = "pu_" + adPosition + "_close";
        } else {
            pageName = "SplashAD";
            eventName = "pu_" + adPosition + "_close";
        }
        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = eventName;
        event.platform = "android";
        event.module = pageName;
        event.pageName = pageName;
        event.actionName = "tap";
        event.extendInfo = null;
        event.send();
    }

    /**
     * Suffix "_request", with "way" set to "succeed" or "fail" and action "tap".
     */
    public static void reportAdRequest(int adType, String adPosition, boolean succeeded) {
        String pageName = "";
        String eventName = "";
        if (adType == AdType.AD_VIDEO) {
            pageName = "VideoAD";
            eventName = "pu_" + adPosition + "_request";
        } else {
            pageName = "SplashAD";
            eventName = "pu_" + adPosition + "_request";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("way", succeeded ? "succeed" : "fail");
        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = eventName;
        event.platform = "android";
        event.module = pageName;
        event.pageName = pageName;
        event.actionName = "tap";
        if (event.extendInfo != null) {
            event.extendInfo.putAll(map);
        } else {
            event.extendInfo = map;
        }
        event.send();
    }

    /**
     * Suffix "_fill", with "way" set to "succeed" or "fail" and action "pv", as in reportAdShow.
     */
    public static void reportAdFill(int adType, String adPosition, boolean succeeded) {
        String pageName = "";
        String eventName = "";
        if (adType == AdType.AD_VIDEO) {
            pageName = "VideoAD";
            eventName = "pu_" + adPosition + "_fill";
        } else {
            pageName = "SplashAD";
            eventName = "pu_" + adPosition + "_fill";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("way", succeeded ? "succeed" : "fail");
        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = eventName;
        event.platform = "android";
        event.module = pageName;
        event.pageName = pageName;
        event.actionName = "pv";
        if (event.extendInfo != null) {
            event.extendInfo.putAll(map);
        } else {
            event.extendInfo = map;
        }
        event.send();
    }
}
