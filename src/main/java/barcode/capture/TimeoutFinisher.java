/*
 * Posted by CaptureManager.decode when a TIMEOUT extra is given. It sets RESULT_CANCELED with a
 * SCAN intent whose TIMEOUT extra is true, then calls closeCapture to finish.
 */
package barcode.capture;

import android.app.Activity;
import android.content.Intent;

public final class TimeoutFinisher implements Runnable {

    public final CaptureManager manager;

    public TimeoutFinisher(CaptureManager captureManager) {
        this.manager = captureManager;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("TIMEOUT", true);
        manager.activity.setResult(Activity.RESULT_CANCELED, intent);
        manager.closeCapture();
    }
}
