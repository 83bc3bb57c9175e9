// Stand-in for the Pangle ad SDK's landing page with the ad's video (an outside ad service): the video
// D plays on the page and the feedback control hands the dislike panel to the app's callbacks, which
// pause the video while the panel or the form is open.
package com.bykv.vk.openvk.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.dislike.LandingDislikeDialog;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.landing.callback.VkDislikeClickListener;
import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.widget.LandingFeedbackView;

public class TTVkLPActivity extends Activity {
    public final AtomicBoolean r_2 = new AtomicBoolean(false);
    public final AtomicBoolean q_2 = new AtomicBoolean(false);
    public LandingDislikeToast p;
    public LandingDislikeDialog n;
    public LandingFeedbackView o;
    public MaterialMeta C;
    public final Video D = new Video();
    public TextView dislike;

    /** The page's ad video: i() pauses it, n() resumes what i() paused. */
    public static class Video {
        public boolean playing = true;
        public boolean pausedForPanel;

        public void i() {
            playing = false;
            pausedForPanel = true;
        }

        public void n() {
            playing = true;
            pausedForPanel = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C = new MaterialMeta();
        FrameLayout content = new FrameLayout(this);
        LinearLayout bar = new LinearLayout(this);
        dislike = BarViews.text(this, bar, "反馈", new VkDislikeClickListener(this));
        content.addView(bar);
        setContentView(content);
    }

    /** Whether the video plays and may be paused for the panel. */
    public boolean d() {
        return D.playing;
    }

    /** Whether the video was paused for the panel and may resume. */
    public boolean e() {
        return D.pausedForPanel && !q_2.get();
    }
}
