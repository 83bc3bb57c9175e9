package app.ad.sdk.open.core.action;

import android.app.Activity;

import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.landing.base.LandingController;

/**
 * Click handling of a landing page's ad: where the click came from and the landing page it drives.
 */
public class LandingClickHandler {
    public final Activity activity;
    public final MaterialMeta materialMeta;
    public final String tag;
    public final String source;
    public boolean landingPageMode;
    public boolean embeddedMode;
    public LandingController landingController;

    public LandingClickHandler(Activity activity, MaterialMeta materialMeta, String tag, String source) {
        this.activity = activity;
        this.materialMeta = materialMeta;
        this.tag = tag;
        this.source = source;
    }
}
