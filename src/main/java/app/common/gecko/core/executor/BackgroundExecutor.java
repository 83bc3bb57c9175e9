package app.common.gecko.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for file deletions, run in order.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public final Executor executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }
}
