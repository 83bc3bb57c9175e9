package report;

import com.jk.core.qjpsped.BaseAdEntity;

import java.util.HashMap;

import app.track.Tracker;

/**
 * Ad-source level events ("request", "return", "show", "click") of one ad position, sent as
 * tracker events "ad_<action>" on page "AdDsp".
 */
public final class AdReporter {

    /**
     * @param position      the ad position the ad was asked for
     * @param relayPosition the position whose cached ad stands in for it, or ""
     * @param placeId       the ad source's slot id
     * @param requests      ads asked for
     * @param filled        ads received
     * @param adType        AdType of the position
     * @param channel       dsp code of the ad source
     */
    public static Tracker.ActionEvent buildEvent(String position, String relayPosition, String placeId, int requests,
                                                 int filled, int adType, int channel, String action,
                                                 BaseAdEntity entity, String extra) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("pgtype", position);
        info.put("relay_pgtype", relayPosition);
        info.put("advid", placeId);
        info.put("reqnum", requests);
        info.put("fillnum", filled);
        info.put("advtype", adType);
        info.put("platform", channel);
        info.put("action", action);
        if (entity != null) {
            info.put("adtitle", entity.getAdTitle());
            info.put("appid", entity.getAdAppCode());
        }
        info.put("extra", extra);
        Tracker.ActionEvent event = new Tracker.ActionEvent();
        event.eventName = "ad_" + action;
        event.platform = "android";
        event.pageName = "AdDsp";
        event.module = "AdDsp";
        event.actionName = "show".equals(action) || "return".equals(action) ? "pv" : "tap";
        event.extendInfo = info;
        return event;
    }

    public static void report(Tracker.ActionEvent event) {
        event.send();
    }
}
