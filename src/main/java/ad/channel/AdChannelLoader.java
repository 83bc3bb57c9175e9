/*
 * Base for per-channel ad loaders, where a subclass implements load and reports through listener.
 * timeoutTask does nothing once loaded is set. Otherwise it sets timedOut and posts a
 * TimeoutNotifier to the main thread. cancelTimeout removes that task from handler, and
 * notifyError posts onError to the main thread.
 */
package ad.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jk.core.qjpsped.AdChannelBean;

public abstract class AdChannelLoader {
    public boolean loaded = false;
    /**
     * loader listener, must set if want receive the ad entities
     */
    public AdLoadListener listener;
    public boolean timedOut = false;
    public int timeoutMillis;

    /**
     * context
     */
    public Context context;
    /**
     * ad channel bean
     */
    public AdChannelBean channelBean;
    public int width, height;

    public Handler handler;

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loaded) {
                return;
            }
            timedOut = true;
            TimeoutNotifier notifier = new TimeoutNotifier(AdChannelLoader.this);
            new Handler(Looper.getMainLooper()).post(notifier);
        }
    };

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AdChannelLoader(Context context, AdChannelBean channelBean) {
        this.context = context;
        this.channelBean = channelBean;
        // new Handler() binds to the constructing thread's Looper, so a loader must be built on a
        // thread that has one. cancelTimeout only removes timeoutTask if it was posted on this
        // handler.
        handler = new Handler();
    }

    public abstract void load(AdLoadListener listener);

    public void notifyError(final int errCode, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdLoadListener listener = AdChannelLoader.this.listener;
                if (listener != null) {
                    listener.onError(errCode, msg);
                }
            }
        });
    }

}
