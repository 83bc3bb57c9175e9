/*
 * Loads a reward video through RewardVideoAD for the bean's position code and relays its callbacks
 * to the AdEventListener. super.loadAd first stores the context and listener and schedules the
 * timeout. A new RewardVideoAD is then built with an anonymous listener, and loadAD starts the
 * request. Each load replaces the previous instance, and onADClose sets the field to null. Expose
 * and reward callbacks are received but not passed on. Nothing in this class sets loaded.
 */
package app.ad.channel;

import android.content.Context;
import android.os.SystemClock;

import com.jk.core.qjpsped.AdChannelBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.channel.callback.AdEventListener;

import java.util.Locale;
import java.util.Map;

/**
 * 广点通激励视频广告
 *
 */

public class GdtRewardChannel extends BaseAdChannel {

    //广点通激励广告
    public RewardVideoAD rewardVideoAd;

    public GdtRewardChannel(AdChannelBean channelBean) {
        super(channelBean);
    }

    @Override
    public void loadAd(Context context, AdEventListener listener) {
        super.loadAd(context, listener);
        // 1. 获取 RewardVideoAD 实例
        rewardVideoAd = new RewardVideoAD(context,
                null,
                channelBean.getDspPositionCode(),
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        // Here listener is the loadAd parameter captured by the anonymous class,
                        // not the inherited field.
                        if (null != listener) {
                            listener.onADLoad();
                            // The RewardVideoAD itself is handed over as the ad data.
                            listener.onADData(rewardVideoAd);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        // An ad that was closed, which sets the field to null, or one that was
                        // already shown, is reported as error -1, with the DSP code as the
                        // message.
                        if (rewardVideoAd == null || rewardVideoAd.hasShown()) {
                            if (null != listener) {
                                listener.onError(-1, String.valueOf(channelBean.getDspCode()));
                            }
                            return;
                        }

                        // The ad counts as expired one second before getExpireTimestamp, compared
                        // against SystemClock.elapsedRealtime. For example, with an expiry of
                        // 100000 the error is sent once elapsed time reaches 99000. A fresh ad
                        // sends nothing here.
                        if (SystemClock.elapsedRealtime() >= rewardVideoAd.getExpireTimestamp() - 1 * 1000) {
                            if (null != listener) {
                                listener.onError(-1, String.valueOf(channelBean.getDspCode()));
                            }
                        }
                    }

                    @Override
                    public void onADShow() {
                        if (null != listener) {
                            listener.onADShow();
                        }
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                    }

                    @Override
                    public void onADClick() {
                        if (null != listener) {
                            listener.onADClick();
                        }
                    }

                    @Override
                    public void onADClose() {
                        // Setting the field to null makes a later onVideoCached for this ad take
                        // the error path above.
                        rewardVideoAd = null;
                        if (null != listener) {
                            listener.onADClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != listener) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // The SDK's own code and message are folded into the text, while the code
                        // passed to the listener is always -10000.
                        String msg = String.format(Locale.getDefault(),
                                "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(),
                                adError.getErrorMsg());
                        if (null != listener) {
                            listener.onError(-10000, msg);
                        }
                    }
                });

        // 2. 调用 loadAD 方法加载广告数据
        rewardVideoAd.loadAD();
    }
}
