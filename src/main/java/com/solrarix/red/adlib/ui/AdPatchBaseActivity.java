/*
 * Shows a patch ad page for the slot passed in the intent under "ad_solt_data", and closes at once
 * if none is given. onCreate binds the layout views, then either shows an entity polled from
 * AdEntityCache or asks AdChannelTask for one, with PatchCallback routing the result through
 * PatchAdPresenter. showAd settles container visibility and renders the entity per channel, and
 * native API ads go through bindNativeAd, which starts a skip countdown. onDestroy cancels the
 * timer and pending runnables, detaches the presenter, and reports close and show for the slot.
 */
package com.solrarix.red.adlib.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solrarix.red.adlib.R;
import com.solrarix.red.common.ad.AdManager;
import com.solrarix.red.common.ad.AdSolt;
import com.solrarix.red.common.ad.AdType;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import app.util.MediaPlayerManager;
import ad.AdChannelTask;
import ad.cache.AdEntityCache;
import ad.view.AdLoadListener;
import ad.view.AdPatchHost;
import ad.view.CloseClickListener;
import ad.view.CpcAdEventListener;
import ad.view.DownloadButtonListener;
import ad.view.FinishClickListener;
import ad.view.PatchCallback;
import ad.view.PatchAdPresenter;
import ad.view.PatchShowRunnable;
import ad.view.SkipCountDownTimer;
import app.download.api.AdImage;
import app.download.api.NativeAd;
import app.download.api.ApiNativeAd;
import app.image.AdImageBinder;

import java.util.ArrayList;

public class AdPatchBaseActivity extends AppCompatActivity implements AdPatchHost {
    public static final int DEFAULT_STATE = 0;
    public AdSolt adSlot;
    public TextView titleText;
    public TextView descText;
    public ImageView logoImage;
    public Button downloadButton;
    public FrameLayout cpcAdContainer;
    public AdImageBinder adImageBinder;
    public PatchAdPresenter adController;
    public ImageView channelLogo;
    public NativeAdContainer gdtAdContainer;
    public TextView countDownText;
    public FrameLayout videoContainer;
    public ImageView closeImage;
    public LinearLayout native3ImgContainer;
    public LinearLayout nativeAdContainer;
    /**
     * onBackPressed ignores back presses while this is false, and this class never sets it to
     * true.
     */
    public boolean backAllowed = false;
    public ImageView cpcCloseImage;
    public FrameLayout cpcLayout;
    public LinearLayout normalAdLayout;
    public ImageView posterImage;
    public View adPlaceholderView;
    public FrameLayout openAdContainer;
    /**
     * Kept in a field so onDestroy can cancel the skip countdown started in bindNativeAd.
     */
    public CountDownTimer countDownTimer;
    /**
     * Bound to the looper of the thread constructing the activity; onDestroy removes all of its
     * callbacks so the delayed PatchShowRunnable cannot run on a destroyed page.
     */
    public Handler showHandler = new Handler();

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout_sclice_content);
        posterImage = findViewById(R.id.img_poster);

        logoImage = findViewById(R.id.img_logo);
        titleText = findViewById(R.id.text_name);
        descText = findViewById(R.id.text_desc);
        downloadButton = findViewById(R.id.btn_download);
        native3ImgContainer = findViewById(R.id.native_3img);
        adPlaceholderView = findViewById(R.id.view_ad);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        gdtAdContainer = findViewById(R.id.gdtAdView);
        channelLogo = findViewById(R.id.ivAdChannellogo);
        countDownText = findViewById(R.id.tvCountDownTime);
        videoContainer = findViewById(R.id.fl_ad_video);
        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(new CloseClickListener(this));
        adImageBinder = new AdImageBinder(this);
        normalAdLayout = findViewById(R.id.ll_normal_ad);
        openAdContainer = findViewById(R.id.container_open_ad);
        cpcAdContainer = findViewById(R.id.view_cpc);
        cpcLayout = findViewById(R.id.layout_cpc);
        cpcCloseImage = findViewById(R.id.cpc_close);
        cpcCloseImage.setOnClickListener(new FinishClickListener(this));
        adController = new PatchAdPresenter(this);
        adSlot = getIntent().getParcelableExtra("ad_solt_data");
        if (adSlot != null) {
            adController.adSlot = adSlot;
            adController.channelTask = new AdChannelTask(adSlot.getAdPosition());
            // startTime is stamped before either the cache path or the network path runs.
            if (adController.host != null && adController.adSlot != null) {
                adController.startTime = System.currentTimeMillis();
                // Use a cached ad for this position if there is one, otherwise request a new one
                if (AdEntityCache.getInstance().hasEntities(adController.adSlot.getAdPosition())) {
                    // If the polled entity is null, showAd falls back to showing the placeholder
                    // view.
                    BaseAdEntity entity = AdEntityCache.getInstance().pollEntity(adController.adSlot.getAdPosition());
                    adController.fromCache = true;
                    AdPatchHost host = adController.host;
                    if (host != null) {
                        ((AdPatchBaseActivity) host).showAd(entity);
                    }
                } else {
                    try {
                        adController.channelTask.request(new PatchCallback(adController));
                    } catch (Exception e) {
                        // A request that cannot start ends as one that found no ad.
                        adController.finishWhenReady();
                    }
                }
            }
        } else {
            // Without a slot there is nothing to request, so the page closes; onDestroy then skips
            // its reporting because adSlot is null.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The close report, media resume, show report and listener callback run whenever a slot
        // arrived, even if no ad was ever rendered.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Passing null removes every pending callback and message, including the PatchShowRunnable
        // posted by showAd.
        showHandler.removeCallbacksAndMessages(null);
        if (adController != null && adController.host != null) {
            adController.host = null;
        }
        if (adSlot != null) {
            AdManager.reportAdClose(AdType.AD_SLICE, adSlot.getAdPosition());
            MediaPlayerManager.resume();
            AdManager.reportAdShow(AdType.AD_SLICE, adSlot.getAdPosition(), true);
            AdManager.adListener.onAdClosed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Visibility is settled before dispatching so each channel renders into a container that is
     * already shown. The runnable is posted 3000 ms later even for a null entity. Any exception is
     * printed and dropped, which skips the remaining steps, including recording the show time.
     */
    public void showAd(BaseAdEntity entity) {
        try {
            updateAdVisibility(entity);
            if (entity != null) {
                dispatchAdByChannel(entity);
            } else {
                adPlaceholderView.setVisibility(View.VISIBLE);
            }
            showHandler.postDelayed(new PatchShowRunnable(this), 3000L);
            if (adSlot != null) {
                AdManager.setAdShowTime(adSlot.getAdPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Channels 6 and 13 bind an IMultiAdObject into cpcAdContainer and return before reportAdShow
     * is called; an ad object of another type is ignored. For channel 2 the interaction type picks
     * the container: 5 shows videoContainer and registers on it, while every other value registers
     * on nativeAdContainer.
     */
    public final void dispatchAdByChannel(BaseAdEntity entity) {
        if (entity.getAdChannel() == 6 || entity.getAdChannel() == 13) {
            if (entity.getAdObject() != null) {
                IMultiAdObject ad = null;
                if (entity.getAdObject() instanceof IMultiAdObject) {
                    ad = (IMultiAdObject) entity.getAdObject();
                }
                if (ad != null) {
                    ad.bindView(cpcAdContainer, new CpcAdEventListener(this, entity));
                }
            }
            return;
        }
        adController.reportAdShow(entity);
        if (entity.getAdChannel() == 2) {
            if (entity.getAdObject() != null) {
                ApiNativeAd adItem = null;
                if (entity.getAdObject() instanceof ApiNativeAd) {
                    adItem = (ApiNativeAd) entity.getAdObject();
                }
                if (adItem.getInteractionType() == 4) {
                    prepareAdItems(adItem);
                    bindNativeAd(adItem, nativeAdContainer, entity);
                } else if (adItem.getInteractionType() == 5) {
                    videoContainer.setVisibility(View.VISIBLE);
                    native3ImgContainer.setVisibility(View.GONE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    if (videoContainer != null) {
                        View adView = adItem.getAdView();
                        // addView throws if the view already has a parent, so an SDK view attached
                        // elsewhere is left where it is and the container is not cleared.
                        if (adView != null && adView.getParent() == null) {
                            videoContainer.removeAllViews();
                            videoContainer.addView(adView);
                        }
                    }
                    adItem.setLoadListener(new AdLoadListener(this, entity));
                    bindNativeAd(adItem, videoContainer, entity);
                } else {
                    prepareAdItems(adItem);
                    bindNativeAd(adItem, nativeAdContainer, entity);
                }
            }
        } else if (entity.getAdChannel() == 4) {
            showChannelFourAd();
        } else if (entity.getAdChannel() == 1) {
            showChannelOneAd();
        } else {
            // Any channel other than 1, 2, 4, 6 and 13 shows only the placeholder.
            adPlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null entity or an unmatched channel shows the placeholder, channels 6 and 13 show
     * cpcLayout, and channel 1 shows gdtAdContainer. Channel 2 falls into the last branch, so its
     * placeholder stays visible beside the native content.
     */
    public final void updateAdVisibility(BaseAdEntity entity) {
        openAdContainer.setVisibility(View.GONE);
        normalAdLayout.setVisibility(View.VISIBLE);
        if (entity == null) {
            adPlaceholderView.setVisibility(View.VISIBLE);
            cpcLayout.setVisibility(View.GONE);
            gdtAdContainer.setVisibility(View.GONE);
            return;
        }
        int channel = entity.getAdChannel();
        if (channel == 6 || channel == 13) {
            adPlaceholderView.setVisibility(View.GONE);
            cpcLayout.setVisibility(View.VISIBLE);
            gdtAdContainer.setVisibility(View.GONE);
        } else if (channel == 1) {
            adPlaceholderView.setVisibility(View.GONE);
            cpcLayout.setVisibility(View.GONE);
            gdtAdContainer.setVisibility(View.VISIBLE);
        } else {
            adPlaceholderView.setVisibility(View.VISIBLE);
            cpcLayout.setVisibility(View.GONE);
            gdtAdContainer.setVisibility(View.GONE);
        }
    }

    public final void showChannelOneAd() {
    }

    public final void showChannelFourAd() {
    }

    /**
     * Returns early when the ad has no images, so get(0) is never called on a null or empty list.
     */
    public final void prepareAdItems(ApiNativeAd adItem) {
        if (adItem.getImages() == null || adItem.getImages().isEmpty()) {
            return;
        }
        AdImage image = adItem.getImages().get(0);
    }

    /**
     * Registers targetView as the clickable area and downloadButton as the creative view, then
     * fills in the title, the description and the channel logo bitmap.
     */
    public final void bindNativeAd(ApiNativeAd adItem, ViewGroup targetView, BaseAdEntity adEntity) {
        adItem.bindActivity(this);
        ArrayList<View> clickViews = new ArrayList<View>();
        clickViews.add(targetView);
        ArrayList<View> creativeViews = new ArrayList<View>();
        creativeViews.add(downloadButton);
        adItem.registerView(targetView, clickViews, creativeViews, new NativeAd.NativeAdOptions() {});
        titleText.setText(adItem.getTitle());
        descText.setText(adItem.getDescription());
        adImageBinder.target = channelLogo;
        adImageBinder.bindTarget();
        Bitmap bitmap = adItem.getBitmap();
        if (adImageBinder.target instanceof ImageView) {
            ImageView target = (ImageView) adImageBinder.target;
            target.setTag(1090453505, null);
            target.setImageBitmap(bitmap);
        }
        adItem.getIcon();
        // Media types 2 and 3 share one label, type 4 also attaches a download listener that
        // updates downloadButton, and type 5 uses a third label. Any other type leaves the
        // button's visibility and text as they were.
        switch (adItem.getMediaType()) {
            case 2:
            case 3:
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("查看详情");
                break;
            case 4:
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("立即下载");
                adItem.setDownloadListener(new DownloadButtonListener(this, downloadButton));
                break;
            case 5:
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("立即拨打");
                break;
        }
        // A 3000 ms total with 1000 ms ticks makes the countdown update about once a second for
        // three seconds, matching the 3000 ms delay that showAd uses for PatchShowRunnable.
        if (countDownText != null) {
            countDownTimer = new SkipCountDownTimer(this, 3000L, 1000L, countDownText, closeImage);
            countDownTimer.start();
        }
    }
}
