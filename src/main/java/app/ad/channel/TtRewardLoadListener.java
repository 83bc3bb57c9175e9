/*
 * Receives the loaded full-screen ad, stores it on the TtRewardChannel and marks it loaded, so
 * LoadTimeoutTask stays silent. It then attaches interaction and download listeners and notifies
 * the caller's listener. Errors are passed on as -10000 with the SDK's message. It uses the
 * listener given at construction, not channel.listener.
 */
package app.ad.channel;

import ad.channel.callback.AdEventListener;
import app.download.api.FullScreenAd;
import app.download.api.FullScreenAdController;
import app.download.api.RewardedAdCallback;

/**
 * 穿山甲广告加载监听器
 *
 */

public class TtRewardLoadListener implements FullScreenAdController {

    public final TtRewardChannel channel;
    public final AdEventListener listener;

    public TtRewardLoadListener(TtRewardChannel channel, AdEventListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void showAd(FullScreenAd rewardAd) {
        channel.rewardAd = rewardAd;
        // loaded is set before any listener call, so a timeout task that runs afterwards sends
        // nothing.
        channel.loaded = true;
        //1.2设置广告的交互监听回调
        TtRewardInteractionListener interactionListener = new TtRewardInteractionListener(this);
        ((RewardedAdCallback) rewardAd).setCallback(interactionListener);

        //1.3设置广告的监听回调
        channel.rewardAd.setDownloadListener(new TtRewardVideoListener(this));
        if (null != listener) {
            listener.onADLoad();
            listener.onADData(channel.rewardAd);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (null != listener) {
            // The SDK's own error code is dropped, and only its message is passed on.
            listener.onError(-10000, message);
        }
    }
}
