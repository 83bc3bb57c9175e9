/*
 * Picks one concrete reward-ad channel from the bean's DSP code when it is constructed, then
 * passes each load request to that channel. Code 1 maps to GdtRewardChannel, code 2 to
 * TtRewardChannel, and codes 6 and 13 to IclicashAdChannel. Any other code leaves channel null, so
 * loadAd reports error -10000 and loads nothing.
 */
package app.ad.channel;

import android.content.Context;

import com.jk.core.qjpsped.AdChannelBean;

import ad.channel.callback.AdEventListener;
import ad.channel.callback.AdLoader;

/**
 * 激励视频广告渠道分发器
 *
 */

public class AdChannelDispatcher implements AdLoader {

    public BaseAdChannel channel;

    public boolean noTimeout;

    public AdChannelDispatcher(AdChannelBean channelBean, boolean noTimeout) {
        this.noTimeout = noTimeout;
        int dspCode = channelBean.getDspCode();
        switch (dspCode) {
            case 1:
                channel = new GdtRewardChannel(channelBean);
                break;
            case 2:
                //穿山甲激励广告渠道
                channel = new TtRewardChannel(channelBean);
                break;
            case 6:
            case 13:
                //爱点击广告
                channel = new IclicashAdChannel(channelBean);
                break;
        }
    }

    @Override
    public void loadAd(Context context, AdEventListener listener) {
        if (null != channel) {
            // The flag is copied here, on every load, rather than in the constructor, so a change
            // to the dispatcher's noTimeout after construction still reaches the channel.
            channel.noTimeout = noTimeout;
            channel.loadAd(context, listener);
        } else {
            listener.onError(-10000, "未匹配到广告位");
        }
    }
}
