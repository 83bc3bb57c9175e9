/*
 * Attaches an AdEventsHolder on the main thread, can be dismissed, and takes errors through a
 * main-thread onError.
 */
package app.download.api;

import androidx.annotation.MainThread;

import app.download.api.common.ErrorListener;

public interface RewardedAdCallback extends ErrorListener{
    @MainThread
    void setCallback(AdEventsHolder events);

    void dismiss();

    @Override
    @MainThread
    void onError(int code, String message);
}
