/*
 * Runs a single barcode scan for a host activity around a DecoratedBarcodeView. The activity calls
 * onResume and onPause, and calls decode to start a one-shot decode. A result pauses the camera,
 * beeps if enabled and posts a ResultIntentBuilder, which sets the activity result and calls
 * closeCapture. If the camera is still open, closeCapture defers finishing to
 * stateListener.cameraClosed. Camera errors, inactivity and an optional TIMEOUT extra also end the
 * activity.
 */
package barcode.capture;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import java.util.List;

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
    public boolean dialogShown = false;
    /**
     * Set when finishing must wait for the camera; stateListener.cameraClosed() then finishes the
     * activity.
     */
    public boolean finishRequested = false;

    public BarcodeCallback decodeListener = new DecodeResultListener();

    public class DecodeResultListener implements BarcodeCallback {
        // outer manager, read by ResultIntentBuilder
        final CaptureManager manager = CaptureManager.this;

        @Override
        public void barcodeResult(BarcodeResult scanResult) {
            barcodeView.pause();
            BeepManager beepManager = CaptureManager.this.beepManager;
            // Locks the BeepManager so the enabled check and the sound run as one step against
            // other code that synchronizes on it.
            synchronized (beepManager) {
                if (beepManager.isBeepEnabled()) {
                    beepManager.playBeepSound();
                }
            }
            // The intent is built on a later turn of the thread that created this manager, not
            // inside the decoder callback.
            handler.post(new ResultIntentBuilder(this, scanResult));
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }

    }


    /**
     * Sets no activity result, so callers set one first, as ResultIntentBuilder and
     * TimeoutFinisher do.
     */
    public void closeCapture() {
        CameraInstance cameraInstance = barcodeView.getBarcodeView().getCameraInstance();
        // Finishes now when there is no camera instance or it is closed; an open camera defers
        // finishing until it closes.
        if (cameraInstance == null || cameraInstance.isCameraClosed()) {
            activity.finish();
        } else {
            finishRequested = true;
        }
        // Runs on both branches. Cancelling the timer keeps InactivityFinisher from firing while
        // the activity waits for the camera to close.
        barcodeView.pause();
        inactivityTimer.cancel();
    }

    public final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {
        @Override
        public void previewSized() {
        }

        public void previewStarted() {
        }

        public void cameraError(Exception exc) {
            // Any camera exception shows the framework-bug message, not the exception's own text.
            showError(activity.getString(R.string.zxing_msg_camera_framework_bug));
        }

        public void previewStopped() {
        }

        public void cameraClosed() {
            // Only a close that follows closeCapture finishes the activity; a close from an
            // ordinary onPause leaves it running.
            if (finishRequested) {
                Log.d(TAG, "Camera closed; finishing activity");
                activity.finish();
            }
        }
    };

    public void showError(String str) {
        // At most one dialog is shown, since dialogShown is not cleared in this class. None is
        // shown while the activity is finishing or a finish is pending.
        if (!activity.isFinishing() && !dialogShown && !finishRequested) {
            // An empty message falls back to the framework-bug text.
            if (str.isEmpty()) {
                str = activity.getString(R.string.zxing_msg_camera_framework_bug);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.zxing_app_name));
            builder.setMessage(str);
            builder.setPositiveButton(R.string.zxing_button_ok, new FinishOnClickListener(this));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
            builder.show();
            dialogShown = true;
        }
    }

    public boolean paused = false;

    /**
     * Must be built on a thread with a Looper, because new Handler() binds to it. The state
     * listener is added here and not removed in this class.
     */
    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        barcodeView.getBarcodeView().addStateListener(stateListener);
        this.handler = new Handler();
        this.inactivityTimer = new InactivityTimer(activity, new InactivityFinisher(this));
        this.beepManager = new BeepManager(activity);
    }

    /**
     * Called by the host activity: starts the camera and the inactivity timer, which finishes the
     * activity after a while without a result while on battery.
     */
    public void onResume() {
        barcodeView.resume();
        inactivityTimer.start();
    }

    /**
     * Cancelling the timer keeps a paused scan from being finished for inactivity; onResume starts
     * it again.
     */
    public void onPause() {
        inactivityTimer.cancel();
        barcodeView.pause();
    }

    /**
     * Decodes the first barcode seen into the result intent. A "TIMEOUT" extra (ms) in the host's
     * intent ends capture after that long.
     */
    public void decode() {
        barcodeView.decodeSingle(decodeListener);
        // A missing TIMEOUT extra reads as 0 and schedules nothing. For example, 5000 runs
        // TimeoutFinisher 5 s later, and this class never removes that post.
        long timeout = activity.getIntent().getLongExtra("TIMEOUT", 0L);
        if (timeout > 0) {
            handler.postDelayed(new TimeoutFinisher(this), timeout);
        }
    }
}
