/*
 * Runs only when the page is ready and the ad's interactionType is 4. It creates an embedded
 * landing controller once, stores it in N, then rebinds and prepares it on each call. It then
 * builds a LandingClickHandler in landing-page and embedded mode that points at N. A null
 * MaterialMeta, any other type, onIdle and onClose all do nothing.
 */
package app.ad.landing.callback;

import android.text.TextUtils;

import com.bykv.vk.openvk.activity.base.TTLPActivity;

import app.ad.sdk.open.core.action.LandingClickHandler;
import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.landing.base.LandingController;
import app.ad.sdk.open.landing.impl.EmbeddedLandingController;
import app.ad.sdk.open.util.DialogEvents;
import app.download.api.utils.SettingsUtils;

/**
 * 交互类型为4时创建并绑定内嵌落地页
 */
public class EmbeddedLandingListener implements DialogEvents.Listener {

    public final TTLPActivity activity;

    public EmbeddedLandingListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLandingReady() {
        TTLPActivity lpActivity = this.activity;
        MaterialMeta materialMeta = lpActivity.E;
        if (materialMeta != null && materialMeta.interactionType == 4) {
            // Built only on the first qualifying call; later calls reuse N.
            if (lpActivity.N == null) {
                // Uses D as the tag when it is non-empty; otherwise the tag is
                // SettingsUtils.resolve applied to C.
                String tag = TextUtils.isEmpty(lpActivity.D) ? SettingsUtils.resolve(lpActivity.C) : lpActivity.D;
                EmbeddedLandingController landingPage = new EmbeddedLandingController(lpActivity, lpActivity.E, tag);
                lpActivity.N = landingPage;
                landingPage.setup(lpActivity.Q, false);
            }
            lpActivity.N.bindActivity(lpActivity);
            LandingController currentPage = lpActivity.N;
            // N is typed as LandingController, so these flags are set only when it holds an
            // EmbeddedLandingController.
            if (currentPage instanceof EmbeddedLandingController) {
                EmbeddedLandingController embeddedPage = (EmbeddedLandingController) currentPage;
                embeddedPage.inLandingPage = true;
                embeddedPage.needConfirm = false;
            }
            LandingClickHandler clickHandler = new LandingClickHandler(lpActivity, lpActivity.E, "embeded_ad_landingpage", lpActivity.C);
            clickHandler.landingPageMode = true;
            clickHandler.embeddedMode = true;
            // prepare runs before the controller is handed to clickHandler.
            lpActivity.N.prepare();
            clickHandler.landingController = lpActivity.N;
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onClose() {
    }
}
