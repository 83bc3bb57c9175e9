package app.ad.sdk.open.util;

/**
 * Hands a confirm to the callback registered under the key, off the page's thread.
 */
public class ConfirmTask implements Runnable {
    public final int type;
    public final String key;

    public ConfirmTask(int type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public void run() {
        CallbackRegistry.Callback callback = CallbackRegistry.callbacks.remove(key);
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
