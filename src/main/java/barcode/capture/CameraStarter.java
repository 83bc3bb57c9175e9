package barcode.capture;

import com.journeyapps.barcodescanner.CameraPreview;

/**
 * Runs CameraPreview.a on owner's outer preview whenever this runnable is executed.
 */
public final class CameraStarter implements Runnable {

    public final CameraPreview.c owner;

    public CameraStarter(CameraPreview.c cVar) {
        owner = cVar;
    }

    @Override
    public final void run() {
        CameraPreview.a(owner.this$0);
    }
}
