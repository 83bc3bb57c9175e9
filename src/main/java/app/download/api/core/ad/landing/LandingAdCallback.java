/*
 * Copies the reason the user picks in a dislike dialog into that dialog's selected field; each new
 * pick overwrites the previous one.
 */
package app.download.api.core.ad.landing;

import com.bykv.vk.openvk.component.reward.view.RewardDislikeDialogNew;

import app.download.api.core.DislikeItem;
import app.reward.dialog.DislikeDialog;

/**
 * The dislike dialog's answers to its owner: the reason chosen.
 */
public class LandingAdCallback implements RewardDislikeDialogNew.a {
    public final DislikeDialog owner;

    public LandingAdCallback(DislikeDialog owner) {
        this.owner = owner;
    }

    public void onItemSelected(int position, DislikeItem item) {
        owner.selected = item;
    }
}
