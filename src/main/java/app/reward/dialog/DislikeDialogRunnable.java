/*
 * Defers DislikeDialog.showDialog with fixed DialogData until run is called, so the call can be
 * queued and run later or elsewhere.
 */
package app.reward.dialog;

import app.download.api.core.base.entity.DialogData;

public class DislikeDialogRunnable implements Runnable {
    public final DislikeDialog dialog;
    public final DialogData dialogData;

    public DislikeDialogRunnable(DislikeDialog dialog, DialogData dialogData) {
        this.dialog = dialog;
        this.dialogData = dialogData;
    }

    @Override
    public void run() {
        dialog.showDialog(dialogData);
    }
}
