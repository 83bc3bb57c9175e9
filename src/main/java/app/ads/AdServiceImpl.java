/*
 * Answers the app's ad service calls. initAdBis reads the package name and label from application,
 * so that field must be set first. showAd picks a page by ad type and starts it with the slot as
 * an extra, while a pop-window slot opens the coin dialog in place. showAdByViewParent swaps a
 * container's content for a new card view that loads its own ad.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.jk.core.qjpsped.AdChannelBean;
import com.solrarix.red.adlib.ui.AdInVideoBaseActivity;
import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.solrarix.red.adlib.widget.AdPopView;
import com.solrarix.red.common.ad.AdSolt;
import com.solrarix.red.common.ad.AdType;
import com.solrarix.red.common.ad.BisAdService;

import ad.AdChannelTask;
import ad.cache.AdVideoCache;
import ad.cache.AdVideoPreloadListener;
import ad.sdk.manager.AdSdkManager;
import ad.tt.config.TtSdkConfig;
import ad.video.factory.VideoComponentRegistrar;
import ad.view.CoinRewardDialog;
import ad.video.factory.SdkFactory;
import app.ad.channel.AdChannelDispatcher;
import app.download.api.util.AppConfig;

/**
 * The app's ad service: sets up the ad SDKs, opens the ad screens for a slot (the coin dialog
 * for a pop-window slot, which needs an activity context) and puts card ads into containers.
 */
public class AdServiceImpl implements BisAdService {
    /**
     * Position whose first configured channel is preloaded at start-up.
     */
    public static final String SHARED_VIDEO_POSITION = "task_tongyong_2";
    public Application application;

    /**
     * Gives every SDK the app's id and name, then preloads the shared fallback video.
     */
    @Override
    public void initAdBis() {
        String appId = application.getPackageName();
        String appName = String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
        AdSdkManager.getInstance().appId = appId;
        SdkFactory.getInstance().appId = appId;
        TtSdkConfig.getInstance().appId = appId;
        AppConfig.getInstance().appId = appId;
        AppConfig.getInstance().appName = appName;
        VideoComponentRegistrar.getInstance();
        // Only the first channel of the shared position is tried; with none configured,
        // nextChannel returns a bean whose dspCode is -1.
        AdChannelBean bean = new AdChannelTask(SHARED_VIDEO_POSITION).nextChannel();
        AdChannelDispatcher dispatcher = new AdChannelDispatcher(bean, true);
        if (dispatcher.channel != null) {
            dispatcher.loadAd(application, new AdVideoPreloadListener(AdVideoCache.getInstance(),
                    bean.getDspPositionCode(), bean.getDspCode()));
        }
    }

    @Override
    public void showAd(int adType, AdSolt adSolt) {
        // Falls back to the application context when the slot carries none; for a pop-window slot
        // that context also builds the dialog.
        Context context = adSolt.getContext() != null ? adSolt.getContext() : application;
        Class<?> page;
        if (adType == AdType.AD_VIDEO) {
            page = AdInVideoBaseActivity.class;
        } else if (adType == AdType.AD_SLICE) {
            page = AdPatchBaseActivity.class;
        } else if (adType == AdType.AD_POPWINDOW) {
            CoinRewardDialog dialog = new CoinRewardDialog(context);
            dialog.adSlot = adSolt;
            // A coin amount of zero or less keeps the dialog's own rewardCoin value.
            if (adSolt.getCoin() > 0) {
                dialog.rewardCoin = adSolt.getCoin();
            }
            dialog.show();
            return;
        } else {
            // Any other ad type opens nothing.
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtra("ad_solt_data", adSolt);
        // Needed because context may be the application, and Android starts an activity from a
        // non-activity context only with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showAdByViewParent(ViewGroup viewGroup, String adPosition) {
        AdPopView adView = new AdPopView(viewGroup.getContext(), null);
        // Earlier content is removed so the container holds only this card.
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
        // preload false lets a cached ad bind at once; the view itself is the callback that binds
        // the ad.
        adView.adReporter.loadAd(adPosition, false, adView);
    }
}
