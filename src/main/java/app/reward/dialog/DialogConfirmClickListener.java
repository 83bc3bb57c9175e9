/*
 * Handles a click on the confirm control of a RewardDislikeDialogNew by handing off to the
 * LandingAdCallback held in the dialog's field f.
 */
package app.reward.dialog;

import android.view.View;

import app.download.api.core.ad.landing.LandingAdCallback;

import com.bykv.vk.openvk.component.reward.view.RewardDislikeDialogNew;

public class DialogConfirmClickListener implements View.OnClickListener {
    public final RewardDislikeDialogNew dialog;

    public DialogConfirmClickListener(RewardDislikeDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when f is unset; the cast below assumes f is a LandingAdCallback and
        // throws ClassCastException otherwise.
        if (dialog.f != null) {
            dialog.c(false);
            LandingAdCallback callback = (LandingAdCallback) dialog.f;
            // The owner's dialog is shown before its confirmed flag is set to true.
            callback.owner.dialog.show();
            callback.owner.confirmed.set(true);
        }
    }
}
