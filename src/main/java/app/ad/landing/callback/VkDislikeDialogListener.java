/*
 * Reacts to the dislike dialog on TTVkLPActivity and sets q_2 and r_2 like the non-Vk listener.
 * The difference is that D.i() and D.n() are called, gated by d() and e().
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTVkLPActivity;
import com.bykv.vk.openvk.dislike.LandingDislikeDialog;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import app.ad.sdk.open.DislikeReason;

/**
 * 对话框监听
 */
public class VkDislikeDialogListener implements LandingDislikeDialog.a {

    public final TTVkLPActivity activity;

    public VkDislikeDialogListener(TTVkLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View view) {
        this.activity.q_2.set(true);
        // q_2 is set regardless; D.i() runs only when d() returns true.
        if (this.activity.d()) {
            this.activity.D.i();
        }
    }

    @Override
    public void b(View view) {
        this.activity.q_2.set(false);
        if (this.activity.e()) {
            this.activity.D.n();
        }
    }

    @Override
    public void c(int position, DislikeReason reason) {
        // A reason counts only while r_2 is false, when it is non-null and when it has no
        // sub-options.
        if (!this.activity.r_2.get() && reason != null && !reason.hasSubOptions()) {
            this.activity.r_2.set(true);
            LandingDislikeToast landingDislikeToast = this.activity.p;
            if (landingDislikeToast != null) {
                landingDislikeToast.a("感谢您的反馈！\n我们将为您带来更优质的广告体验");
            }
            TTVkLPActivity lpActivity = this.activity;
            // There is no null check on o; VkDislikeClickListener sets o before it creates the
            // dialog that owns this listener.
            lpActivity.o.hide();
        }
    }

    @Override
    public void a() {
        TTVkLPActivity lpActivity = this.activity;
        lpActivity.o.show();
        // Unlike the non-Vk listener, showing the feedback view here also sets q_2 to true.
        lpActivity.q_2.set(true);
    }
}
