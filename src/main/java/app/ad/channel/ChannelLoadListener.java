/*
 * Adapts the SDK's load callback for an IclicashChannel. A non-null IMultiAdObject is wrapped in
 * one BaseAdEntity tagged with the channel bean's DSP code, type, ids and load time. The channel
 * is then marked loaded and a LoadedNotifier is posted to the main looper. A null result or a
 * failure goes to the channel's notifyError with code 0.
 */
package app.ad.channel;

import android.os.Handler;
import android.os.Looper;

import ad.channel.LoadedNotifier;

import ad.video.factory.SdkFactory;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;

import java.util.ArrayList;

public class ChannelLoadListener implements AdRequestParam.ADLoadListener {

    public final IclicashChannel channel;
    public final SdkFactory sdkHolder;

    public ChannelLoadListener(IclicashChannel channel, SdkFactory sdkHolder) {
        this.channel = channel;
        this.sdkHolder = sdkHolder;
    }

    @Override
    public void onADLoaded(final IMultiAdObject ad) {
        // A null object counts as an empty response, so the channel is never marked loaded.
        if (ad == null) {
            channel.notifyError(0, "SDK返回数据为空");
            return;
        }
        ICliBundle bundle = ad.convert2ICliBundle();
        if (bundle != null) {
            String convertorName = bundle.tbundle.getString("convertorName");    /** 获得转换器名 */
            String dspSlotId = bundle.tbundle.getString("dspSlotid");    /** 获得流量广告位 */
        }

        // Set before the notifier is posted, so the flag is already true when LoadedNotifier runs
        // on the main thread.
        channel.loaded = true;
        final ArrayList<BaseAdEntity> ads = new ArrayList<>();
        BaseAdEntity adEntity = new BaseAdEntity();
        adEntity.setAdObject(ad);
        adEntity.setAdChannel(channel.channelBean.getDspCode());
        adEntity.setAdType(channel.channelBean.getPositionType());
        adEntity.setAdPositionId(channel.channelBean.getId());
        adEntity.setAdPlaceId(channel.channelBean.getDspPositionCode());
        adEntity.setTimeSpan(System.currentTimeMillis());
        ads.add(adEntity);
        // Posting to the main looper delivers the result on the main thread whichever thread the
        // SDK called back on.
        new Handler(Looper.getMainLooper()).post(new LoadedNotifier(channel, ads));
    }

    @Override
    public void onAdFailed(String errorMsg) {
        // Failures always use code 0; only the SDK's message is passed through.
        channel.notifyError(0, errorMsg);
    }
}
