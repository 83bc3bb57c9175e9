/*
 * Bridges the ad SDK's event callbacks for one patch ad entity into the app's reporting. Exposure
 * is reported through the activity's presenter and AdManager and also pauses shared media
 * playback. Clicks are reported through AdReporter and AdManager, and failures are only logged.
 */
package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdSolt;
import com.solrarix.red.common.ad.AdType;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;

import report.AdReporter;
import app.util.AdLogger;
import app.util.MediaPlayerManager;

import java.util.Objects;

/**
 * Relays ad SDK events for one patch ad to the activity's presenter and AdManager. All reports
 * pass AdType.AD_SLICE as the type argument.
 */
public class CpcAdEventListener implements IMultiAdObject.ADEventListener {
    public final BaseAdEntity entity;
    public final AdPatchBaseActivity activity;
    public CpcAdEventListener(AdPatchBaseActivity adPatchBaseActivity, BaseAdEntity baseAdEntity) {
        this.activity = adPatchBaseActivity;
        entity = baseAdEntity;
    }
    @Override
    public void onADExposed() {
        AdLogger.info("CpcAd", "onADExposed");
        // The presenter's report runs even when the activity has no slot; the AdManager report and
        // the media pause need one.
        this.activity.adController.reportAdShow(this.entity);
        AdSolt adSlot = this.activity.adSlot;
        if (adSlot != null) {
            AdManager.reportAdShow(AdType.AD_SLICE, adSlot.getAdPosition(), false);
            MediaPlayerManager.pause();
        }
    }
    @Override
    public void onAdClick() {
        AdLogger.info("CpcAd", "onAdClick");
        PatchAdPresenter patchAdPresenter = this.activity.adController;
        BaseAdEntity baseAdEntity = this.entity;
        // Fails fast with NullPointerException when the activity has no presenter, before any
        // click is reported.
        Objects.requireNonNull(patchAdPresenter);
        if (baseAdEntity != null) {
            // Both position arguments come from the presenter's own slot, not from the activity's
            // slot used below.
            AdReporter.report(AdReporter.buildEvent(patchAdPresenter.adSlot.getAdPosition(), patchAdPresenter.adSlot.getAdPosition(), baseAdEntity.getAdPlaceId(), 0, 0, AdType.AD_SLICE, baseAdEntity.getAdChannel(), "click", baseAdEntity, ""));
            // The first click on a non-null entity sets the presenter's loading flag; later clicks
            // leave it set.
            if (!patchAdPresenter.loading) {
                patchAdPresenter.loading = true;
            }
        }
        AdSolt adSlot = this.activity.adSlot;
        if (adSlot != null) {
            AdManager.reportAdClick(AdType.AD_SLICE, adSlot.getAdPosition());
        }
    }
    @Override
    public void onAdFailed(String msg) {
        AdLogger.info("CpcAd", "onAdFailed msg:" + msg);
    }
}
