/*
 * Fills an AdScreenComponent from one ad entity and hooks up the callbacks that report exposure
 * and clicks. Each channel calls its own SDK object. Channel 2 registers the component as the
 * click target. Channel 1 binds to the view, sets its listener and keeps the ad object in AdState.
 * Channels 6 and 13 bind into the CPC container.
 */
package app.ad.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrarix.red.adlib.widget.AdScreenComponent;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import app.ad.AdPopPresenter;
import app.ad.AdPresenterCallback;
import app.ad.AdPresenterMediaListener;
import app.download.api.ApiNativeAd;
import app.download.api.NativeAd;
import app.state.AdState;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one ad entity into an AdScreenComponent. The layout depends on the ad channel: 2, 1, or 6
 * and 13. Any other channel leaves the component as it is.
 */
public class ScreenAdBinder implements AdPopPresenter.Binder {

    public final AdScreenComponent component;

    public ScreenAdBinder(AdScreenComponent component){
        this.component = component;
    }

    @Override
    public void bindAd(BaseAdEntity adEntity) {

        // A missing context or a missing ad object hides the component before any SDK call is
        // made.
        if (component.getContext() == null) {
            component.setVisibility(View.GONE);
        } else if (adEntity == null || adEntity.getAdObject() == null) {
            component.setVisibility(View.GONE);
        } else {
            int adChannel = adEntity.getAdChannel();
            if (adChannel == 2) {
                // This is null when the ad object is not an ApiNativeAd. The calls that follow use
                // it without a check.
                final NativeAd ad = (adEntity.getAdObject() instanceof ApiNativeAd)
                        ? (ApiNativeAd) adEntity.getAdObject() : null;
                // Interaction type 5 takes the layout that shows the video container. Any other
                // type falls back to the component's own bindAd.
                boolean isDownloadAd = ad.getInteractionType() == 5;
                if (isDownloadAd) {
                    String title = adEntity.getAdTitle();
                    String description = adEntity.getAdDescription();
                    String logoUrl = adEntity.getAdDspLogo();
                    Bitmap logoBitmap = adEntity.getAdDspLogoBitmap();
                    // Only the video and render containers stay visible in this layout. The media
                    // view, the CPC container and the big image are hidden.
                    component.videoContainer.setVisibility(View.VISIBLE);
                    component.mediaView.setVisibility(View.GONE);
                    component.cpcAdContainer.setVisibility(View.GONE);
                    component.bigImageView.setVisibility(View.GONE);
                    component.renderContainer.setVisibility(View.VISIBLE);
                    component.descriptionView.setText(description);
                    // The bitmap is applied after the URI, so when both are present the bitmap is
                    // what shows.
                    if (! TextUtils.isEmpty(logoUrl)) {
                        component.logoView.setImageURI(Uri.parse(logoUrl));
                    }
                    if (logoBitmap != null) {
                        component.logoView.setImageBitmap(logoBitmap);
                    }
                    if (adEntity.getAdObject() != null) {
                        final ApiNativeAd bindAd = (adEntity.getAdObject() instanceof ApiNativeAd)
                                ? (ApiNativeAd) adEntity.getAdObject() : null;
                        View adView = bindAd.getAdView();
                        component.videoContainer.addView(adView);
                        // The event listener and the exposure report both depend on a reporter.
                        // Without one, the ad view is added but nothing is reported.
                        if (component.adReporter != null) {
                            bindAd.setAdEventListener(new AdPresenterCallback(component.adReporter, adEntity));
                            component.adReporter.reportExposure(adEntity);
                        }
                    }
                } else {
                    component.bindAd(adEntity);
                }
                // Both layouts register the whole component as the single clickable view.
                // ScreenAdCallback receives the registration callback.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(component);
                ad.registerView(component,clickViews,null,new ScreenAdCallback(component,adEntity));
            } else if (adChannel == 1) {
                final NativeUnifiedADData ad = (adEntity.getAdObject() instanceof NativeUnifiedADData)
                        ? (NativeUnifiedADData) adEntity.getAdObject() : null;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(component);
                FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The margins are converted from dp, so the logo sits at the bottom end, 69dp up
                // and 7dp in, whatever the screen density.
                logoParams.bottomMargin = (int) UiUtils.dpToPx(69f);
                logoParams.rightMargin = (int) UiUtils.dpToPx(7f);
                logoParams.gravity = Gravity.END | Gravity.BOTTOM;
                ad.bindAdToView(component.getContext(), component, logoParams, clickViews);
                ad.setNativeAdEventListener(new ScreenNativeAdListener(component,adEntity));
                // The ad object is stored in the shared AdState singleton, so it stays reachable
                // after this method returns.
                AdState.getInstance().gdtSplashData = ad;

                // pattern type 2 is a native video ad
                if (ad.getAdPatternType() == 2) {
                    component.renderContainer.setVisibility(View.GONE);
                    component.mediaView.setVisibility(View.VISIBLE);
                    // Video plays automatically only on Wi-Fi and starts muted. It shows a cover
                    // image and a progress bar, opens a detail page, and hides user playback
                    // controls.
                    VideoOption option = new VideoOption.Builder()
                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                            .setAutoPlayMuted(true)
                            .setNeedCoverImage(true)
                            .setNeedProgressBar(true)
                            .setEnableDetailPage(true)
                            .setEnableUserControl(false).build();
                    // The media view is bound only when there is a reporter. Without one, the
                    // video view is made visible but gets no content.
                    if (component.adReporter != null) {
                        ad.bindMediaView(component.mediaView,option,new AdPresenterMediaListener(component.adReporter));
                    }
                } else {
                    component.bindAd(adEntity);
                }
            } else if (adChannel == 6 || adChannel == 13) {
                IMultiAdObject ad = (adEntity.getAdObject() instanceof IMultiAdObject)
                        ? (IMultiAdObject) adEntity.getAdObject() : null;
                // This is null when the ad object is not an IMultiAdObject, and the component is
                // then hidden rather than bound.
                if (ad == null) {
                    component.setVisibility(View.GONE);
                } else {
                    // The other three containers are hidden so that only the CPC container holds
                    // the bound ad.
                    component.renderContainer.setVisibility(View.GONE);
                    component.videoContainer.setVisibility(View.GONE);
                    component.mediaView.setVisibility(View.GONE);
                    component.cpcAdContainer.setVisibility(View.VISIBLE);
                    ad.bindView(component.cpcAdContainer,new ScreenAdEventListener(component,adEntity));
                }
            }
        }
    }
}
