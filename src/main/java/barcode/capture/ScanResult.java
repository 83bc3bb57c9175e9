package barcode.capture;

import com.google.zxing.Result;

/**
 * Pairs a decoded result with the source frame it came from.
 */
public class ScanResult {

    public RawSourceData source;

    public Result result;

    public ScanResult(Result result, RawSourceData source) {
        this.result = result;
        this.source = source;
    }

    @Override
    public String toString() {
        return result.a;
    }
}
