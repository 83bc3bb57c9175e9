/*
 * Gathers possible result points reported during decoding and holds a Reader. toBinaryBitmap wraps
 * a luminance source in a HybridBinarizer, giving the BinaryBitmap form that ZXing readers decode.
 */
package barcode.capture;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

public class ResultCollector implements ResultPointCallback {
    /**
     * Points are not cleared in this class, so they pile up across every frame that reports them.
     */
    public List<ResultPoint> results = new ArrayList<>();

    public Reader reader;

    public ResultCollector(Reader reader) {
        this.reader = reader;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        results.add(resultPoint);
    }

    public BinaryBitmap toBinaryBitmap(LuminanceSource source) {
        return new BinaryBitmap(new HybridBinarizer(source));
    }
}
