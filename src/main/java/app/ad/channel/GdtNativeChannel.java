/*
 * Loads native ads through NativeUnifiedAD. load stores the listener, schedules the inherited
 * timeout task and requests the bean's configured number of ads, with GdtNativeListener receiving
 * the results. handleLoaded turns each returned NativeUnifiedADData into a BaseAdEntity carrying
 * the channel ids, images, title, description and a style code. It then posts the whole list to
 * the main thread through LoadedNotifier, so listeners get one batch per load.
 */
package app.ad.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;
import ad.channel.LoadedNotifier;

import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生广告加载类
 */
public class GdtNativeChannel extends AdChannelLoader {

    public GdtNativeChannel(Context context, AdChannelBean channelBean) {
        super(context, channelBean);
    }

    /**
     * Static so the listener can call it with its owner; a null or empty list is reported as error
     * code 0 and nothing is marked loaded.
     */
    public static void handleLoaded(GdtNativeChannel channel, List<NativeUnifiedADData> list) {
        if (list == null || list.isEmpty()) {
            channel.notifyError(0, "SDK返回数据为空");
            return;
        }

        channel.loaded = true;
        final ArrayList<BaseAdEntity> ads = new ArrayList<>();
        for (NativeUnifiedADData data : list) {
            BaseAdEntity adEntity = new BaseAdEntity();
            adEntity.setAdChannel(channel.channelBean.getDspCode());
            adEntity.setAdPositionId(channel.channelBean.getId());
            adEntity.setAdType(channel.channelBean.getPositionType());
            adEntity.setTimeSpan(System.currentTimeMillis());
            adEntity.setAdPlaceId(channel.channelBean.getDspPositionCode());
            // The multi-image list is used when it has entries; otherwise the single image URL is
            // added, so the list handed to the entity is never empty.
            ArrayList<String> adImages = new ArrayList<>();
            List<String> imgList = data.getImgList();
            if (imgList == null || imgList.isEmpty()) {
                adImages.add(data.getImgUrl());
            } else {
                adImages.addAll(imgList);
            }
            adEntity.setImageLis(adImages);
            adEntity.setAdTitle(data.getTitle());
            adEntity.setAdDescription(data.getDesc());
            // The SDK data object is kept on the entity so later display code can reach the
            // original ad.
            adEntity.setAdObject(data);
            // 素材类型 3、1 -> 1，2 -> 3，其余 -> 0
            int advStyle = 0;
            if (data.getAdPatternType() == 3 || data.getAdPatternType() == 1) {
                advStyle = 1;
            } else if (data.getAdPatternType() == 2) {
                advStyle = 3;
            }
            adEntity.setAdvStyle(advStyle);
            ads.add(adEntity);
        }
        new Handler(Looper.getMainLooper()).post(new LoadedNotifier(channel, ads));
    }

    @Override
    public void load(AdLoadListener listener) {
        this.listener = listener;
        // Scheduled before the SDK request, so the timeout is already pending whether the callback
        // arrives quickly or never.
        handler.postDelayed(timeoutTask, 1000);
        String codeId = channelBean.getDspPositionCode();
        GdtNativeListener nativeListener = new GdtNativeListener(this);
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(context, null, codeId, nativeListener);// 加载广告
        nativeAd.setBrowserType(BrowserType.Sys);
        nativeAd.setVideoPlayPolicy(1);
        nativeAd.setVideoADContainerRender(1);
        // The ad count comes from the bean's request count; results and no-ad errors arrive
        // through the GdtNativeListener built above.
        nativeAd.loadData(channelBean.getRequests());
    }
}
