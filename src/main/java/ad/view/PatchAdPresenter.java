/*
 * Requests a patch ad by trying one channel after another from channelTask until one returns
 * entities. It then shows the first entity on the main thread and caches the rest in
 * AdEntityCache. The finished flag is shared by every load callback and by finishWhenReady, so
 * only the first outcome reaches the host, and results that arrive later go to the cache. When the
 * channels run out, finishWhenReady waits until at least 3000 ms after startTime and then calls
 * showAd(null) on the host. adSlot, channelTask and startTime must be set before loadPatchAd.
 */
package ad.view;

import android.os.Handler;
import android.os.Looper;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdSolt;
import com.solrarix.red.common.ad.AdType;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.BaseAdEntity;

import ad.AdChannelTask;
import ad.cache.AdEntityCache;
import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;
import app.ad.channel.MultiChannelAd;
import app.core.AppContext;
import app.util.AdLogger;
import report.AdReporter;

import java.util.List;

/**
 * 贴片广告Activity的核心业务逻辑抽离
 */
public class PatchAdPresenter {

    public AdSolt adSlot;
    public AdChannelTask channelTask;
    public AdPatchHost host;
    public boolean loading = false;
    public boolean finished = false;// 广告请求结束（超时结束、成功结束、失败结束）
    /**
     * Start of the request in milliseconds. finishWhenReady measures its 3000 ms minimum from
     * here.
     */
    public long startTime = 0;
    public boolean fromCache = false;
    public Handler handler;

    public PatchAdPresenter(AdPatchHost host) {
        this.host = host;
        // Handler() binds to the looper of the constructing thread, so that thread must have one.
        handler = new Handler();
    }

    public final void finishWhenReady() {
        // Example: 1200 ms after startTime, deltTime is 1800, so the check reposts itself and runs
        // again once the full 3000 ms have passed.
        long time = System.currentTimeMillis() - startTime;
        long deltTime = 3000L - time;
        if (time >= 3000L) {
            // If a success has already set finished, the host does not also get showAd(null).
            if(!finished) {
                finished = true;
                if (host != null) {
                    ((AdPatchBaseActivity) host).showAd(null);
                }
            }
        } else {
            handler.postDelayed(this::finishWhenReady, deltTime);
        }
    }

    public void reportAdShow(BaseAdEntity entity) {
        if (entity == null) {
            return;
        }
        AdReporter.report(AdReporter.buildEvent(adSlot.getAdPosition(), adSlot.getAdPosition(), entity.getAdPlaceId()
                , 0, 0, AdType.AD_SLICE, entity.getAdChannel(), "show", entity, ""));
    }

    public final void loadPatchAd() {
        AdChannelBean channelBean = channelTask.nextChannel();
        // A dspCode of -1 ends the channel list.
        if (channelBean.getDspCode() == -1) {
            finishWhenReady();
        } else {
            AdLogger.printLog("PatchAdActivityPresenter", "请求贴片广告 channel =" + channelBean.getDspCode()
                    + " positionCode = " + channelBean.getDspPositionCode());
            MultiChannelAd multiChannelAd = new MultiChannelAd(AppContext.application, channelBean, 0);
            // onError uses this loader's timeout state: the delegate when MultiChannelAd has one,
            // otherwise MultiChannelAd itself.
            AdChannelLoader loader = multiChannelAd.delegate != null ? multiChannelAd.delegate : multiChannelAd;
            AdReporter.report(AdReporter.buildEvent(adSlot.getAdPosition(), "", channelBean.getDspPositionCode(),
                    channelBean.getRequests(), 0, AdType.AD_SLICE, channelBean.getDspCode(), "request", null, ""));
            multiChannelAd.load(new AdLoadListener() {
                @Override
                public void onLoaded(List<BaseAdEntity> ads) {
                    // 广告加载成功回调
                    // No ads is this channel's failure, as the channels report empty data.
                    if (ads == null || ads.isEmpty()) {
                        onError(0, "SDK返回数据为空");
                        return;
                    }
                    // Only the first successful channel is shown. A later answer, for example from
                    // a channel that replied after the next one was already requested, only fills
                    // the cache.
                    if (!finished) {
                        finished = true;
                        handleData(ads);
                    } else {
                        AdEntityCache.getInstance().addEntities(adSlot.getAdPosition(), ads);
                    }
                    if (adSlot != null) {
                        AdManager.reportAdRequest(AdType.AD_SLICE, adSlot.getAdPosition(), true);
                        AdManager.reportAdFill(AdType.AD_SLICE, adSlot.getAdPosition(), ads != null && ads.size()> 0);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    loader.cancelTimeout();
                    // The next channel is requested only while nothing has finished and this
                    // loader has not timed out. onTimeout is the other path that advances to the
                    // next channel.
                    if (!finished && !loader.timedOut) {
                        loadPatchAd();
                    }
                    if (adSlot != null) {
                        AdManager.reportAdRequest(AdType.AD_SLICE, adSlot.getAdPosition(), false);
                    }
                }

                @Override
                public void onTimeout() {
                    if (!finished)
                        loadPatchAd();
                }
            });
        }
    }

    // 第一条在主线程展示，其余放入缓存
    private void handleData(List<BaseAdEntity> ads) {
        if (ads != null && !ads.isEmpty()) {
            BaseAdEntity entity = ads.get(0);
            new Handler(Looper.getMainLooper()).post(new AdShowRunnable(this, entity));
            // Removing the shown entity from the passed list leaves only the rest for the cache.
            // Three ads give one shown and two cached; one ad gives none cached.
            ads.remove(0);
            if (!ads.isEmpty()) {
                AdEntityCache.getInstance().addEntities(adSlot.getAdPosition(), ads);
            }
        }
    }

}
