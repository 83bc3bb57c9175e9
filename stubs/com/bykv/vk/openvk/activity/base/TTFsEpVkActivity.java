// Stand-in for the Pangle ad SDK's full-screen video page with an embedded landing page (an outside ad
// service): its video player, downloader and layout tell the app's callbacks (FsVideoControlListener,
// AppDownloadListener, FullscreenClickHandler/FullscreenCreativeClickHandler) what happens.
// Extras: "url" (the ad's download url), "interaction_type".
package com.bykv.vk.openvk.activity.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.landing.callback.AppDownloadListener;
import app.ad.landing.callback.FsVideoControlListener;
import app.ad.landing.callback.FullscreenCreativeClickHandler;
import app.ad.landing.callback.FullscreenClickHandler;
import app.ad.sdk.open.core.interaction.ClickHandler;
import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.core.video.VideoControlListener;
import app.ad.sdk.open.landing.base.LandingController;
import app.ad.sdk.open.landing.impl.EmbeddedLandingController;
import app.download.api.AppDownloadCallback;

public class TTFsEpVkActivity extends Activity {
    public LandingController o1;
    public MaterialMeta material;
    public TextView downloadButton;
    public View video;
    /** Bounds of the last ad view laid out, as the click handlers see them. */
    public final Rect clickArea = new Rect();
    public VideoControlListener videoListener;
    /** The downloader reports to this listener. */
    public AppDownloadCallback downloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        material = new MaterialMeta();
        material.interactionType = getIntent().getIntExtra("interaction_type", 0);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        video = new FrameLayout(this);
        page.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        downloadButton = BarViews.text(this, page, "立即下载", null);
        FrameLayout landing = new FrameLayout(this);
        page.addView(landing);
        setContentView(page);
        watchLayout(video, new FullscreenClickHandler(this, this, material, "fullscreen_interstitial_ad", 1));
        watchLayout(downloadButton, new FullscreenCreativeClickHandler(this, this, material, "fullscreen_interstitial_ad", 2));
        if (material.interactionType == 4) {
            EmbeddedLandingController controller = new EmbeddedLandingController(this, material, "fullscreen_interstitial_ad");
            controller.setup(landing, true);
            o1 = controller;
        }
        videoListener = new FsVideoControlListener(this);
        downloadListener = new AppDownloadListener(this, getIntent().getStringExtra("url"));
    }

    private void watchLayout(View view, ClickHandler handler) {
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> handler.onLayoutChange(v, l, t, r, b));
    }

    /** The player: started, paused or resumed by the user, and stopped at the end. */
    public void playVideo() {
        videoListener.onVideoStart();
    }

    public void toggleVideo(boolean play) {
        videoListener.onVideoPlayToggle(play);
    }

    public void endVideo() {
        videoListener.onVideoStop();
    }

    public void T(String label) {
        downloadButton.setText(label);
    }

    public void i(View view, int left, int top, int right, int bottom) {
        clickArea.set(left, top, right, bottom);
    }
}
