/*
 * Runs reward video requests for one slot. requestVideoAd takes channels from channelTask one by
 * one and loads each through an AdChannelDispatcher, whose events update the host activity and are
 * reported to AdManager and AdReporter. The fallback flag is shared by the callbacks and is set
 * once a video has been handed to the host or the cache path was chosen. After that, loaded videos
 * are cached under the slot's position and timeouts no longer trigger new requests. When the
 * channels run out or more than three timeouts occur, showCachedAd plays a video cached under
 * task_tongyong_2 and preloads its replacement, or gives up and finishes the host. The host must
 * be an AdInVideoBaseActivity, which also serves as the Context, and adSlot and channelTask must
 * be set first.
 */
package ad.view;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.solrarix.red.adlib.ui.AdInVideoBaseActivity;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdSolt;
import com.solrarix.red.common.ad.AdType;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoEntity;

import ad.AdChannelTask;
import ad.cache.AdVideoCache;
import ad.cache.AdVideoPreloadListener;
import ad.channel.callback.AdEventListener;
import ad.channel.callback.AdLoader;
import app.ad.channel.AdChannelDispatcher;
import app.ad.channel.BaseAdChannel;
import app.ad.channel.GdtRewardChannel;
import app.ad.channel.IclicashAdChannel;
import app.ad.channel.TtRewardChannel;
import app.core.AppContext;
import app.util.AdLogger;
import app.util.AppVersionUtil;
import app.util.MediaPlayerManager;
import report.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频广告Activity的核心业务逻辑抽离
 */
public class VideoAdPresenter {


    public AdSolt adSlot;
    public AdActivityHost host;
    /**
     * Dispatcher for the most recent channel. Each requestVideoAd replaces it, and it is cast to
     * AdChannelDispatcher to reach its channel.
     */
    public AdLoader videoLoader;
    /**
     * Once true, new data is cached instead of shown, and onADPrepared stops requesting further
     * channels.
     */
    public boolean fallback = false;// 是否展示兜底视频广告
    /**
     * Counts onADPrepared calls across all channels of one request. It is reset to 0 whenever the
     * cache fallback starts.
     */
    public int retryCount = 0;
    public AdChannelTask channelTask;

    public VideoAdPresenter(AdActivityHost host) {
        this.host = host;
    }

    public final void requestVideoAd() {
        AdChannelBean channelBean = channelTask.nextChannel();
        // -1 means every channel has been tried.
        if (channelBean.getDspCode() == -1) {
            if (videoLoader != null) {
                BaseAdChannel channel = ((AdChannelDispatcher) videoLoader).channel;
                if (channel != null) {
                    // Every pending runnable and message on the last channel's handler is dropped,
                    // so nothing from it runs after the fallback starts.
                    channel.handler.removeCallbacksAndMessages(null);
                }
            }
            AdLogger.info("adVideoInfo", "该位置的广告视频全部轮询完毕并且无任何广告,准备调用缓存里的通用广告展现>>> adPositionId = " + adSlot.getAdPosition());
            retryCount = 0;
            // Setting fallback here sends any late data from channels still loading to the cache
            // instead of the host.
            fallback = true;
            showCachedAd();
            return;
        }
        AdLogger.info("adVideoInfo", "channel = " + channelBean.getDspCode() + " placeId = " + channelBean.getDspPositionCode() + ";adPosition=" + adSlot.getAdPosition());
        // The dispatcher is built before loadAd so that the countdown below can be set on its
        // channel.
        videoLoader = new AdChannelDispatcher(channelBean, false);
        AdReporter.report(AdReporter.buildEvent(adSlot.getAdPosition(), "", channelBean.getDspPositionCode(),
                1, 0, AdType.AD_VIDEO, channelBean.getDspCode(), "request", null, ""));

        int close = AdManager.getVideoAdCloseTime();
        // A positive close time from AdManager becomes the channel's countdown only for dsp codes
        // 6 and 13, the codes showCachedAd maps to IclicashAdChannel. For example, 5 with code 13
        // sets countdown 5, while code 1 leaves the countdown unchanged.
        if (close > 0 && (channelBean.getDspCode() == 6 || channelBean.getDspCode() == 13)) {
            ((AdChannelDispatcher) videoLoader).channel.countdown = close;
        }
        try {
            videoLoader.loadAd((Context) host, new AdEventListener() {
                @Override
                public void onADLoad() {
                    AdReporter.report(AdReporter.buildEvent(adSlot.getAdPosition(), "",
                            channelBean.getDspPositionCode(), 1, 1, AdType.AD_VIDEO, channelBean.getDspCode(),
                            "return", null, ""));
                }

                @Override
                public void onVideoComplete() {
                    if (host != null) {
                        AdInVideoBaseActivity activity = (AdInVideoBaseActivity) host;
                        AdLogger.printLog("VideoAd", "onVideoComplete");
                        // The host records completion, and onADClose reads this flag together with
                        // rewardEnabled.
                        activity.videoComplete = true;
                    }

                }

                @Override
                public void onADPrepared() {
                    // Trace: the first three calls leave retryCount at 1, 2 and 3, and each
                    // requests the next channel while fallback is false. The fourth call makes it
                    // 4 and switches to the cache.
                    retryCount++;
                    if (retryCount > 3) {
                        // 超时次数超过3次，直接调用缓存广告展现
                        BaseAdChannel channel = ((AdChannelDispatcher) videoLoader).channel;
                        if (channel != null) {
                            channel.handler.removeCallbacksAndMessages(null);
                        }
                        retryCount = 0;
                        fallback = true;
                        showCachedAd();
                        return;
                    }
                    if (!fallback) {
                        // 3s超时，请求下一个渠道
                        //if(fallback) 说明正在把已经拉取的视频放入缓存中，不重新拉取
                        AdLogger.info("adVideoInfo", "该激励视频3s 超时：channel = " + channelBean.getDspCode() + " placeId = " + channelBean.getDspPositionCode() + ";adPosition=" + adSlot.getAdPosition());
                        requestVideoAd();
                    }
                }

                @Override
                public void onADShow() {
                    AdLogger.debug("adVideoInfo video : onADShow");
                    if (host != null) {
                        AdInVideoBaseActivity activity = (AdInVideoBaseActivity) host;
                        AdLogger.printLog("adVideoInfo ", "VideoAd onVideoShow");
                        // Once the ad is on screen, the loading view is hidden and
                        // MediaPlayerManager is paused; onADClose resumes it.
                        activity.loadingView.setVisibility(View.GONE);
                        MediaPlayerManager.pause();
                    }
                    if (adSlot != null) {
                        // The show is reported here with false and again on close with true.
                        AdManager.reportAdShow(AdType.AD_VIDEO, adSlot.getAdPosition(), false);
                    }
                }

                @Override
                public void onADClose() {
                    if (host != null) {
                        AdInVideoBaseActivity activity = (AdInVideoBaseActivity) host;
                        AdLogger.info("adVideoInfo onAdCloseEvent", "onAdVideoClose");
                        // The paused player is resumed, and AdManager's listener hears onAdClosed
                        // before the host finishes.
                        MediaPlayerManager.resume();
                        if (AdManager.adListener != null) {
                            AdManager.adListener.onAdClosed();
                        }
                        if (activity.rewardEnabled && !activity.videoComplete) {
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                    }
                    if (adSlot != null) {
                        AdManager.reportAdClose(AdType.AD_VIDEO, adSlot.getAdPosition());
                        AdManager.reportAdShow(AdType.AD_VIDEO, adSlot.getAdPosition(), true);
                    }
                }

                @Override
                public void onADClick() {
                    if (host != null) {
                        AdInVideoBaseActivity activity = (AdInVideoBaseActivity) host;
                        AdLogger.printLog("VideoAd", "onAdVideoClick");
                        // adClicked only goes from false to true, so repeated clicks leave the
                        // host's flag unchanged, while each click is still reported below.
                        if (!activity.adClicked) {
                            activity.adClicked = true;
                        }
                    }
                    if (adSlot != null) {
                        AdManager.reportAdClick(AdType.AD_VIDEO, adSlot.getAdPosition());
                    }
                }

                @Override
                public void onADData(Object object) {
                    AdLogger.debug("adVideoInfo video : onADSuccess");
                    // Only the first video delivered while fallback is false reaches the host.
                    // Setting fallback first sends any later delivery, for example from a channel
                    // that answered after a timeout had moved on, to enqueueCache.
                    if (!fallback) {
                        fallback = true;
                        if (host != null) {
                            AdLogger.debug("adVideoInfo onShowVideo positionId:" + channelBean.getDspPositionCode());
                            ((AdInVideoBaseActivity) host).onShowVideo(object);
                        }
                    } else {
                        AdLogger.debug("adVideoInfo enqueueCache positionId:" + channelBean.getDspPositionCode());
                        enqueueCache(object);
                    }
                    // 广告加载成功回调
                    if (adSlot != null) {
                        AdManager.reportAdRequest(AdType.AD_VIDEO, adSlot.getAdPosition(), true);
                        AdManager.reportAdFill(AdType.AD_VIDEO, adSlot.getAdPosition(), true);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Only code -10000 is logged. An error reports a failed request but asks for
                    // no other channel; moving on is left to onADPrepared and the catch below.
                    if (code == -10000) {
                        AdLogger.debug("adVideoInfo video : error\u3000:" + msg);
                    }
                    if (adSlot != null) {
                        AdManager.reportAdRequest(AdType.AD_VIDEO, adSlot.getAdPosition(), false);
                    }
                }
            });
        } catch (Exception e) {
            // If loadAd throws, the next channel is requested at once.
            requestVideoAd();
        }
    }


    public final void showCachedAd() {
        AdLogger.info("adVideoInfo", "总的广告请求时长超过20s 触发通用广告展现");
        // 从通用广告位拿缓存的视频
        if (AdVideoCache.getInstance().hasVideos("task_tongyong_2")) {
            AdVideoEntity entity = AdVideoCache.getInstance().pollVideo("task_tongyong_2");
            AdLogger.info("adVideoInfo", "获取出来的通用广告为:" + entity);
            if (entity != null && host != null) {
                // relayPosition is set to this slot's position before the cached video is shown.
                AdVideoCache.getInstance().relayPosition = adSlot.getAdPosition();
                ((AdInVideoBaseActivity) host).onShowVideo(entity.getVideoObj());
                AdLogger.info("adVideoInfo", "通用广告已使用开始预加载下一条通用广告 ");
                // 预加载下一条通用广告
                AdVideoCache cache = AdVideoCache.getInstance();
                // A fresh AdChannelTask for task_tongyong_2 picks the channel that refills the
                // queue just drawn from.
                AdChannelBean bean = new AdChannelTask("task_tongyong_2").nextChannel();
                int dspCode = bean.getDspCode();
                BaseAdChannel channel;
                // Dsp code 1 maps to GdtRewardChannel, 2 to TtRewardChannel, and 6 or 13 to
                // IclicashAdChannel. Any other code leaves no channel.
                if (dspCode == 1) {
                    channel = new GdtRewardChannel(bean);
                } else if (dspCode == 2) {
                    channel = new TtRewardChannel(bean);
                } else if (dspCode == 6 || dspCode == 13) {
                    channel = new IclicashAdChannel(bean);
                } else {
                    channel = null;
                }
                String dspPositionCode = bean.getDspPositionCode();
                int channelCode = bean.getDspCode();
                AdReporter.report(AdReporter.buildEvent("task_tongyong_2", "", dspPositionCode, bean.getRequests(),
                        0, AdType.AD_VIDEO, channelCode, "request", null, ""));
                Application application = AppContext.application;
                AdVideoPreloadListener preloadListener = new AdVideoPreloadListener(cache, dspPositionCode, channelCode);
                if (channel != null) {
                    // The preload runs with noTimeout set and delivers into the cache through
                    // AdVideoPreloadListener.
                    channel.noTimeout = true;
                    channel.loadAd(application, preloadListener);
                } else {
                    // With no matching channel, the preload listener gets error -10000 directly.
                    preloadListener.onError(-10000, "未匹配到广告位");
                }
                // Returning here skips the failure path below.
                return;
            }
        }

        // 通用位置也没有缓存的视频，走放弃广告逻辑
        AdLogger.info("adVideoInfo", "缓存队列里面的通用位置的激励视频 adPositionId = " + "task_tongyong_2" + ">>>已过期或不存在");

        // Failure path: the host hides its loading view, AdManager's listener gets onAdError and
        // the host finishes.
        if (host != null) {
            ((AdInVideoBaseActivity) host).loadingView.setVisibility(View.GONE);
            if (AdManager.adListener != null) {
                AdManager.adListener.onAdError("get ad fail");
            }
            ((AdInVideoBaseActivity) host).finish();
        }

        // adSlot is read here even when host is null, so it must be set.
        String pgtype = adSlot.getAdPosition();

        // The fields describe a fallback video show for the slot's position, with reqtype 1,
        // advtype 2 and dashes for the ad url, ad id and app id.
        HashMap<String, String> reportDataS = new HashMap<>();
        reportDataS.put("pgtype", pgtype);
        reportDataS.put("reqtype", "1");
        reportDataS.put("appver", AppVersionUtil.getVersionName(AppContext.application));
        reportDataS.put("adurl", "-");
        reportDataS.put("platform", "dadi");
        reportDataS.put("advtype", String.valueOf(2));

        reportDataS.put("advid", "-");
        reportDataS.put("appid", "-");
        reportDataS.put("action", "show");

        reportDataS.put("adtitle", "视频兜底");
        reportDataS.put("isdownload", "0");
        AdLogger.printLog("adReport", "pgtype: " + pgtype + " action: " + "show" + " platform: dadi");

    }

    private void enqueueCache(Object videoObj) {
        // The video object is wrapped with the current time as its time span and cached as a
        // one-element list under the slot's position.
        AdVideoEntity entity = new AdVideoEntity();
        entity.setTimeSpan(System.currentTimeMillis());
        entity.setVideoObj(videoObj);
        ArrayList<AdVideoEntity> entities = new ArrayList<>();
        entities.add(entity);
        AdVideoCache.getInstance().cacheVideos(adSlot.getAdPosition(), entities);
        AdLogger.info("adVideoInfo", "将该广告位置的视频放入缓存队列：adPositionId=" + adSlot.getAdPosition() + ";缓存大小 size=" + (AdVideoCache.getInstance().videoMap != null ? AdVideoCache.getInstance().videoMap.size() : 0));
    }
}
