package app.download.api.core;

/**
 * The security SDK's device id, delivered through callback.onEvent().
 */
public class SecDidSource {

    public interface Callback {
        String onEvent();
    }

    public Callback callback;
}
