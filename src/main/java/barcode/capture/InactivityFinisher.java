/*
 * Runnable handed to the InactivityTimer. When run, it logs and finishes the manager's activity
 * without setting a result.
 */
package barcode.capture;

import android.util.Log;

public final class InactivityFinisher implements Runnable {

    public final CaptureManager manager;

    public InactivityFinisher(CaptureManager captureManager) {
        this.manager = captureManager;
    }

    @Override
    public final void run() {
        Log.d(CaptureManager.TAG, "Finishing due to inactivity");
        manager.activity.finish();
    }
}
