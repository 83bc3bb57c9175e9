/*
 * Dialog button handler that finishes the manager's activity whichever button is pressed, since
 * which is ignored. showError uses it for OK.
 */
package barcode.capture;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final CaptureManager manager;

    public FinishOnClickListener(CaptureManager captureManager) {
        this.manager = captureManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        manager.activity.finish();
    }
}
