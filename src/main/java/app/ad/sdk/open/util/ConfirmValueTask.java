package app.ad.sdk.open.util;

/**
 * Hands a confirm with its value to the callback registered under the key, off the page's thread.
 */
public class ConfirmValueTask implements Runnable {
    public final int type;
    public final String key;
    public final String value;

    public ConfirmValueTask(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        CallbackRegistry.Callback callback = CallbackRegistry.callbacks.remove(key);
        if (callback != null) {
            callback.onConfirmWithValue(value);
        }
    }
}
