/*
 * Serves as both the limit answer and the channel result of one splash request: a clear limit
 * check leads straight into loadAds on the manager's task, and each outcome reaches the screen's
 * callback through the manager's callbackInvoked flag.
 */
package app.ad;

import com.jk.core.qjpsped.BaseAdEntity;
import com.solrarix.red.common.ad.AdType;

import java.util.ArrayList;
import java.util.List;

import ad.AdChannelTask;
import ad.LimitCallback;
import ad.cache.AdEntityCache;

/**
 * Loads the open-screen ad through the manager's channels: the first ad goes to the callback,
 * the others wait in the cache for the next launch.
 */
public class SplashAdLoadListener implements LimitCallback, AdChannelTask.Result {
    public final SplashAdManager manager;

    public SplashAdLoadListener(SplashAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLimitChecked(boolean hasLimit) {
        if (hasLimit) {
            onNone();
        } else {
            // Mode 1 asks the channels for splash ads, and this object gets the result, so
            // onLoaded or onNone follows here.
            manager.channelTask.loadAds(1, AdType.AD_SLICE, this);
        }
    }

    @Override
    public void onLoaded(List<BaseAdEntity> ads) {
        if (ads.size() > 1) {
            // Ads after the first are cached under the manager's position name for a later launch;
            // a list of one adds nothing.
            AdEntityCache.getInstance().addEntities(manager.adName, new ArrayList<>(ads.subList(1, ads.size())));
        }
        if (manager.callback != null && !manager.callbackInvoked) {
            // The flag is set before calling out, so a later result from either method is dropped.
            manager.callbackInvoked = true;
            manager.callback.onAdLoaded(ads.get(0));
        }
    }

    @Override
    public void onNone() {
        if (manager.callback != null && !manager.callbackInvoked) {
            manager.callbackInvoked = true;
            manager.callback.onLoadFailed(-1, "no ad");
        }
    }
}
