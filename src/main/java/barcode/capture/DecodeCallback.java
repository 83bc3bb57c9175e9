package barcode.capture;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Receives decoded results and candidate points from the decoder.
 */
public interface DecodeCallback {
    void onResult(ScanResult result);

    void onPossibleResultPoints(List<ResultPoint> points);
}
