/*
 * A Runnable posted to the main looper that hands a loaded ad object to the channel's listener. If
 * the SDK returned null, it reports -10000 instead. It reads channel.listener when it runs, not
 * when it is posted.
 */
package app.ad.channel;

import com.iclicash.advlib.core.IMultiAdObject;

public class IclicashAdDelivery implements Runnable {

    public final IclicashAdChannel channel;
    public final IMultiAdObject adObject;

    public IclicashAdDelivery(IclicashAdChannel channel, IMultiAdObject adObject) {
        this.channel = channel;
        this.adObject = adObject;
    }

    @Override
    public void run() {
        if (null == adObject) {
            if (null != channel.listener) {
                channel.listener.onError(-10000, "SDK无广告数据返回");
            }
            return;
        }

        if (null != channel.listener) {
            channel.listener.onADData(adObject);
        }
    }
}
