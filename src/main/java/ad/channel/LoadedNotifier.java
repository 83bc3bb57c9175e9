/*
 * Runnable that hands a loaded ad list to its loader's listener. The listener is read when the
 * task runs, and the call is skipped if it is null.
 */
package ad.channel;

import java.util.List;

public class LoadedNotifier implements Runnable {

    public final AdChannelLoader loader;
    public final List ads;

    public LoadedNotifier(AdChannelLoader loader, List ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void run() {
        AdLoadListener listener = loader.listener;
        if (listener != null) {
            listener.onLoaded(ads);
        }
    }
}
