/*
 * Requests a native ad from the SDK whose ICliFactory comes from SdkFactory. load schedules the
 * timeout, builds an AdRequestParam from the channel bean and the view size, and hands it to a
 * multi-ad request. Results and failures go to a ChannelLoadListener.
 */
package app.ad.channel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;

import ad.video.factory.SdkFactory;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.jk.core.qjpsped.AdChannelBean;


public class IclicashChannel extends AdChannelLoader {

    /**
     * Read from the SdkFactory singleton when the channel is constructed and sent as gdtAppID.
     */
    public String appId = SdkFactory.getInstance().appId;

    public IclicashChannel(Context context, AdChannelBean channelBean) {
        super(context, channelBean);
    }

    @Override
    public void load(AdLoadListener listener) {
        this.listener = listener;
        handler.postDelayed(timeoutTask, 1000);

        final SdkFactory holder = SdkFactory.getInstance();
        ICliFactory factory = holder.createFactory(context);
        // Without a factory the method returns with only the timeout pending and no load listener
        // registered.
        if (factory == null) {
            return;
        }

        int width = this.width;
        if (width <= 0) width = 640;
        // Sizes are treated as dp and converted to pixels with rounding; the default 640 at
        // density 2.0 gives 1280.5, cast to 1280.
        int widthPx = (int) (width * Resources.getSystem().getDisplayMetrics().density + 0.5F);
        int height = this.height;
        if (height <= 0) height = 360;
        int heightPx = (int) (height * Resources.getSystem().getDisplayMetrics().density + 0.5F);

        IMultiAdRequest request = factory.createNativeMultiAdRequest();
        Bundle bundle = new Bundle();
        // A coin value of 5 is sent as the text "+5"; a value of 0 sends no coin text.
        if (channelBean.getCoin() != 0) {
            String coinText = "+" + channelBean.getCoin();
            bundle.putString("kingkong_coin_des", coinText);
        }
        boolean isSecondStay = channelBean.isSecondStayAd();
        if (isSecondStay) {
            bundle.putBoolean("jump_server", true);
        }
        // Second-stay ads force ad type 5 and also set jump_server; otherwise the bean's CPC ad
        // type is used.
        int type = isSecondStay ? 5 : channelBean.getCpcAdType();
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(channelBean.getDspPositionCode())
                .gdtAppID(appId)
                .adType(type)
                .bannerSize(widthPx, heightPx)
                .adLoadListener(new ChannelLoadListener(this, holder))
                .extraBundle(bundle)
                .build();
        if (request != null) {
            request.invokeADV(param);
        }
    }
}
