/*
 * Describes a native ad: its text, icon, images, logo, media and interaction types, and its view.
 * Callers register a container with its click views, bind an Activity, and can attach an
 * AppDownloadCallback for download progress.
 */
package app.download.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface NativeAd
{
    /**
     * 设置下载监听
     */
    void setDownloadListener(AppDownloadCallback listener);

    String getDescription();

    AdImage getIcon();

    List<AdImage> getImages();

    Bitmap getLogo();

    int getMediaType();

    /**
     * Per the annotations, adContainer and clickViews must be non-null, while disputedClickViews
     * may be null.
     */
    void registerView(@NonNull ViewGroup adContainer,
                      @NonNull List<View> clickViews, @Nullable List<View> disputedClickViews,
                      NativeAdOptions options);

    String getTitle();

    int getInteractionType();

    View getAdView();

    void bindActivity(@NonNull Activity activity);

    interface NativeAdOptions {
    }
}
