/*
 * Turns ad SDK callbacks for a preloaded video into cache updates, logs and reports. onADData
 * wraps each delivered ad object in a time-stamped AdVideoEntity and stores it as the only entry
 * under task_tongyong_2, replacing any earlier one. Show and click reports use that position plus
 * the cache's current relayPosition, while errors are reported with an empty relay position.
 */
package ad.cache;

import com.jk.core.qjpsped.video.AdVideoEntity;

import ad.channel.callback.AdEventListener;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdType;
import report.AdReporter;
import app.util.AdLogger;

import java.util.ArrayList;

public class AdVideoPreloadListener implements AdEventListener {
    public final AdVideoCache cache;
    public final String placeId;
    public final int adChannel;
    public AdVideoPreloadListener(AdVideoCache cache, String placeId, int adChannel) {
        this.cache = cache;
        this.placeId = placeId;
        this.adChannel = adChannel;
    }
    @Override
    public void onADData(Object data) {
        AdVideoEntity adVideoEntity = new AdVideoEntity();
        // pollVideo in AdVideoCache measures the two-hour limit from this stamp.
        adVideoEntity.setTimeSpan(System.currentTimeMillis());
        adVideoEntity.setVideoObj(data);
        ArrayList list = new ArrayList();
        list.add(adVideoEntity);
        cache.cacheVideos("task_tongyong_2", list);
    }

    @Override
    public void onADClick() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "onADClick");
        AdLogger.info("adVideoInfo preLoadVideoToOnADClick",
            "adPosition=task_tongyong_2;relayShowAdPosition=" + cache.relayPosition);
        // relayPosition is read at click time, so the report names whichever position last set it
        // on the shared cache.
        AdReporter.report(AdReporter.buildEvent("task_tongyong_2", cache.relayPosition, this.placeId, 0, 0, AdType.AD_VIDEO,
            this.adChannel, "click", null, ""));
    }

    @Override
    public void onADClose() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "onADClose");
        // A preloaded video closes only after a screen borrowed it, so that screen's caller hears it.
        AdManager.adListener.onAdClosed();
    }

    @Override
    public void onADLoad() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "onADLoad");
    }

    @Override
    public void onADPrepared() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "reqTimeOut");
    }

    @Override
    public void onADShow() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "onADShow");
        AdLogger.info("adVideoInfo preLoadVideoToOnADShow",
            "adPosition=task_tongyong_2;relayShowAdPosition=" + this.cache.relayPosition);
        AdReporter.report(AdReporter.buildEvent("task_tongyong_2", this.cache.relayPosition, this.placeId, 0, 0, AdType.AD_VIDEO,
            this.adChannel, "show", null, ""));
    }

    @Override
    public void onError(int code, String message) {
        AdLogger.info("adVideoInfo preLoadVideoToCache", message);
        // Unlike the show and click reports, this one passes 1 where they pass 0, uses the action
        // name return, and has no relay position.
        AdReporter.report(AdReporter.buildEvent("task_tongyong_2", "", this.placeId, 1, 0, AdType.AD_VIDEO, this.adChannel,
            "return", null, ""));
    }

    @Override
    public void onVideoComplete() {
        AdLogger.info("adVideoInfo preLoadVideoToCache", "onVideoComplete");
    }
}
