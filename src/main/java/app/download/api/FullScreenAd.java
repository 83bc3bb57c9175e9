/*
 * A full-screen ad, shown from an Activity on the main thread, that can take a download callback.
 */
package app.download.api;

import android.app.Activity;

import androidx.annotation.MainThread;

public interface FullScreenAd {
    @MainThread
    void show(Activity context);

    void setDownloadListener(AppDownloadCallback listener);

    interface FullScreenAdOptions {
    }
}
