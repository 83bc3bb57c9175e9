/*
 * Forwards a tapped dislike list entry to the dialog's LandingAdCallback, then calls c(true) on
 * the dialog whatever happened.
 */
package app.reward.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.download.api.core.DislikeItem;
import app.download.api.core.ad.landing.LandingAdCallback;

import com.bykv.vk.openvk.component.reward.view.RewardDislikeDialogNew;

public class DislikeItemClickListener implements AdapterView.OnItemClickListener {
    public final RewardDislikeDialogNew dialog;

    public DislikeItemClickListener(RewardDislikeDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        RewardDislikeDialogNew.a callback = dialog.f;
        if (callback != null) {
            try {
                // pos indexes dislikeItems; an out-of-range index, a failed cast or an exception
                // from onItemSelected is swallowed by the catch below.
                DislikeItem item = dialog.e_4.dislikeItems.get(pos);
                LandingAdCallback cb = (LandingAdCallback) callback;
                cb.onItemSelected(pos, item);
            } catch (Throwable ignored) {
            }
        }
        // Runs even when no callback is set or the lookup failed.
        dialog.c(true);
    }
}
