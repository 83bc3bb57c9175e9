package app.download.api;

import android.graphics.Bitmap;

import app.ad.AdPresenterCallback;

/**
 * A Pangle native ad item as the ad views use it: the NativeAd members plus logo bitmap and
 * listeners.
 */
public interface ApiNativeAd extends NativeAd {
    Bitmap getBitmap();

    void setLoadListener(AppDownloader.Listener listener);

    void setInteractionListener(AdPresenterCallback listener);

    void setAdEventListener(AdPresenterCallback listener);
}
