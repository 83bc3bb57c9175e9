/*
 * A DislikeCallback bound at construction to one DislikeDialog, kept in a final field.
 */
package app.reward.dialog;

import app.download.api.core.base.callback.DislikeCallback;

public class RewardDialogListener implements DislikeCallback {
    public final DislikeDialog dialog;

    public RewardDialogListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }


}
