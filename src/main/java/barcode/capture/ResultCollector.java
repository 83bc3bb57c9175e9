package barcode.capture;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects every candidate result point; the list only grows and is never cleared here.
 */
public class ResultCollector implements ResultPointCallback {
    public List<ResultPoint> results = new ArrayList<>();

    public g.i.c.i_2 reader;

    public ResultCollector(g.i.c.i_2 reader) {
        this.reader = reader;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        results.add(resultPoint);
    }

    /**
     * Wraps the source in a new BinaryBitmap on each call; nothing is cached.
     */
    public BinaryBitmap toBinaryBitmap(g.i.c.e_2 source) {
        return new BinaryBitmap(new g.i.c.p.g_2(source));
    }
}
