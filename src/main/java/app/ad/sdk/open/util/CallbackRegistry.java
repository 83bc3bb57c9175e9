package app.ad.sdk.open.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks waiting for a delegate page's answer, by key.
 */
public class CallbackRegistry {
    public static final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    public interface Callback {
        void onConfirm();

        void onConfirmWithValue(String value);
    }
}
