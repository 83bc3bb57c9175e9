/*
 * Inflates layout_ad_component into itself, looks up its child views once, and rounds its corners
 * by clipping to RoundOutlineProvider's outline. bindAd forces the big-image layout: the render
 * container and big image visible, the media, video and CPC containers gone, the first image URL
 * and the description set, and the logo taken from its URL or else its bitmap. When adReporter is
 * set, the entity is handed to it last, after the view is filled.
 */
package com.solrarix.red.adlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrarix.red.adlib.R;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import app.module.base.ad.view.RoundOutlineProvider;
import app.ad.AdPopPresenter;

/**
 * description: 启动页广告组件
 * Splash-style ad card that shows only the big-image form. The video, media and CPC containers
 * are hidden on every bind.
 */
public class AdScreenComponent extends NativeAdContainer {
	/**
	 * Set by the owner; while it is null, bindAd fills the view but reports nothing.
	 */
	public AdPopPresenter adReporter;
	public SimpleDraweeView bigImageView;
	public SimpleDraweeView logoView;
	public TextView descriptionView;
	public RelativeLayout renderContainer;
	public FrameLayout videoContainer;
	public FrameLayout cpcAdContainer;
	public MediaView mediaView;
	public static final int FLAG_NONE = 0;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public AdScreenComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
		// Delegates with defStyle 0, so both constructors build the same view tree.
		this(context, attrs, 0);
	}

	/**
	 * setOutlineProvider and setClipToOutline need API 21, hence the annotation. Clipping to the
	 * outline rounds the corners of all children, images included.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public AdScreenComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attachToRoot true makes the layout's views children of this container; the findViewById
		// calls below rely on that.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_component, this, true);
		renderContainer = findViewById(R.id.adSinceRender);
		bigImageView = findViewById(R.id.bigImgAd);
		logoView = findViewById(R.id.adLogo);
		LinearLayout descriptionLayout = findViewById(R.id.descLayout);
		descriptionView = findViewById(R.id.tvAdDesc);
		cpcAdContainer = findViewById(R.id.frameCpcAd);
		videoContainer = findViewById(R.id.frameAdVideo);
		mediaView = findViewById(R.id.frameGdtMediaView);
		setOutlineProvider(new RoundOutlineProvider(this));
		setClipToOutline(true);
	}

	/**
	 * Requires a non-null entity with at least one image URL. An empty image list throws here.
	 */
	public final void bindAd(BaseAdEntity entity) {
		String title = entity.getAdTitle();
		// Only the first URL is shown; any further URLs in the list are ignored.
		String url = entity.getImageLis().get(0);
		String logoUrl = entity.getAdDspLogo();
		Bitmap logoBitmap = entity.getAdDspLogoBitmap();
		String description = entity.getAdDescription();
		renderContainer.setVisibility(View.VISIBLE);
		// 视频+广告容器
		mediaView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		// All three are hidden on every bind, whatever state an earlier bind left them in, so the
		// card shows only the big image.
		cpcAdContainer.setVisibility(View.GONE);

		bigImageView.setVisibility(View.VISIBLE);
		bigImageView.setImageURI(Uri.parse(url));
		descriptionView.setText(description);

		// logo
		if (!TextUtils.isEmpty(logoUrl)) {
			logoView.setImageURI(Uri.parse(logoUrl));
		} else {
			if (logoBitmap != null) {
				logoView.setImageBitmap(logoBitmap);
			}
		}
		// 事件上报
		if (adReporter != null) {
			// Reporting comes after all views are set, so the entity is presented with the card
			// already filled.
			adReporter.present(entity);
		}
	}

}
