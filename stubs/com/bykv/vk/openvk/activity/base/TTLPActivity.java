// Stand-in for the Pangle ad SDK's landing page (an outside ad service): a title bar (back, close,
// title, feedback) over the ad's web page and the frame of an embedded download page. It hands its
// controls, title and dialog events to the app's landing callbacks.
// Extras: "url", "ad_id", "tag", "source", "interaction_type", "from_video" (back returns to the video).
package com.bykv.vk.openvk.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.core.widget.webview.SSWebView;
import com.bykv.vk.openvk.dislike.LandingDislikeDialog;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.landing.callback.BackClickListener;
import app.ad.landing.callback.DislikeClickListener;
import app.ad.landing.callback.EmbeddedLandingListener;
import app.ad.landing.callback.FinishClickListener;
import app.ad.landing.callback.TitleUpdater;
import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.landing.base.LandingController;
import app.ad.sdk.open.util.DialogEvents;
import app.ad.sdk.open.widget.LandingFeedbackView;

public class TTLPActivity extends Activity {
    public SSWebView a_4;
    public final AtomicBoolean r_2 = new AtomicBoolean(false);
    public final AtomicBoolean q_2 = new AtomicBoolean(false);
    public LandingDislikeToast p;
    public LandingDislikeDialog n;
    public LandingFeedbackView o;
    public MaterialMeta E;
    public TextView x_2;
    public LandingController N;
    public String D;
    public String C;
    public FrameLayout Q;
    public TextView back, close, dislike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        E = new MaterialMeta();
        E.interactionType = intent.getIntExtra("interaction_type", 0);
        D = intent.getStringExtra("tag");
        C = intent.getStringExtra("source");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        back = BarViews.text(this, bar, "返回", new BackClickListener(this));
        close = BarViews.text(this, bar, "关闭", new FinishClickListener(this));
        x_2 = BarViews.text(this, bar, "", null);
        dislike = BarViews.text(this, bar, "反馈", new DislikeClickListener(this));
        page.addView(bar);
        Q = new FrameLayout(this);
        page.addView(Q);
        a_4 = new SSWebView(this);
        a_4.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                runOnUiThread(new TitleUpdater(TTLPActivity.this, title));
            }
        });
        page.addView(a_4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        String adId = intent.getStringExtra("ad_id");
        if (adId != null) {
            DialogEvents.register(adId, new EmbeddedLandingListener(this));
        }
        String url = intent.getStringExtra("url");
        if (url != null) {
            a_4.loadUrl(url);
        }
    }

    /** Whether back goes to the ad's video page rather than closing. */
    public boolean f() {
        return getIntent().getBooleanExtra("from_video", false);
    }
}
