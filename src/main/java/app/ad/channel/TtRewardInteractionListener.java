/*
 * Receives interaction events for a loaded reward ad, attached by TtRewardLoadListener.showAd
 * through setCallback, and forwards them to that load listener's AdEventListener, dropping them
 * while it is null.
 */
package app.ad.channel;

import app.download.api.AdEventsHolder;

/**
 * 广告交互监听
 *
 */

public class TtRewardInteractionListener implements AdEventsHolder {

    public final TtRewardLoadListener loadListener;

    public TtRewardInteractionListener(TtRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * a() is forwarded as a click, using the listener fixed when the load listener was built.
     */
    public void a() {
        if (null != loadListener.listener) {
            loadListener.listener.onADClick();
        }
    }

    public void b() {
        //视频播放失败
        if (null != loadListener.listener) {
            // Playback failure uses 50001, the same code IclicashRewardListener sends for video
            // errors.
            loadListener.listener.onError(50001, "VideoError");
        }
    }
}
