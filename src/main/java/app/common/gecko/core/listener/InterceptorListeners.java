package app.common.gecko.core.listener;

import java.util.HashMap;
import java.util.Map;

import app.common.gecko.chain.listener.ChainListener;

/**
 * Extra listeners by step class, added to the ones SdkUtils.buildDownloadChain attaches.
 */
public class InterceptorListeners {

    public final Map<Class<?>, ChainListener> listeners = new HashMap<>();

    public ChainListener get(Class<?> stepClass) {
        return listeners.get(stepClass);
    }
}
