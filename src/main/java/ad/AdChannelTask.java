package ad;

import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.BaseAdEntity;
import com.solrarix.red.common.ad.AdConfigUtils;
import com.solrarix.red.common.ad.AdData;

import java.util.ArrayList;
import java.util.List;

import ad.cache.AdEntityCache;
import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;
import app.ad.channel.MultiChannelAd;
import app.core.AppContext;
import report.AdReporter;

/**
 * The channels the stored ad config gives one ad position, handed out one at a time in order.
 */
public class AdChannelTask {
    public final String adPosition;
    public final List<AdChannelBean> channels = new ArrayList<>();
    public int index = 0;

    public AdChannelTask(String adPosition) {
        this.adPosition = adPosition;
        AdData adData = AdConfigUtils.getAdConfig();
        if (adData != null && adData.config != null) {
            for (AdData.AdPositionConfig item : adData.config) {
                if (adPosition.equals(item.code) && item.list != null) {
                    channels.addAll(item.list);
                }
            }
        }
    }

    /**
     * The next channel, or a bean with dspCode -1 once every channel was handed out.
     */
    public AdChannelBean nextChannel() {
        if (index < channels.size()) {
            return channels.get(index++);
        }
        AdChannelBean none = new AdChannelBean();
        none.setDspCode(-1);
        return none;
    }

    /**
     * Starts a load for the position; no rule limits a position, so the callback loads at once.
     */
    public void request(LimitCallback callback) {
        callback.onLimitChecked(false);
    }

    /**
     * Loads from the channels in turn until one gives ads (mode 1 asks for splash ads). The first
     * list goes to result; ads arriving from a channel after its timeout go to the cache; when no
     * channel is left, onNone runs.
     */
    public void loadAds(int mode, int adType, Result result) {
        AdChannelBean bean = nextChannel();
        if (bean.getDspCode() == -1) {
            result.onNone();
            return;
        }
        MultiChannelAd multiChannelAd = new MultiChannelAd(AppContext.application, bean, mode);
        AdChannelLoader loader = multiChannelAd.delegate != null ? multiChannelAd.delegate : multiChannelAd;
        AdReporter.report(AdReporter.buildEvent(adPosition, "", bean.getDspPositionCode(), bean.getRequests(), 0,
                adType, bean.getDspCode(), "request", null, ""));
        AdLoadListener listener = new AdLoadListener() {
            boolean done;

            @Override
            public void onLoaded(List<BaseAdEntity> ads) {
                loader.cancelTimeout();
                if (done) {
                    AdEntityCache.getInstance().addEntities(adPosition, ads);
                    return;
                }
                done = true;
                if (ads == null || ads.isEmpty()) {
                    loadAds(mode, adType, result);
                } else {
                    result.onLoaded(ads);
                }
            }

            @Override
            public void onTimeout() {
                if (!done) {
                    done = true;
                    loadAds(mode, adType, result);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                loader.cancelTimeout();
                if (!done) {
                    done = true;
                    loadAds(mode, adType, result);
                }
            }
        };
        try {
            multiChannelAd.load(listener);
        } catch (RuntimeException e) {
            listener.onError(-1, String.valueOf(e.getMessage()));
        }
    }

    public interface Result {
        void onLoaded(List<BaseAdEntity> ads);

        void onNone();
    }
}
