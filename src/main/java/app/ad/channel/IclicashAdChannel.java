/*
 * Requests a native multi-ad through the Iclicash factory obtained from SdkFactory, with ad type
 * 4, a 100 by 200 size and a countdown bundle. Load results go to IclicashLoadListener and
 * playback events go to IclicashRewardListener; both hold this channel and read its listener
 * field. Any exception while building or sending the request becomes error -10000, carrying the
 * exception's message.
 */
package app.ad.channel;

import android.content.Context;
import android.os.Bundle;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.jk.core.qjpsped.AdChannelBean;

import ad.channel.callback.AdEventListener;
import ad.video.factory.SdkFactory;

/**
 * 爱点击广告
 *
 */

public class IclicashAdChannel extends BaseAdChannel {

    public IclicashAdChannel(AdChannelBean channelBean) {
        super(channelBean);
    }

    @Override
    public void loadAd(Context context, AdEventListener listener) {
        super.loadAd(context, listener);
        try {
            SdkFactory provider = SdkFactory.getInstance();
            // If the factory or the request is null, no request is sent and no error is reported;
            // the caller hears back only through the timeout, if it is enabled.
            ICliFactory factory = provider.createFactory(context.getApplicationContext());

            if (null != factory) {
                IMultiAdRequest request = factory.createNativeMultiAdRequest();

                Bundle bundle = new Bundle();
                // The countdown style is always 2, while the countdown key itself is added only
                // when the value is positive.
                bundle.putInt("countdown_style", 2);
                if (countdown > 0) {
                    bundle.putInt("countdown", countdown);
                }

                AdRequestParam param = new AdRequestParam.Builder().adslotID(channelBean.getDspPositionCode())//广告点位代码
                        .gdtAppID(null)                            //gdtAppID
                        .adType(4)                                     //广告类型
                        .bannerSize(100, 200)                       //广告尺寸
                        .adLoadListener(new IclicashLoadListener(this))          //广告加载回调
                        .adRewardVideoListener(new IclicashRewardListener(this))       //这里绑定广告监听事件
                        .extraBundle(bundle)                      //额外参数
                        .build();
                if (null != request) {
                    request.invokeADV(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onError(-10000, e.getMessage());
            }
        }
    }

}
