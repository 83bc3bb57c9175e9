/*
 * Relays splash-request errors to the owning TtNativeChannel's notifyError, with code and message
 * unchanged.
 */
package app.ad.channel;

import app.download.api.AdErrorCallback;

public class TtSplashErrorListener implements AdErrorCallback {

    public final TtNativeChannel owner;

    public TtSplashErrorListener(TtNativeChannel channel) {
        owner = channel;
    }

    @Override
    public void onError(int code, String message) {
        owner.notifyError(code, message);
    }
}
