/*
 * Hosts a full-screen rewarded video ad for the slot passed in the launching intent under
 * "ad_solt_data". onCreate wires a VideoAdPresenter to this activity. It then either plays a video
 * polled from AdVideoCache for the slot's position, or starts a channel request through
 * AdChannelTask whose InVideoLimitCallback reports back to the presenter. onShowVideo hides the
 * spinner and starts playback for whichever SDK object it is given. onDestroy detaches the
 * presenter's host and releases the slot.
 */
package com.solrarix.red.adlib.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solrarix.red.adlib.R;
import com.solrarix.red.common.ad.AdSolt;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.video.AdVideoEntity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import app.util.AdLogger;
import ad.AdChannelTask;
import ad.cache.AdVideoCache;
import ad.view.AdActivityHost;
import ad.view.InVideoLimitCallback;
import ad.view.VideoAdPresenter;
import app.download.api.FullScreenAd;

public class AdInVideoBaseActivity extends AppCompatActivity implements AdActivityHost {
    public static final int DEFAULT_STATE = 0;
    public VideoAdPresenter presenter;
    public AdSolt adSlot;
    public View loadingView;
    public boolean isLoaded = false;
    public boolean isClosed = false;
    public boolean isAdShown = false;
    public boolean videoComplete = false;
    public boolean adClicked = false;
    public boolean rewardEnabled = false;

    /**
     * Hides the loading view first, then picks the show call by the object's runtime SDK type, so
     * an object of any other type only hides the spinner. Only the RewardVideoAD branch sets
     * isAdShown. Any Throwable from an SDK call is printed and swallowed, so a failing show cannot
     * crash the activity.
     */
    public void onShowVideo(Object adObject) {
        try {
            loadingView.setVisibility(View.GONE);
            if (adObject instanceof RewardVideoAD) {
                isAdShown = true;
                ((RewardVideoAD) adObject).showAD();
            } else if (adObject instanceof FullScreenAd) {
                ((FullScreenAd) adObject).show(this);
            } else if (adObject instanceof IMultiAdObject) {
                ((IMultiAdObject) adObject).showRewardVideo(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout_video);
        presenter = new VideoAdPresenter(this);
        loadingView = findViewById(R.id.loading);
        AdLogger.log("CheckLife", "AdInVideoBaseActivity onCreate");
        adSlot = getIntent().getParcelableExtra("ad_solt_data");
        if (adSlot != null) {
            presenter.adSlot = adSlot;
            presenter.channelTask = new AdChannelTask(adSlot.getAdPosition());
            // The cache is consulted only while the presenter has a host. A cache hit whose polled
            // entity is null goes to requestVideoAd and returns, instead of reaching the channel
            // request below.
            if (presenter.host != null && presenter.adSlot != null) {
                // Show a cached video ad for this position if there is one
                if (AdVideoCache.getInstance().hasVideos(presenter.adSlot.getAdPosition())) {
                    AdVideoEntity entity = AdVideoCache.getInstance().pollVideo(presenter.adSlot.getAdPosition());
                    if (entity == null) {
                        presenter.requestVideoAd();
                        return;
                    }
                    AdActivityHost host = presenter.host;
                    if (host != null) {
                        ((AdInVideoBaseActivity) host).onShowVideo(entity.getVideoObj());
                        return;
                    }
                    // Reached only when the cache held a video but the presenter's host was null
                    // at this point; control then falls through to a fresh channel request.
                    AdLogger.log("adVideoInfo", "缓存队列 激励视频 adPositionId = "
                            + presenter.adSlot.getAdPosition() + ">>>已过期");
                }
                try {
                    presenter.channelTask.request(new InVideoLimitCallback(presenter));
                } catch (Exception e) {
                    // A request that cannot start ends as one that found no ad.
                    presenter.fallback = true;
                    presenter.showCachedAd();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing host means any code that checks presenter.host, as onCreate does, sees no
        // activity once this one is destroyed.
        if (presenter != null && presenter.host != null) {
            presenter.host = null;
        }
        if (adSlot != null) {
            adSlot.release();
        }
        super.onDestroy();
    }
}
