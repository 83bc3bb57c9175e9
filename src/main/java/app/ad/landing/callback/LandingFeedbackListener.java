/*
 * Callback for the TTLPActivity feedback view. q_2 follows the view being shown or hidden. r_2 is
 * set on the first valid submission, after which DislikeClickListener only shows the
 * repeat-submission toast.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTLPActivity;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import app.ad.sdk.open.widget.LandingFeedbackView;

/**
 * 用户反馈监听
 */
public class LandingFeedbackListener implements LandingFeedbackView.Callback {

    public final TTLPActivity activity;

    public LandingFeedbackListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedbackShown(View view) {
        this.activity.q_2.set(true);
    }

    @Override
    public void onFeedbackHidden(View view) {
        this.activity.q_2.set(false);
        // With r_2 false the dialog is reopened through n.a(); otherwise n.c(true) is called. n is
        // assumed set, since DislikeClickListener builds it in the same click as this listener.
        if (!this.activity.r_2.get()) {
            this.activity.n.a();
        } else {
            this.activity.n.c(true);
        }
    }

    @Override
    public void onFeedbackSubmitted(String input, boolean valid) {
        // Valid input when r_2 is already true does nothing. Invalid input always shows the error
        // toast, even after a submission.
        if (valid && !this.activity.r_2.get()) {
            TTLPActivity lpActivity = this.activity;
            lpActivity.q_2.set(true);
            lpActivity.r_2.set(true);
            LandingDislikeToast landingDislikeToast = lpActivity.p;
            if (landingDislikeToast != null) {
                landingDislikeToast.a("感谢您的反馈！\n我们将为您带来更优质的广告体验");
            }
        } else if (!valid) {
            LandingDislikeToast toast = this.activity.p;
            if (toast != null) {
                toast.a("输入为空或者输入特殊字符，请重新输入");
            }
        }
    }
}
