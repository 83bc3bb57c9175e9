/*
 * Shares one time-seeded Random and one atomic counter starting at zero, both as static fields.
 */
package app.util.random;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class RandomHolder {

    public static final Random random = new Random(System.currentTimeMillis());
    public static final AtomicLong counter = new AtomicLong(0L);

}
