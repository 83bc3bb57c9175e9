package app.reward.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.bykv.vk.openvk.component.reward.view.RewardDislikeDialogNew;

import java.util.concurrent.atomic.AtomicBoolean;

import app.download.api.core.DislikeItem;
import app.download.api.core.ad.landing.LandingAdCallback;
import app.download.api.core.base.entity.DialogData;

/**
 * The reward video's dislike: shows the reasons, keeps the one chosen, and thanks the user once
 * the feedback is confirmed.
 */
public class DislikeDialog {
    public final Activity activity;
    public RewardDislikeDialogNew reasons;
    /** The thanks shown after the confirm. */
    public final AlertDialog dialog;
    public final AtomicBoolean confirmed = new AtomicBoolean(false);
    public DislikeItem selected;

    public DislikeDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).setMessage("感谢您的反馈！\n我们将为您带来更优质的广告体验").create();
    }

    public void showDialog(DialogData data) {
        reasons = new RewardDislikeDialogNew(activity, data);
        reasons.f = new LandingAdCallback(this);
        reasons.show();
    }
}
