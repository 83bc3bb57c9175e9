package app.ad.sdk.open.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the page of an ad what the user did in its download dialog: 1 confirmed (the landing
 * page may open), 3 closed, any other code leaves it idle.
 */
public class DialogEvents {
    public static final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    public interface Listener {
        void onLandingReady();

        void onIdle();

        void onClose();
    }

    public static void register(String adId, Listener listener) {
        listeners.put(adId, listener);
    }

    public static void send(String adId, int code) {
        Listener listener = adId == null ? null : listeners.get(adId);
        if (listener == null) {
            return;
        }
        if (code == 1) {
            listener.onLandingReady();
        } else if (code == 3) {
            listener.onClose();
        } else {
            listener.onIdle();
        }
    }
}
