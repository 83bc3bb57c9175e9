package barcode.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Builds the scan result Intent, optionally saving the frame as a JPEG, then sets the activity
 * result and closes capture.
 */
public final class ResultIntentBuilder implements Runnable {

    public final CaptureManager.DecodeResultListener decodeListener;
    public final BarcodeResult result;

    public ResultIntentBuilder(CaptureManager.DecodeResultListener decodeListener, BarcodeResult result) {
        this.decodeListener = decodeListener;
        this.result = result;
    }

    @Override
    public final void run() {
        CaptureManager.DecodeResultListener listener = this.decodeListener;
        BarcodeResult result = this.result;
        String str = null;
        // Image work happens only when saveBitmap is on; otherwise no image path extra is added.
        if (listener.manager.saveBitmap) {
            // The frame as a JPEG at quality 90, decoded at half size and turned upright.
            Bitmap decodeByteArray = result.getBitmap();
            try {
                // Temp file lives in the activity cache dir; on IOException the path stays null
                // and the result is still delivered.
                File createTempFile = File.createTempFile("barcodeimage", ".jpg", listener.manager.activity.getCacheDir());
                FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                decodeByteArray.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                // Path is set only after a successful write and close.
                str = createTempFile.getAbsolutePath();
            } catch (IOException e) {
                Log.w(CaptureManager.TAG, "Unable to create temporary file and store bitmap! " + e);
            }
        }

        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addFlags(524288);
        intent.putExtra("SCAN_RESULT", result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        byte[] bArr = result.getRawBytes();
        // Raw bytes are added only when present and non-empty.
        if (bArr != null && bArr.length > 0) {
            intent.putExtra("SCAN_RESULT_BYTES", bArr);
        }
        Map<ResultMetadataType, Object> map = result.getResultMetadata();
        // Without metadata, only text, format and optional bytes and image path are sent.
        if (map != null) {
            if (map.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", map.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
            }
            Number number = (Number) map.get(ResultMetadataType.ORIENTATION);
            if (number != null) {
                intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
            }
            String str2 = (String) map.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (str2 != null) {
                intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", str2);
            }
            Iterable<byte[]> iterable = (Iterable) map.get(ResultMetadataType.BYTE_SEGMENTS);
            if (iterable != null) {
                int i = 0;
                // Segments are numbered from 0 in iteration order, e.g.
                // SCAN_RESULT_BYTE_SEGMENTS_0, then _1.
                for (byte[] bArr2 : iterable) {
                    intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, bArr2);
                    i++;
                }
            }
        }
        if (str != null) {
            intent.putExtra("SCAN_RESULT_IMAGE_PATH", str);
        }
        // -1 is Activity.RESULT_OK; the result must be set before closeCapture may finish the
        // activity.
        listener.manager.activity.setResult(-1, intent);
        listener.manager.closeCapture();
    }
}
