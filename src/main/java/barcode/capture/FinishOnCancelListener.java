/*
 * Dialog cancel handler that finishes the manager's activity, keeping whatever result was set
 * earlier. showError attaches it to its error dialog.
 */
package barcode.capture;

import android.content.DialogInterface;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final CaptureManager manager;

    public FinishOnCancelListener(CaptureManager captureManager) {
        this.manager = captureManager;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        manager.activity.finish();
    }
}
