// Stand-in for the Pangle ad SDK's full-screen video page (an outside ad service): its close control
// goes through the app's CloseClickListener; t0 stops the video and u0 tells the ad's listener.
package com.bykv.vk.openvk.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.landing.callback.CloseClickListener;
import app.ad.sdk.open.report.ReportSession;
import app.download.api.AdEventsHolder;

public class TTFsVkActivity extends Activity {
    /** The ad's listener, set by the SDK's loader before the page opens. */
    public static AdEventsHolder.VideoAdEvents listener;
    public ReportSession M0;
    public boolean videoPlaying;
    public TextView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        M0 = new ReportSession();
        FrameLayout content = new FrameLayout(this);
        close = BarViews.text(this, content, "关闭", new CloseClickListener(this));
        setContentView(content);
        videoPlaying = true;
        if (listener != null) {
            listener.onShow();
            listener.onPlayStart();
        }
    }

    public static void t0(TTFsVkActivity activity) {
        if (activity.videoPlaying) {
            activity.videoPlaying = false;
            if (listener != null) {
                listener.onPlayStop();
            }
        }
    }

    public static void u0(TTFsVkActivity activity) {
        if (listener != null) {
            listener.onClose();
        }
    }
}
