/*
 * Records the lifecycle calls forwarded from the ad's page as a state string and a prepared flag,
 * and holds the activity and container of the landing page. None of the lifecycle methods touch
 * any view; only setup changes the container's visibility, and bindActivity replaces the activity
 * given to the constructor.
 */
package app.ad.sdk.open.landing.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.landing.base.LandingController;

/**
 * A download ad's landing page embedded in the page that shows the ad; it follows the ad's video.
 */
public class EmbeddedLandingController implements LandingController {
    public final MaterialMeta materialMeta;
    public final String tag;
    public Activity activity;
    public ViewGroup container;
    public boolean inLandingPage;
    public boolean needConfirm = true;
    public boolean prepared;
    /** "created", "started", "resumed", "paused" or "stopped". */
    public String state = "created";

    public EmbeddedLandingController(Activity activity, MaterialMeta materialMeta, String tag) {
        this.activity = activity;
        this.materialMeta = materialMeta;
        this.tag = tag;
    }

    /**
     * A null container is stored and nothing else happens; otherwise visible false uses GONE, so
     * the container takes no layout space at all.
     */
    public void setup(ViewGroup container, boolean visible) {
        this.container = container;
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void resume() {
        state = "resumed";
    }

    @Override
    public void pause() {
        state = "paused";
    }

    @Override
    public void start() {
        state = "started";
    }

    @Override
    public void stop() {
        state = "stopped";
    }

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void prepare() {
        prepared = true;
    }
}
