/*
 * Keeps the landing controller in o1 in step with the video. A play toggle resumes or pauses it,
 * and start and stop are forwarded as they are. Every call null-checks o1 and does nothing while
 * it is unset.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTFsEpVkActivity;

import app.ad.sdk.open.core.video.VideoControlListener;
import app.ad.sdk.open.landing.base.LandingController;

/**
 * 控制监听
 */
public class FsVideoControlListener implements VideoControlListener {

    public final TTFsEpVkActivity activity;

    public FsVideoControlListener(TTFsEpVkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoPlayToggle(boolean play) {
        // true resumes the controller and false pauses it.
        if (play) {
            LandingController landingPage = this.activity.o1;
            if (landingPage != null) {
                landingPage.resume();
            }
        } else {
            LandingController pausedPage = this.activity.o1;
            if (pausedPage != null) {
                pausedPage.pause();
            }
        }
    }

    /**
     * Video clicks change nothing here.
     */
    @Override
    public void onVideoClick(View view) {

    }

    @Override
    public void onVideoStart() {
        LandingController landingPage = this.activity.o1;
        if (landingPage != null) {
            landingPage.start();
        }
    }

    @Override
    public void onVideoStop() {
        LandingController landingPage = this.activity.o1;
        if (landingPage != null) {
            landingPage.stop();
        }
    }
}
