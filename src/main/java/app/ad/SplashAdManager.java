package app.ad;

import com.jk.core.qjpsped.BaseAdEntity;

import ad.AdChannelTask;

/**
 * One open-screen ad request: the position, the channels to try and the screen's callback, which
 * hears at most one answer.
 */
public class SplashAdManager {
    public String adName;
    public Callback callback;
    public AdChannelTask channelTask;
    public boolean callbackInvoked = false;

    public interface Callback {
        void onLoadFailed(int channelId, String message);

        void onAdLoaded(BaseAdEntity adEntity);
    }
}
