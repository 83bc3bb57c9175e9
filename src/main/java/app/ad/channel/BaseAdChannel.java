/*
 * Holds the state that the ad channels share: the context and listener from the latest load, the
 * bean, a loaded flag and a Handler that runs the load timeout. Subclasses call super.loadAd
 * first, so these fields are set before their SDK callbacks read them.
 */
package app.ad.channel;

import android.content.Context;
import android.os.Handler;

import com.jk.core.qjpsped.AdChannelBean;

import ad.channel.callback.AdEventListener;
import ad.channel.callback.AdLoader;

public abstract class BaseAdChannel implements AdLoader {

    /**
     * Of the shown code, only TtRewardLoadListener.showAd sets this to true, and LoadTimeoutTask
     * reads it.
     */
    public boolean loaded = false;
    public Context context;
    public AdEventListener listener;
    public Handler handler;
    public AdChannelBean channelBean;
    /**
     * IclicashAdChannel passes this to its SDK only when it is positive; at its default of 0 the
     * key is left out.
     */
    public int countdown;
    /**
     * 是否取消渠道超时回调
     */
    public boolean noTimeout = false;

    public BaseAdChannel(AdChannelBean channelBean) {
        this.channelBean = channelBean;
        // A Handler built with no Looper argument binds to the constructing thread's looper, so
        // the timeout runs on that thread, and constructing a channel on a thread without a looper
        // throws.
        this.handler = new Handler();
    }

    @Override
    public void loadAd(Context context, AdEventListener listener) {
        this.context = context;
        this.listener = listener;
        if (!noTimeout) {
            // The task is not removed when the ad arrives; LoadTimeoutTask checks the loaded flag
            // after 3000 ms instead.
            handler.postDelayed(new LoadTimeoutTask(this), 3000);
        }
    }
}
