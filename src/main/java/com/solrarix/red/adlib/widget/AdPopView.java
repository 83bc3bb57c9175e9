/*
 * Fills a popup ad view from a BaseAdEntity, acting as the AdPopPresenter callback through bindAd.
 * The constructor inflates the layout and caches its child views. renderAd then shows or hides
 * those children for the entity's channel, fills in text and images, and hands the view to the ad
 * object so clicks and events reach the callbacks built here. Detaching empties and drops
 * cpcAdGroup and attaching finds it again, so a render that uses cpcAdGroup must come between the
 * two.
 */
package com.solrarix.red.adlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrarix.red.adlib.R;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;

import ad.video.factory.VideoComponentRegistrar;
import app.ad.view.PopAdCallback;
import app.ad.view.PopAdEventListener;
import app.download.api.NativeAd;
import app.download.api.ApiNativeAd;
import app.ad.AdPopPresenter;
import app.ad.AdPresenterCallback;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * description:
 * 弹窗广告抽取类
 * Fills one popup from a BaseAdEntity. The channel number picks which SDK object is used and
 * which child views are shown.
 */
public class AdPopView extends FrameLayout implements AdPopPresenter.Callback {
	/**
	 * One presenter for the view's life. Both channel 2 branches pass the entity to its present,
	 * and the interaction-type-5 branch also wraps it in the AdPresenterCallback given to the ad.
	 */
	public AdPopPresenter adReporter = new AdPopPresenter();
	public SimpleDraweeView imageView;
	public SimpleDraweeView logoView;
	public TextView titleView, logoTextView;
	public TextView descriptionView;
	public FrameLayout videoContainer;
	public FrameLayout cpcAdGroup;
	public OnAdClickListener adClickListener;

	public interface OnAdClickListener {}

	public AdPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflates into this view, so the lookups below search its children; an id missing from
		// the layout leaves that field null.
		LayoutInflater.from(getContext()).inflate(R.layout.ad_view_pop_ad, this, true);
		titleView = findViewById(R.id.txt_ad_title);
		imageView = findViewById(R.id.img_ad);
		descriptionView = findViewById(R.id.tvAdDescription);
		logoView = findViewById(R.id.ivAdLogo);
		logoTextView = findViewById(R.id.tvLogo);
		videoContainer = findViewById(R.id.csj_video);
		cpcAdGroup = findViewById(R.id.cpc_ad_group);
		// The title starts hidden, and only the channel 2 paths show it again.
		if (titleView != null) {
			titleView.setVisibility(GONE);
		}
	}

	@Override
	public void bindAd(BaseAdEntity entity) {
		if (entity != null) {
			// Any exception from rendering is printed and swallowed, so views already changed
			// before it stay as they are.
			try {
				renderAd(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Channel 2 uses ApiNativeAd, channels 6 and 13 use IMultiAdObject, and channels 4 and 10
	 * go to their own methods. Any other channel leaves the view untouched.
	 */
	public final void renderAd(BaseAdEntity entity) {
		int adChannel = entity.getAdChannel();
		if (adChannel == 2) {
			if (entity.getAdObject() == null) {
				return;
			}
			NativeAd unionNativeAd = null;
			if (entity.getAdObject() instanceof ApiNativeAd) {
				unionNativeAd = (ApiNativeAd) entity.getAdObject();
			}

			// Type 5 puts the ad's own view into videoContainer; any other type shows the first
			// image URL in imageView and hides videoContainer.
			if (unionNativeAd.getInteractionType() == 5) {
				setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
				String title = entity.getAdTitle();
				String description = entity.getAdDescription();
				String logoUrl = entity.getAdDspLogo();
				Bitmap logoBitmap = entity.getAdDspLogoBitmap();
				videoContainer.setVisibility(View.VISIBLE);
				titleView.setVisibility(VISIBLE);
				descriptionView.setVisibility(VISIBLE);
				titleView.setText(title);
				descriptionView.setText(description);
				cpcAdGroup.setVisibility(GONE);
				// With no logo URL and no bitmap the text logo shows; otherwise a non-empty URL is
				// used before the bitmap, and this branch leaves logoView's visibility unchanged.
				if (TextUtils.isEmpty(logoUrl) && logoBitmap == null) {
					logoTextView.setVisibility(VISIBLE);
				} else {
					if (!TextUtils.isEmpty(logoUrl)) {
						logoView.setImageURI(Uri.parse(logoUrl));
					} else {
						logoView.setImageBitmap(logoBitmap);
					}
				}
				if (entity.getAdObject() != null) {
					ApiNativeAd adObject = null;
					if (entity.getAdObject() instanceof ApiNativeAd) {
						adObject = (ApiNativeAd) entity.getAdObject();
					}
					View adView = adObject.getAdView();
					// Adds to videoContainer without removing children added by an earlier bind.
					videoContainer.addView(adView);
					adObject.setInteractionListener(new AdPresenterCallback(adReporter, entity));
					adReporter.present(entity);
				}
			} else {
				setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
				String title = entity.getAdTitle();
				// Needs a non-empty image list; otherwise the exception ends in bindAd's catch
				// with the background already set.
				String url = entity.getImageLis().get(0);
				String logoUrl = entity.getAdDspLogo();
				Bitmap logoBitmap = entity.getAdDspLogoBitmap();
				String description = entity.getAdDescription();
				imageView.setVisibility(View.VISIBLE);
				titleView.setVisibility(VISIBLE);
				descriptionView.setVisibility(VISIBLE);
				titleView.setText(title);
				imageView.setImageURI(Uri.parse(url));
				descriptionView.setText(description);
				cpcAdGroup.setVisibility(GONE);
				videoContainer.setVisibility(GONE);
				if (TextUtils.isEmpty(logoUrl) && logoBitmap == null) {
					logoTextView.setVisibility(VISIBLE);
				} else {
					if (!TextUtils.isEmpty(logoUrl)) {
						logoView.setImageURI(Uri.parse(logoUrl));
					} else {
						logoView.setImageBitmap(logoBitmap);
					}
					logoView.setVisibility(VISIBLE);
				}
				adReporter.present(entity);
			}
			// For both channel 2 branches the whole popup is the one click view, and PopAdCallback
			// gets this view and the entity.
			ArrayList<View> clickViews = new ArrayList<>();
			clickViews.add(this);
			unionNativeAd.registerView(this, clickViews, null, new PopAdCallback(this, entity));
		} else if (adChannel == 4) {
			renderVerticalVideo();
		} else if (adChannel == 6 || adChannel == 13) {
			if (entity.getAdObject() == null) {
				return;
			}
			// The background is set before the type check, so an object that is not an
			// IMultiAdObject returns with only the background changed.
			setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
			IMultiAdObject cpcNativeAd = null;
			if (entity.getAdObject() instanceof IMultiAdObject) {
				cpcNativeAd = (IMultiAdObject) entity.getAdObject();
			}
			if (cpcNativeAd == null) {
				return;
			}
			descriptionView.setVisibility(GONE);
			logoTextView.setVisibility(GONE);
			logoView.setVisibility(GONE);
			videoContainer.setVisibility(GONE);
			titleView.setVisibility(GONE);
			cpcAdGroup.setVisibility(VISIBLE);
			// The ad fills cpcAdGroup itself, and its events go to a PopAdEventListener holding
			// this view.
			cpcNativeAd.bindView(cpcAdGroup, new PopAdEventListener(this));
		} else if (adChannel == 10) {
			renderOtherAd();
		}
	}

	public final void renderVerticalVideo() {

	}

	@SuppressLint("ClickableViewAccessibility")
	public final void renderOtherAd() {

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Taken back after a detach released it, so an ad bound later has its container.
		cpcAdGroup = findViewById(R.id.cpc_ad_group);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Empties the container the ad filled and drops the field, which stays null until
		// onAttachedToWindow finds it again.
		if (cpcAdGroup != null) {
			cpcAdGroup.removeAllViews();
			cpcAdGroup = null;
		}
		VideoComponentRegistrar.getInstance();
	}

	public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
		this.adClickListener = onAdClickListener;
	}
}
