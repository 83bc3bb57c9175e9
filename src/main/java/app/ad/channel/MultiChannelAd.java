/*
 * Picks a concrete loader from the bean's DSP code and forwards load and setSize to it.
 */
package app.ad.channel;

import android.content.Context;

import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;

import com.jk.core.qjpsped.AdChannelBean;

/**
 * 按渠道分发到具体的广告加载类
 */
public class MultiChannelAd extends AdChannelLoader {


    public AdChannelLoader delegate;

    /**
     * DSP codes 6 and 13 map to IclicashChannel, 1 to GdtNativeChannel and 2 to TtNativeChannel;
     * any other code leaves delegate null. The timeout value is copied only to the delegate, and
     * TtNativeChannel reads a value of 1 as a splash request.
     */
    public MultiChannelAd(Context context, AdChannelBean channelBean, int timeoutMillis) {
        super(context, channelBean);
        switch (channelBean.getDspCode()) {
            case 6:
            case 13:{
                delegate = new IclicashChannel(context, channelBean);
                break;
            }
            case 1: {
                delegate = new GdtNativeChannel(context, channelBean);
                break;
            }
            case 2: {
                delegate = new TtNativeChannel(context, channelBean);
                break;
            }
        }
        if (delegate != null) {
            delegate.timeoutMillis = timeoutMillis;
        }
    }

    @Override
    public void load(AdLoadListener listener) {
        if (delegate != null) {
            delegate.load(listener);
        } else {
            // With no delegate, this loader keeps the listener and schedules its own timeout, then
            // reports error code 1 for an unsupported type.
            this.listener = listener;
            handler.postDelayed(timeoutTask, 1000);
            notifyError(1, "不支持的广告类型");
        }
    }

    @Override
    public void setSize(int w, int h) {
        // Without a delegate the size is dropped.
        if (delegate != null) {
            delegate.setSize(w, h);
        }
    }
}
