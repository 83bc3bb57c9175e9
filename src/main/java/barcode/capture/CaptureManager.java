package barcode.capture;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import barcode.capture.camera.CameraInstance;

/**
 * Drives the capture activity: result delivery, error dialogs and deferred finishing.
 */
public class CaptureManager {
    public static final String TAG = "j";
    public Activity activity;
    public DecoratedBarcodeView barcodeView;
    public int orientation = -1;
    // if save bitmap
    public boolean saveBitmap = false;
    public boolean beep = true;
    public Handler handler;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public String statusText = "";
    /**
     * Any true value suppresses further error dialogs.
     */
    public boolean dialogShown = false;
    /**
     * Set when finishing must wait for the camera; stateListener.e() then finishes the activity.
     */
    public boolean finishRequested = false;

    public DecodeCallback decodeListener = new DecodeResultListener();

    /**
     * Handles a decoded result: stops preview work, maybe beeps, then builds the result Intent on
     * handler.
     */
    public class DecodeResultListener implements DecodeCallback {
        // outer manager, read by ResultIntentBuilder
        final CaptureManager manager = CaptureManager.this;

        @Override
        public void onResult(ScanResult scanResult) {
            barcodeView.a.d();
            BeepManager beepManager = CaptureManager.this.beepManager;
            // Beep check and call share the beepManager lock so its state cannot change between
            // them.
            synchronized (beepManager) {
                if (beepManager.b_3) {
                    beepManager.a();
                }
            }
            // Intent building and any JPEG saving run later on handler, not inside this callback.
            handler.post(new ResultIntentBuilder(this, scanResult));
        }

        @Override
        public void onPossibleResultPoints(List<ResultPoint> resultPoints) {
        }

    }


    public void closeCapture() {
        CameraInstance cameraInstance = barcodeView.getBarcodeView().a;
        // Finishes now when there is no camera instance or it is enabled; an existing disabled
        // instance defers finishing.
        if ((cameraInstance != null && !cameraInstance.enabled ? 0 : 1) != 0) {
            activity.finish();
        } else {
            finishRequested = true;
        }
        // Runs in both branches, after the finish decision.
        barcodeView.a.d();
        inactivityTimer.a();
    }

    public final CameraPreview.e_2 stateListener = new CameraPreview.e_2() {
        @Override
        public void a() {
        }

        public void c() {
        }

        public void b(Exception exc) {
            showError(activity.getString(R.string.zxing_msg_camera_framework_bug));
        }

        public void d() {
        }

        // Finishes only if closeCapture deferred it; otherwise this callback does nothing.
        public void e() {
            if (finishRequested) {
                Log.d(TAG, "Camera closed; finishing activity");
                activity.finish();
            }
        }
    };

    public void showError(String str) {
        // No dialog while finishing, after one was shown, or with a finish pending.
        if (!activity.isFinishing() && !dialogShown && !finishRequested) {
            // Empty message falls back to the generic camera error text.
            if (str.isEmpty()) {
                str = activity.getString(R.string.zxing_msg_camera_framework_bug);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.zxing_app_name));
            builder.setMessage(str);
            builder.setPositiveButton(R.string.zxing_button_ok, new FinishOnClickListener(this));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
            builder.show();
        }
    }

    public boolean paused = false;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        // Registered first so state callbacks, including deferred finishing, reach this manager.
        barcodeView.getBarcodeView().m.add(stateListener);
        // Handler binds to the constructing thread's looper; result building runs there.
        this.handler = new Handler();
        this.inactivityTimer = new InactivityTimer(activity, new InactivityFinisher(this));
        this.beepManager = new BeepManager(activity);
    }


}
