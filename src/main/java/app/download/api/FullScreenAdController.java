/*
 * Loads a full-screen ad, shows it on the main thread, and receives errors through onError, which
 * is also marked for the main thread.
 */
package app.download.api;

import androidx.annotation.MainThread;

import app.download.api.common.ErrorListener;

public interface FullScreenAdController extends ErrorListener {
    @MainThread
    void showAd(FullScreenAd fullScreenAd);

    void loadAd();

    @Override
    @MainThread
    void onError(int code, String message);
}
