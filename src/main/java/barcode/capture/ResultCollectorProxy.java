/*
 * Passes result points to collector when one is set and drops them while it is null, so a
 * collector can be attached later.
 */
package barcode.capture;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public class ResultCollectorProxy implements ResultPointCallback {

    public ResultCollector collector;

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        ResultCollector collector = this.collector;
        if (collector != null) {
            collector.results.add(resultPoint);
        }
    }
}
