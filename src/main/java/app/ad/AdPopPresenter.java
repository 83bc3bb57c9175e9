package app.ad;

import com.jk.core.qjpsped.BaseAdEntity;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdType;

import java.util.ArrayList;
import java.util.List;

import ad.AdChannelTask;
import ad.cache.AdEntityCache;
import report.AdReporter;

/**
 * Loads one card ad for a position (a cached one first, else through its channels) into a view,
 * and reports that ad's show and click.
 */
public class AdPopPresenter {
    /**
     * Where the card is shown (1: coin dialog); sent with every report.
     */
    public int sceneType;
    public String adPosition;

    public interface Callback {
        void bindAd(BaseAdEntity entity);
    }

    public interface Binder extends Callback {
    }

    public void loadAd(String position, boolean preload, Callback callback) {
        adPosition = position;
        AdEntityCache cache = AdEntityCache.getInstance();
        if (!preload && cache.hasEntities(position)) {
            BaseAdEntity entity = cache.pollEntity(position);
            if (entity != null) {
                callback.bindAd(entity);
                return;
            }
        }
        new AdChannelTask(position).loadAds(0, AdType.AD_POPWINDOW, new AdChannelTask.Result() {
            @Override
            public void onLoaded(List<BaseAdEntity> ads) {
                if (preload) {
                    cache.addEntities(position, ads);
                    return;
                }
                callback.bindAd(ads.get(0));
                if (ads.size() > 1) {
                    cache.addEntities(position, new ArrayList<>(ads.subList(1, ads.size())));
                }
            }

            @Override
            public void onNone() {
            }
        });
    }

    /**
     * A self-rendered ad was laid out in the view: it counts as shown.
     */
    public void present(BaseAdEntity entity) {
        reportExposure(entity);
    }

    public void reportExposure(BaseAdEntity entity) {
        report(entity, "show");
        AdManager.reportAdShow(AdType.AD_POPWINDOW, adPosition, false);
    }

    public void reportClick(BaseAdEntity entity) {
        report(entity, "click");
        AdManager.reportAdClick(AdType.AD_POPWINDOW, adPosition);
    }

    private void report(BaseAdEntity entity, String action) {
        AdReporter.report(AdReporter.buildEvent(adPosition, "", entity.getAdPlaceId(), 0, 0, AdType.AD_POPWINDOW,
                entity.getAdChannel(), action, entity, String.valueOf(sceneType)));
    }
}
