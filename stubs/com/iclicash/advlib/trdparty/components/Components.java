// Stand-in for the iclicash ad SDK's component registry (the SDK itself is an outside ad service):
// the app registers factories for SDK component types, and the SDK makes its components through them.
package com.iclicash.advlib.trdparty.components;

import java.util.HashMap;
import java.util.Map;

public class Components {
    private static final Map<Class<?>, ComponentCallback> callbacks = new HashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... args);
    }

    public static synchronized void register(Class<?> type, ComponentCallback callback) {
        callbacks.put(type, callback);
    }

    public static synchronized <T> T newInstance(Class<T> type, Object... args) {
        ComponentCallback callback = callbacks.get(type);
        return callback != null ? callback.<T>newInstance(args) : null;
    }
}
