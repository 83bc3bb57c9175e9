/*
 * Callback for the TTVkLPActivity feedback view, mirroring LandingFeedbackListener with added
 * D.i() and D.n() calls gated by d() and e(). Unlike the non-Vk version, a valid submission sets
 * only r_2, not q_2.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTVkLPActivity;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import app.ad.sdk.open.widget.LandingFeedbackView;

/**
 * 用户反馈监听
 */
public class VkLandingFeedbackListener implements LandingFeedbackView.Callback {

    public final TTVkLPActivity activity;

    public VkLandingFeedbackListener(TTVkLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedbackShown(View view) {
        this.activity.q_2.set(true);
        // D.i() runs only when d() returns true; q_2 is set either way.
        if (this.activity.d()) {
            this.activity.D.i();
        }
    }

    @Override
    public void onFeedbackHidden(View view) {
        this.activity.q_2.set(false);
        // With r_2 false the dialog is reopened; otherwise n.c(true) runs, followed by D.n() when
        // e() is true.
        if (!this.activity.r_2.get()) {
            this.activity.n.a();
        } else {
            this.activity.n.c(true);
            if (this.activity.e()) {
                this.activity.D.n();
            }
        }
    }

    @Override
    public void onFeedbackSubmitted(String input, boolean valid) {
        // Valid input when r_2 is already true shows nothing. Invalid input always shows the error
        // toast.
        if (valid && !this.activity.r_2.get()) {
            this.activity.r_2.set(true);
            LandingDislikeToast landingDislikeToast = this.activity.p;
            if (landingDislikeToast != null) {
                landingDislikeToast.a("感谢您的反馈！\n我们将为您带来更优质的广告体验");
            }
        } else if (!valid) {
            LandingDislikeToast toast = this.activity.p;
            if (toast != null) {
                toast.a("输入为空或者输入特殊字符，请重新输入");
            }
        }
        // Runs after every submission, valid or not, gated only by e().
        if (this.activity.e()) {
            this.activity.D.n();
        }
    }
}
