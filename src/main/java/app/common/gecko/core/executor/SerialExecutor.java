package app.common.gecko.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs path clean-ups one after another; SdkUtils.submitFileTask creates the instance.
 */
public class SerialExecutor {

    public static volatile SerialExecutor instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
}
