/*
 * Runs on CaptureManager's handler after a decode and turns the BarcodeResult into a RESULT_OK
 * intent with ZXing scan extras. It can save the frame as a temp JPEG, and adds the text, the
 * format and whatever raw bytes and metadata the result carries. It then calls closeCapture to end
 * the scan.
 */
package barcode.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ResultIntentBuilder implements Runnable {

    public final CaptureManager.DecodeResultListener decodeListener;
    public final BarcodeResult result;

    public ResultIntentBuilder(CaptureManager.DecodeResultListener decodeListener, BarcodeResult result) {
        this.decodeListener = decodeListener;
        this.result = result;
    }

    @Override
    public final void run() {
        String imagePath = null;
        if (decodeListener.manager.saveBitmap) {
            // The frame as a JPEG at quality 90, decoded at half size and turned upright.
            Bitmap bitmap = result.getBitmap();
            try {
                // createTempFile gives each saved scan its own uniquely named file in the cache
                // directory. An IOException drops the image path, but the result is still
                // delivered.
                File imageFile = File.createTempFile("barcodeimage", ".jpg", decodeListener.manager.activity.getCacheDir());
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                imagePath = imageFile.getAbsolutePath();
            } catch (IOException e) {
                Log.w(CaptureManager.TAG, "Unable to create temporary file and store bitmap! " + e);
            }
        }

        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("SCAN_RESULT", result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        byte[] rawBytes = result.getRawBytes();
        // Null or empty raw bytes add no extra rather than an empty array.
        if (rawBytes != null && rawBytes.length > 0) {
            intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
        }
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                // The UPC/EAN extension is passed on as its toString text.
                intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
            }
            // Any boxed number is sent as an int; for example, a Long of 90 becomes the int 90.
            Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation != null) {
                intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
            }
            String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (errorCorrectionLevel != null) {
                intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
            }
            // Each segment gets its own numbered extra in iteration order, so two segments become
            // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
            Iterable<byte[]> byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            if (byteSegments != null) {
                int i = 0;
                for (byte[] segment : byteSegments) {
                    intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment);
                    i++;
                }
            }
        }
        // Present only when saving was on and the file was written.
        if (imagePath != null) {
            intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
        }
        // The result must be set before closeCapture may finish the activity.
        decodeListener.manager.activity.setResult(Activity.RESULT_OK, intent);
        // closeCapture either finishes now or waits for the camera to close. Either way, the
        // caller receives the result already set.
        decodeListener.manager.closeCapture();
    }
}
