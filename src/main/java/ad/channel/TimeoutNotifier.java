/*
 * Runnable that reports a timeout to the loader's listener, read at run time; nothing happens when
 * that listener is null.
 */
package ad.channel;

public class TimeoutNotifier implements Runnable {

    public final AdChannelLoader loader;

    public TimeoutNotifier(AdChannelLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AdLoadListener listener = loader.listener;
        if (listener != null) {
            listener.onTimeout();
        }
    }
}
