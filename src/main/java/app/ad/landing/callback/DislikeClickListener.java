/*
 * Opens the dislike flow on the landing page. On the first click it lazily builds three views on
 * top of the content frame: a feedback view, a dislike dialog and a toast. It wires the feedback
 * view and the dialog to listeners that share the activity's q_2 and r_2 flags. Each later click
 * reopens the dialog through n.a() until r_2 becomes true.
 */
package app.ad.landing.callback;

import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.activity.base.TTLPActivity;
import com.bykv.vk.openvk.dislike.LandingDislikeDialog;
import com.bykv.vk.openvk.dislike.LandingDislikeToast;

import app.ad.sdk.open.core.model.MaterialMeta;
import app.ad.sdk.open.widget.LandingFeedbackView;

public class DislikeClickListener implements View.OnClickListener {

    public final TTLPActivity activity;

    public DislikeClickListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TTLPActivity lpActivity = this.activity;
        // A finishing activity ignores the click, so no views are added to it.
        if (!lpActivity.isFinishing()) {
            // Once r_2 is true, this returns before anything is built or shown; the
            // repeat-submission message appears only if p exists.
            if (lpActivity.r_2.get()) {
                LandingDislikeToast landingDislikeToast = lpActivity.p;
                if (landingDislikeToast != null) {
                    landingDislikeToast.a("您已成功提交反馈，请勿重复提交哦！");
                    return;
                }
                return;
            }
            // All three views are built only while n is null, so after the first click this whole
            // block is skipped; a toast missing then is never created later.
            if (lpActivity.n == null) {
                if (lpActivity.o == null) {
                    MaterialMeta materialMeta = lpActivity.E;
                    LandingFeedbackView feedbackView = new LandingFeedbackView(lpActivity, materialMeta);
                    lpActivity.o = feedbackView;
                    feedbackView.setCallback(new LandingFeedbackListener(lpActivity));
                    ((FrameLayout) lpActivity.findViewById(android.R.id.content)).addView(lpActivity.o);
                    // Added hidden, so it stays in the layout until DislikeDialogListener.a()
                    // calls show.
                    lpActivity.o.setVisibility(View.GONE);
                }
                if (lpActivity.n == null) {
                    MaterialMeta materialMeta = lpActivity.E;
                    LandingDislikeDialog landingDislikeDialog = new LandingDislikeDialog(lpActivity, null);
                    landingDislikeDialog.e_4 = materialMeta;
                    landingDislikeDialog.d();
                    lpActivity.n = landingDislikeDialog;
                    landingDislikeDialog.setCallback(new DislikeDialogListener(lpActivity));
                    ((FrameLayout) lpActivity.findViewById(android.R.id.content)).addView(lpActivity.n);
                }
                if (lpActivity.p == null) {
                    lpActivity.p = new LandingDislikeToast(lpActivity, null);
                    ((FrameLayout) lpActivity.findViewById(android.R.id.content)).addView(lpActivity.p);
                }
            }
            // n is non-null here because the block above assigns it on the first click.
            lpActivity.n.a();
        }
    }
}
