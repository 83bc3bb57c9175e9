/*
 * Click handler that only calls c(true) on the RewardDislikeDialogNew it was built with.
 */
package app.reward.dialog;

import android.view.View;

import com.bykv.vk.openvk.component.reward.view.RewardDislikeDialogNew;

public class DialogDismissClickListener implements View.OnClickListener {
    public final RewardDislikeDialogNew dialog;

    public DialogDismissClickListener(RewardDislikeDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.c(true);
    }
}
