/*
 * Reacts to the landing dislike dialog. a(View) and b(View) set q_2 to true and false. c records a
 * chosen reason once, and a() shows the feedback view.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTLPActivity;
import com.bykv.vk.openvk.dislike.LandingDislikeDialog;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import app.ad.sdk.open.DislikeReason;
import app.ad.sdk.open.widget.LandingFeedbackView;

/**
 * 对话框监听
 */
public class DislikeDialogListener implements LandingDislikeDialog.a {

    public final TTLPActivity activity;

    public DislikeDialogListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View view) {
        this.activity.q_2.set(true);
    }

    @Override
    public void b(View view) {
        this.activity.q_2.set(false);
    }

    @Override
    public void c(int position, DislikeReason reason) {
        // A reason counts only while r_2 is false, when it is non-null and when it has no
        // sub-options; otherwise nothing changes.
        if (!this.activity.r_2.get() && reason != null && !reason.hasSubOptions()) {
            TTLPActivity lpActivity = this.activity;
            // Setting r_2 makes later clicks in DislikeClickListener show only the
            // repeat-submission toast.
            lpActivity.r_2.set(true);
            LandingDislikeToast landingDislikeToast = lpActivity.p;
            if (landingDislikeToast != null) {
                landingDislikeToast.a("感谢您的反馈！\n我们将为您带来更优质的广告体验");
            }
            LandingFeedbackView feedbackView = lpActivity.o;
            if (feedbackView != null) {
                feedbackView.hide();
            }
        }
    }

    @Override
    public void a() {
        TTLPActivity lpActivity = this.activity;
        // There is no null check on o, because DislikeClickListener sets o before it creates the
        // dialog that owns this listener.
        lpActivity.o.show();
    }
}
