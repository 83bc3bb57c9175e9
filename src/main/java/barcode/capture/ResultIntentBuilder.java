package barcode.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.google.zxing.ResultMetadataType;

import java.io.ByteArrayOutputStream;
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
    public final ScanResult result;

    public ResultIntentBuilder(CaptureManager.DecodeResultListener decodeListener, ScanResult result) {
        this.decodeListener = decodeListener;
        this.result = result;
    }

    @Override
    public final void run() {
        CaptureManager.DecodeResultListener listener = this.decodeListener;
        ScanResult result = this.result;
        String str = null;
        // Image work happens only when saveBitmap is on; otherwise no image path extra is added.
        if (listener.manager.saveBitmap) {
            RawSourceData source = result.source;
            source.getClass();
            Rect rect = new Rect(0, 0, source.imageData.width, source.imageData.height);
            YuvImage yuvImage = new YuvImage(source.imageData.data, source.imageFormat, source.imageData.width, source.imageData.height, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Full frame is encoded at JPEG quality 90 before decoding back to a Bitmap.
            yuvImage.compressToJpeg(rect, 90, baos);
            byte[] byteArray = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Halves each dimension, e.g. a 1920x1080 frame decodes to 960x540, a quarter of the
            // pixels.
            options.inSampleSize = 2;
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            // Rotation 0 keeps the decoded bitmap; any other value builds a rotated copy.
            if (source.rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(source.rotation);
                decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, false);
            }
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
        intent.putExtra("SCAN_RESULT", result.result.a);
        intent.putExtra("SCAN_RESULT_FORMAT", result.result.d.toString());
        byte[] bArr = result.result.b;
        // Raw bytes are added only when present and non-empty.
        if (bArr != null && bArr.length > 0) {
            intent.putExtra("SCAN_RESULT_BYTES", bArr);
        }
        Map<ResultMetadataType, Object> map = result.result.e;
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
